/*
 * Builds a load action on request: transform wraps the given receiver in an Execute, so that
 * running the action asks the chooser resource for a file and passes the result to that receiver.
 * The action builder and file provider are looked up once in the constructor and shared by every
 * action made afterwards.
 */
package gus05.entity.gus.file.action.load.filedir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.FileProvider;

public class LoadFileDirAction implements Entity, Transform {

	
	public String getName() {return "gus.file.action.load.filedir";	}
	public String getCreationDate() {return "2006.06.07";	}
	
	
	public final static String ACTION_ID = "FILEACTION_load";


	public LoadFileDirAction() throws Exception {
		// RECUPERATION DES OUTILS
		this.builder = (ActionBuilder)Outside.resource(this,"app.actionbuilder");
		this.fileProvider = (FileProvider)Outside.resource(this,"gus.file.action.choose.filedir");
	}

	
	private ActionBuilder builder;
	private FileProvider fileProvider;
	
 	/**
 	 * The parameter must be a Give, or the cast throws ClassCastException. Each call builds a new
 	 * action bound to its own receiver.
 	 */
 	public Object transform(Object param) throws Exception {

		// ACTION     UTILISER return
		Give give = (Give)param;
		return this.builder.build(ACTION_ID, new ExecuteLoad(give));
	}
	
	
	
	private class ExecuteLoad implements Execute {

		ExecuteLoad(Give give) {this.give = give; }
		private Give give;
		
		public void execute() throws Exception {
			
			// DEMANDE DU FICHIER
			provideFile(this.give);
		}
	}



	/**
	 * Whatever getFile returns for the "load" request goes straight to give with no check.
	 */
	private void provideFile(Give give) throws Exception {
		
		// DEMANDE DU FICHIER
		give.give(this.fileProvider.getFile("load"));
	}
}

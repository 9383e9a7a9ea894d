/*
 * Restores and saves, across runs, the file each registered component shows. register keeps the
 * caller under its key and gives it back the path that the app.pers service holds for that key, if
 * any. When app.supportexit fires, every kept caller is asked for its current file, and the
 * absolute path is stored under the same key.
 */
package gus05.entity.gus.file.action.persistence1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class FilePersistence1 implements Entity, Register, ActionListener {


	public String getName() {return "gus.file.action.persistence1";	}
	public String getCreationDate() {return "2006.08.02";	}
	
	
	
	public FilePersistence1() throws Exception {
		
		this.pers = Outside.service(this,"app.pers");
		Outside.service(this,"app.supportexit").addActionListener(this);
	}

	private Service pers;
	private HashMap map = new HashMap();
	
	
	
	/**
	 * A second register with the same key replaces the first caller, so only the last one is saved
	 * at exit.
	 */
	public void register(String key, Object caller) throws Exception {

		// CONTROLE DE TYPE
		if (!(caller instanceof Give)) throw new Exception("Invalid data type: " + caller.getClass().getName());
		if (!(caller instanceof Provide)) throw new Exception("Invalid data type: " + caller.getClass().getName());

		// MEMORISATION POUR SAUVEGARDE
		this.map.put(key,caller);

		// FICHIER PERSISTE
		String filePath = (String)this.pers.retrieve(key);
		// A null path means nothing was stored for this key, and the caller gets nothing.
		if (filePath != null) ((Give)caller).give(new File(filePath));
	}


	
	public void actionPerformed(ActionEvent event) {
		
		// SAUVEGARDE A LA FERMETURE DE L'APPLICATION
		this.save();
	}

	
	
	private void save() {
		
		// POUR TOUS LES CALLERS
		for (Iterator it=this.map.keySet().iterator(); it.hasNext(); ) {
			String key = (String)it.next();
			
			// SAUVEGARDE
			save(key,(Provide)this.map.get(key));
		}
	}
	
	
	/**
	 * Errors are caught per caller, so one failing caller does not stop the others from being
	 * saved. A null file is skipped and writes nothing under its key.
	 */
	private void save(String key, Provide caller) {
		
		try {
			// DEMANDE DU FICHER
			File file = (File)caller.provide();
			if (file == null) return;
			String filePath = file.getAbsolutePath();
			
			// PERSISTENCE
			this.pers.register(key, filePath);
			
		} catch (Exception e) {Outside.err(this,"save(String,Provide)",e);}
	}
}

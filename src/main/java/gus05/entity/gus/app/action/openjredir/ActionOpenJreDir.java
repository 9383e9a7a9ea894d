/*
 * Offers a Swing action that opens the directory of the running Java runtime through a
 * directory-exploring service; execute passes that directory to the service.
 */
package gus05.entity.gus.app.action.openjredir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import java.io.File;

import javax.swing.Action;

public class ActionOpenJreDir implements Entity, Provide, Execute
{public String getName()
 { return "gus.app.action.openjredir";
 }
 public String getCreationDate()
 { return "2009.07.02";
 }
  public final static String ACTIONID_OPENJREDIR = "openJreDir";
  private ActionBuilder actionBuilder;
  private Action openAction;
  private Service exploreDir = Outside.service(this,"gus.file.action.exploredir");

    /**
     * java.home names the installation of the JVM that is running, so the path is fixed when the
     * entity is created and is the same on every execute.
     */
    private File jreDir= new File(System.getProperty("java.home"));
    public ActionOpenJreDir() throws Exception
    { actionBuilder= (ActionBuilder) Outside.resource(this,"app.actionbuilder");
      openAction=actionBuilder.build(ACTIONID_OPENJREDIR,this);
    }
    public Object provide() throws Exception
    { return openAction;
    }
    public void execute() throws Exception
    { exploreDir.give(jreDir);
    }
}

/*
 * Offers a Swing action that opens the application's data directory through a directory-exploring
 * service. The directory is looked up once, when the entity is created, and each execute passes
 * that same File to the service.
 */
package gus05.entity.gus.app.action.opendatadir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import java.io.File;

import javax.swing.Action;

public class ActionOpenDataDir implements Entity, Provide, Execute
{public String getName()
 { return "gus.app.action.opendatadir";
 }
 public String getCreationDate()
 { return "2008.06.28";
 }
  public final static String ACTIONID_OPENDATADIR = "openDataDir";
  private ActionBuilder actionBuilder;
  private Action openAction;
  private Service exploreDir = Outside.service(this,"gus.file.action.exploredir");

    private File dataDir= (File) Outside.resource(this,"dataDir");
    public ActionOpenDataDir() throws Exception
    { actionBuilder= (ActionBuilder) Outside.resource(this,"app.actionbuilder");
      // This runs in the constructor, after all field initializers, so exploreDir and dataDir are
      // already set when the action is built from this entity.
      openAction=actionBuilder.build(ACTIONID_OPENDATADIR,this);
    }
    public Object provide() throws Exception
    { return openAction;
    }
    public void execute() throws Exception
    { exploreDir.give(dataDir);
    }
}

/*
 * Exposes an application restart as a Swing action built directly from the restart service.
 * execute calls that service itself, so both paths reach the same restart.
 */
package gus05.entity.gus.app.action.restart;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import javax.swing.Action;


public class AppActionRestart implements Entity, Provide, Execute
{
public String getName()
{ return "gus.app.action.restart";
}

public String getCreationDate()
{ return "2009.02.14";
}
  public static final String ACTIONID_RESTART = "restart";
  
  private Service restartApp=Outside.service(this,"gus.app.restartapp");
  private ActionBuilder actionBuilder = (ActionBuilder)Outside.resource(this,"app.actionbuilder");
  /**
   * This must stay below restartApp and actionBuilder, because field initializers run top to
   * bottom and would otherwise read null.
   */
  private Action restartAction=actionBuilder.build(ACTIONID_RESTART,restartApp);

  public AppActionRestart() throws Exception
  {
  }
  public Object provide() throws Exception
  {
    return restartAction;
  }
  public void execute() throws Exception
  {
    restartApp.execute();
  }
}

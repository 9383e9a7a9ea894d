/*
 * Exposes the application's exit as a Swing action. provide returns an action built from the exit
 * service, and execute calls that same service directly, so both paths end in the same call.
 */
package gus05.entity.gus.app.action.exit;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import javax.swing.Action;



public class AppActionExit implements Entity, Provide, Execute
{
public String getName()
{ return "gus.app.action.exit";
}

public String getCreationDate()
{ return "2006.12.15";
}
public static final String ACTIONID_EXIT = "exit";

    private Service executeExit=Outside.service(this,"app.executeexit");
    private ActionBuilder actionBuilder = (ActionBuilder)
                                          Outside.resource(this,"app.actionbuilder");
    /**
     * Field initializers run in declaration order, so this line must stay below the two fields it
     * reads; placed above them it would read null.
     */
    private Action exitAction=actionBuilder.build(ACTIONID_EXIT,executeExit);
    
    public AppActionExit() throws Exception
    {
    } 
    public Object provide() throws Exception
    {

      return exitAction;

    }
    public void execute() throws Exception
    {
    
      
      executeExit.execute();
    }
}

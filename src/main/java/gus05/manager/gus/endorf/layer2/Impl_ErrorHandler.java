/*
 * Adapts the ErrorHandler interface to EndorfSystem.handleError, so each reported error reaches
 * errorSupport, is counted and is printed.
 */
package gus05.manager.gus.endorf.layer2;

import gus05.framework.core.Entity;
import gus05.manager.gus.endorf.layer1.organs.ErrorHandler;

public class Impl_ErrorHandler implements ErrorHandler{

    //-----
    //ErrorHandler
    //-----

    public void sendError(Entity entity,String fnName,Exception e){
        EndorfSystem.handleError(entity,fnName,e);
    }

}

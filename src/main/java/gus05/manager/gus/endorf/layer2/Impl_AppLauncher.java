/*
 * Launches an application by initializing EndorfSystem with the launch parameters and then running
 * the given Execute. Any exception is recorded through handleError and then passed to FATAL_ERROR,
 * which ends the process with status 1.
 */
package gus05.manager.gus.endorf.layer2;

import gus05.framework.features.Execute;
import gus05.manager.gus.endorf.layer1.organs.AppLauncher;

import java.util.Date;

public class Impl_AppLauncher implements AppLauncher{

    private Execute app;

    public Impl_AppLauncher(Execute app){
        this.app=app;
    }

    //-----
    //AppLauncher
    //-----

    public void launchApp(Object mainClassObject,Date startDate,String appName,String[] args){
        // init must come first, because both the application and the error path use the static
        // state it creates.
        EndorfSystem.init(mainClassObject,startDate,appName,args);
        executeApp();
    }

    //-----
    //inside
    //-----

    private void executeApp(){
        try{
            app.execute();
        }catch(Exception e){
            EndorfSystem.handleError(this,"executeApp()",e);
            EndorfSystem.FATAL_ERROR(this, "executeApp()", e.toString());
        }
    }

}

/*
 * Declares how an application is launched: main object, start date, name and arguments.
 */
package gus05.manager.gus.endorf.layer1.organs;

import java.util.Date;

public interface AppLauncher
{
  public void launchApp(Object mainClassObject, Date startDate, String appName, String[] args);
}

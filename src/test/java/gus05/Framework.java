package gus05;

import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.manager.gus.endorf.layer1.EndorfManager;
import gus05.manager.gus.endorf.layer2.EndorfSystem;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Starts the framework once per test JVM as EndorfManager does (settings, system, entities), with
 * the user's home in a temporary folder and a main window that is not shown.
 */
public class Framework
{
  public static File home;
  public static PrintStream console = System.out;

  public static synchronized void start() throws Exception
  {
    if(home != null) return;
    home = Files.createTempDirectory("home").toFile();
    System.setProperty("user.home", home.getAbsolutePath());
    EndorfManager manager = new EndorfManager();
    EndorfSystem.init(manager, new Date(), "test", new String[0]);
    EndorfManager.initSystem();
    EndorfManager.loadEntities();
    EndorfSystem.putInternal("app.gui.frame", new JFrame("test"));
  }

  public static Service service(String name) throws Exception
  {
    start();
    return Outside.service(null, name);
  }

  public static Object resource(String name) throws Exception
  {
    start();
    return Outside.resource(null, name);
  }
}

package gus05.manager.gus.endorf.layer4.system2;

import gus05.manager.gus.endorf.layer1.Endorf;
import gus05.manager.gus.endorf.layer3.system1.EntityManager;
import gus05.manager.gus.endorf.layer3.system1.FileManager;
import gus05.manager.gus.endorf.layer3.system1.System1;

import java.io.File;
import java.net.URL;

/**
 * System1 with the file manager, the entity manager and the data manager.
 */
public class System2 extends System1
{
  public static FileManager fileManager;
  public static EntityManager entityManager;
  public static Object dataManager;

  public static void initSystem2()
  {
    initSystem1();
    fileManager = new FileManager();
    entityManager = new EntityManager();
    dataManager = booleanProperty_false("app.data.secured") ? new DataManager_secured() : new DataManager();
  }

  public static File getFile(String fileID)
  {
    return fileManager.searchFile(fileID);
  }

  /**
   * "name@pool": the file name in the folder pool of path.pool
   */
  public static File poolFile(String location)
  {
    String[] parts = location.split("@", 2);
    return new File(new File(getFile("path.pool"), parts[1]), parts[0]);
  }

  public static URL url(String urlID) throws Exception
  {
    if(!hasProperty(urlID)) return null;
    return new URL(getProperty(urlID));
  }

  /**
   * The resource of that name, or null when the name is unknown.
   */
  public static Object anonymousCall(String name) throws Exception
  {
    try
    {
      return Endorf.provideResource(null, name);
    }
    catch(Exception e)
    {
      if(("Unknown resource: "+name).equals(e.getMessage())) return null;
      throw e;
    }
  }
}

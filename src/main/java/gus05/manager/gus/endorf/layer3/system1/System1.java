/*
 * Extends EndorfSystem with static registries: entity infos, owners' public keys and files cached
 * by ID. initSystem1 resets them and reads the initoutside flag. The file helpers read and write
 * fileMap.
 */
package gus05.manager.gus.endorf.layer3.system1;

import gus05.manager.gus.endorf.layer2.EndorfSystem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * EndorfSystem with entity infos, owners' public keys and the files already found by their ID.
 */
public class System1 extends EndorfSystem
{
  public static Map infoMap = new HashMap();
  public static Map pKeyMap = new HashMap();
  public static Map fileMap = new HashMap();
  public static boolean initOutside = true;

  /**
   * Replaces each map with a new empty one, so references taken earlier keep their old contents.
   */
  public static void initSystem1()
  {
    infoMap = new HashMap();
    pKeyMap = new HashMap();
    fileMap = new HashMap();
    // Stays true unless app.initoutside is set to something other than true.
    initOutside = booleanProperty_true("app.initoutside");
  }

  public static boolean hasFile(String fileID)
  {
    return fileMap.containsKey(fileID);
  }

  public static File getFile(String fileID)
  {
    return (File) fileMap.get(fileID);
  }

  public static void putFile(String fileID, File file)
  {
    fileMap.put(fileID, file);
  }
}

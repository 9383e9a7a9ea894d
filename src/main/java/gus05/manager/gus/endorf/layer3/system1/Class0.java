package gus05.manager.gus.endorf.layer3.system1;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * An entity's class name, and the jar it comes from when it is external.
 */
public class Class0
{
  private String className;
  private File jar;
  private Class loaded;

  public Class0(String className)
  {
    this.className = className;
  }

  public Class0(File jar, String className)
  {
    this.jar = jar;
    this.className = className;
  }

  public Class getClass0() throws Exception
  {
    if(loaded != null) return loaded;
    if(jar == null) loaded = Class.forName(className);
    else loaded = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Class0.class.getClassLoader()).loadClass(className);
    return loaded;
  }
}

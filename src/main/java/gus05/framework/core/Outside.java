package gus05.framework.core;

import gus05.manager.gus.endorf.layer1.Endorf;

/**
 * The entities' only door to the running program: components and resources by name, and errors.
 */
public class Outside
{
  public static Service service(Entity caller, String name) throws Exception
  {
    return Endorf.provideService(caller, name);
  }

  public static Object resource(Entity caller, String name) throws Exception
  {
    return Endorf.provideResource(caller, name);
  }

  public static void err(Entity caller, String fnName, Exception e)
  {
    Endorf.err(caller, fnName, e);
  }
}

package gus05.manager.gus.endorf.layer1.organs;

import gus05.framework.core.Entity;

/**
 * One kind of named resource (internal objects, entities, ...).
 */
public interface ResourceProvider
{
  public boolean isResource(String name);
  public Object provideResource(Entity caller, String name) throws Exception;
}

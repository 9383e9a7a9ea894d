/*
 * Receives each reported exception with the entity and function name it came from.
 */
package gus05.manager.gus.endorf.layer1.organs;

import gus05.framework.core.Entity;

public interface ErrorHandler
{
  public void sendError(Entity entity, String fnName, Exception e);
}

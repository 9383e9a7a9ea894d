package gus05.manager.gus.endorf.layer2.errorsupport;

import gus05.framework.core.Entity;
import gus05.framework.tools.DefaultSupport;

/**
 * Sends an event for each error handled; the last one stays in its fields.
 */
public class ErrorSupport extends DefaultSupport
{
  public Entity entity;
  public String fnName;
  public Exception exception;

  public void handleError(Entity entity, String fnName, Exception e)
  {
    this.entity = entity;
    this.fnName = fnName;
    this.exception = e;
    send(this, "handleError()");
  }
}

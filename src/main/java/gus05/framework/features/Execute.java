/*
 * Feature that runs an action with no input and no result.
 */
package gus05.framework.features;

public interface Execute
{
  public void execute() throws Exception;
}

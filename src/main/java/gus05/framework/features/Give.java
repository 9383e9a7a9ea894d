/*
 * Feature that takes an object as input and returns nothing.
 */
package gus05.framework.features;

public interface Give
{
  public void give(Object obj) throws Exception;
}

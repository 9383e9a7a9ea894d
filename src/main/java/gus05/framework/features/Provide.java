/*
 * Feature that hands back an object without taking any input.
 */
package gus05.framework.features;

public interface Provide
{
  public Object provide() throws Exception;
}

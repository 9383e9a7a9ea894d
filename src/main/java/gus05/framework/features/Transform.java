/*
 * Feature that maps one object to another, possibly of another type.
 */
package gus05.framework.features;

public interface Transform
{
  public Object transform(Object obj) throws Exception;
}

/*
 * Feature that looks up and returns an object for a string key.
 */
package gus05.framework.features;

public interface Retrieve
{
  public Object retrieve(String key) throws Exception;
}

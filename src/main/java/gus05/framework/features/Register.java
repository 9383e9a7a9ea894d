/*
 * Feature that takes an object together with a string key.
 */
package gus05.framework.features;

public interface Register
{
  public void register(String key, Object obj) throws Exception;
}

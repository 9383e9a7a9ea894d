/*
 * Feature that answers a yes-or-no test on one object.
 */
package gus05.framework.features;

public interface Filter
{
  public boolean filter(Object obj) throws Exception;
}

/*
 * Identifies an entity by a name string and a creation-date string.
 */
package gus05.framework.core;

public interface Entity
{
  public String getName();
  public String getCreationDate();
}

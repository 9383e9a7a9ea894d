/*
 * Resolves a string id to a Swing Icon.
 */
package gus05.framework.resources;

import javax.swing.Icon;

public interface IconProvider
{
  public Icon getIcon(String id);
}

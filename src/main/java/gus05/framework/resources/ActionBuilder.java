/*
 * Builds a Swing Action from a string id and an Execute target.
 */
package gus05.framework.resources;

import gus05.framework.features.Execute;

import javax.swing.Action;

public interface ActionBuilder
{
  public Action build(String id, Execute target);
}

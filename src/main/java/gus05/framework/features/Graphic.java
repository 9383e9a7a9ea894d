/*
 * Feature for an entity that exposes a Swing component to display.
 */
package gus05.framework.features;

import javax.swing.JComponent;

public interface Graphic
{
  public JComponent gui();
}

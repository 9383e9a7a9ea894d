/*
 * Serves one Swing toolbar as this entity's graphic; gui() hands back the same JToolBar instance
 * on every call, so buttons that callers add to it stay there.
 */
package gus05.entity.gus.graphic.toolbar.toolbar1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A new toolbar, fixed in place.
 */
public class ToolBar1 implements Entity, Graphic
{
  private JToolBar toolBar = new JToolBar();

  public String getName()
  {
    return "gus.graphic.toolbar.toolbar1";
  }

  public String getCreationDate()
  {
    return "2006.07.13";
  }

  public ToolBar1() throws Exception
  {
    // Turning off floating stops the user from dragging the toolbar out of its container into a
    // separate window.
    toolBar.setFloatable(false);
  }

  public JComponent gui()
  {
    return toolBar;
  }
}

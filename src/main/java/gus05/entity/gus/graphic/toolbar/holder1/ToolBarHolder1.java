/*
 * Holds a non-floating toolbar whose items are kept in a map by name, so that later register calls
 * can show or hide them by that name.
 */
package gus05.entity.gus.graphic.toolbar.holder1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A toolbar whose items are registered under a name: register(name, component or Action) adds one,
 * register("show" or "hide", name) shows or hides it.
 */
public class ToolBarHolder1 implements Entity, Graphic, Register
{
  private JToolBar toolBar = new JToolBar();
  /**
   * Maps each name to the component the toolbar holds. For an Action this is the button that
   * toolBar.add created, so showing and hiding act on that button.
   */
  private Map items = new HashMap();

  public String getName()
  {
    return "gus.graphic.toolbar.holder1";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  public ToolBarHolder1() throws Exception
  {
    toolBar.setFloatable(false);
  }

  public JComponent gui()
  {
    return toolBar;
  }

  public void register(final String key, final Object value) throws Exception
  {
    // "show" and "hide" are checked first, so they cannot be used as item names. An unknown item
    // name throws.
    if(key.equals("show") || key.equals("hide"))
    {
      Component item = (Component) items.get(value);
      if(item == null) throw new Exception("Unknown key: "+value);
      item.setVisible(key.equals("show"));
      // Changing visibility alone does not relayout the bar, so revalidate and repaint close or
      // open the gap.
      toolBar.revalidate();
      toolBar.repaint();
    }
    else if(value instanceof Action) items.put(key, toolBar.add((Action) value));
    else items.put(key, toolBar.add((Component) value));
  }
}

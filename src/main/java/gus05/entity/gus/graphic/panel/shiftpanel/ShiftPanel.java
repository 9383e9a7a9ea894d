/*
 * Wraps a Graphic in a panel that is also an ActionListener. Once the panel is registered with an
 * event source, each event makes it show whatever component the Graphic returns at that moment.
 */
package gus05.entity.gus.graphic.panel.shiftpanel;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Transform;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Turns a Graphic into a panel that, on each event it is sent, shows that Graphic's current gui().
 */
public class ShiftPanel implements Entity, Transform
{
  public String getName()
  {
    return "gus.graphic.panel.shiftpanel";
  }

  public String getCreationDate()
  {
    return "2009.12.02";
  }

  public Object transform(final Object obj) throws Exception
  {
    return new Panel((Graphic) obj);
  }

  private static class Panel extends JPanel implements ActionListener
  {
    private Graphic graphic;

    public Panel(final Graphic graphic)
    {
      super(new BorderLayout());
      this.graphic = graphic;
    }

    public void actionPerformed(final ActionEvent e)
    {
      // The old content is removed first, so the panel holds at most one component. A null gui()
      // leaves the panel empty.
      removeAll();
      JComponent comp = graphic.gui();
      if(comp != null) add(comp, BorderLayout.CENTER);
      // revalidate lays out the new child, and repaint clears what the removed one had drawn.
      revalidate();
      repaint();
    }
  }
}

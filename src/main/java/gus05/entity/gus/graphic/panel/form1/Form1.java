package gus05.entity.gus.graphic.panel.form1;

import gus05.entity.gus.collection.map.string.guifactory.FormLayout;
import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A form: each register(label, component) adds a row, the label on the left and the component on
 * the right, laid out by FormLayout.
 */
public class Form1 implements Entity, Graphic, Register
{
  public String getName()
  {
    return "gus.graphic.panel.form1";
  }

  public String getCreationDate()
  {
    return "2009.01.30";
  }

  private JPanel panel = new JPanel(new FormLayout(20, 5));

  public Form1() throws Exception
  {
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
  }

  public JComponent gui()
  {
    return panel;
  }

  public void register(String label, Object comp) throws Exception
  {
    panel.add(new JLabel(label));
    panel.add((JComponent) comp);
    panel.revalidate();
  }
}

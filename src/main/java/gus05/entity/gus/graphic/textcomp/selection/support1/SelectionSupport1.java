package gus05.entity.gus.graphic.textcomp.selection.support1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Watches the selections made in the given text components: sends "start()" when a selection
 * begins (mouse pressed, Shift pressed) and "stop()" when it ends (mouse or Shift released).
 */
public class SelectionSupport1 extends DefaultSupport implements Entity, Give
{
  public String getName()
  {
    return "gus.graphic.textcomp.selection.support1";
  }

  public String getCreationDate()
  {
    return "2007.03.02";
  }

  public void give(Object obj) throws Exception
  {
    JTextComponent comp = (JTextComponent) obj;
    comp.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e) { start(); }
      public void mouseReleased(MouseEvent e) { stop(); }
    });
    comp.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e) { if(e.getKeyCode() == KeyEvent.VK_SHIFT) start(); }
      public void keyReleased(KeyEvent e) { if(e.getKeyCode() == KeyEvent.VK_SHIFT) stop(); }
    });
  }

  private void start()
  {
    send(this, "start()");
  }

  private void stop()
  {
    send(this, "stop()");
  }
}

/*
 * Controls the root of a file tree through a directory label service, whose component it shows and
 * whose value give and provide pass through. register takes "rootReceiver", which is told of root
 * changes, and "tree", which hooks the tree's mouse and key events. A click in the tree or a
 * released space key gives null to the receiver. An action from the label, or a call to execute,
 * gives the label's current value.
 */
package gus05.entity.gus.file.explorer.control.rootcontrol1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;

public class RootControl1 extends DefaultSupport implements Entity, Graphic, Execute, Give, Provide, Register, KeyListener
{
  private Service dirLabel = Outside.service(this, "gus.file.label.load.filedirlabel2");
  private Give rootReceiver;
  private JTree tree;

  public String getName()
  {
    return "gus.file.explorer.control.rootcontrol1";
  }

  public String getCreationDate()
  {
    return "2006.09.10";
  }

  public RootControl1() throws Exception
  {
  }

  public void give(final Object value) throws Exception
  {
    dirLabel.give(value);
  }

  public Object provide() throws Exception
  {
    return dirLabel.provide();
  }

  public JComponent gui()
  {
    return dirLabel.gui();
  }

  public void register(String key, Object value) throws Exception
  {
    if (key.equals("rootReceiver"))
    {
      // This must be set before execute or any tree or label event. A null receiver makes execute
      // throw, and the event handlers catch and report the failure.
      rootReceiver = (Give) value;
    }
    else if (key.equals("tree"))
    {
      // Each registration of "tree" adds a further set of listeners, on the label too, so
      // registering it twice runs each handler twice per event.
      init((JTree) value);
    }
    else
    {
      throw new Exception("Unknown key: "+key);
    }
  }

  public void execute() throws Exception
  {
    rootReceiver.give(dirLabel.provide());
  }

  private void init(final JTree tree)
  {
    this.tree = tree;
    tree.addKeyListener(this);
    tree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(final MouseEvent e)
      {
        moveRoot();
      }
    });
    dirLabel.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        newRoot();
      }
    });
  }

  private void moveRoot()
  {
    try
    {
      rootReceiver.give(null);
      // send runs only after the receiver accepted null; an exception from give skips it and goes
      // to Outside.err.
      send(this, "moveRoot()");
    }
    catch(Exception ex)
    {
      Outside.err(this, "moveRoot()", ex);
    }
  }

  private void newRoot()
  {
    try
    {
      rootReceiver.give(dirLabel.provide());
      send(this, "newRoot()");
    }
    catch(Exception ex)
    {
      Outside.err(this, "newRoot()", ex);
    }
  }

  public void keyTyped(final KeyEvent e) {}

  public void keyPressed(final KeyEvent e) {}

  public void keyReleased(final KeyEvent e)
  {
    released(e.getKeyCode());
  }

  private void released(final int keyCode)
  {
    // Only the space key is handled, and only on release; keyTyped and keyPressed do nothing.
    if (keyCode == KeyEvent.VK_SPACE)
    {
      moveRoot();
    }
  }

}

/*
 * Keeps an ordered list of ActionListeners and delivers one ActionEvent per send. The event
 * carries the given source and command string. Adding and removing are synchronized on this
 * object; delivery is not.
 */
package gus05.framework.tools;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A Support that fires an ActionEvent to each listener on send(), unless it is deactivated.
 */
public class DefaultSupport implements Support
{
  private List listeners = new ArrayList();
  /**
   * A new support starts active. While it is false, send drops events; nothing is queued for
   * later.
   */
  private boolean activated = true;

  public synchronized void addActionListener(ActionListener l)
  {
    listeners.add(l);
  }

  public synchronized void removeActionListener(ActionListener l)
  {
    listeners.remove(l);
  }

  /**
   * Returns the live internal list, not a copy, so changes made through it reach the listeners
   * that send sees.
   */
  public List listeners()
  {
    return listeners;
  }

  public void setActivated(boolean activated)
  {
    this.activated = activated;
  }

  public void send(Object source, String command)
  {
    if(!activated) return;
    ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
    Object[] l;
    // Listeners are copied under the lock and then called outside it. A listener can therefore add
    // or remove listeners during delivery without disturbing the loop. Each listener runs on the
    // caller's thread, in the order it was added.
    synchronized(this) { l = listeners.toArray(); }
    for(int i=0; i<l.length; i++) ((ActionListener) l[i]).actionPerformed(e);
  }
}

/*
 * A Set that keeps its elements in a wrapped Set and reports each add, remove or clear to its
 * ActionListeners through a DefaultSupport. The SupportSet is the event source and the method
 * signature is the command. Reads go straight to the wrapped Set.
 */
package gus05.manager.gus.endorf.layer2.datasupport;

import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionListener;
import java.util.AbstractSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A Set writing through to the Set it wraps, sending an event with itself as source on each change.
 */
public class SupportSet extends AbstractSet implements Support
{
  private String name;
  private Set set;
  private DefaultSupport support = new DefaultSupport();

  public SupportSet(String name)
  {
    this(name, new HashSet());
  }

  public SupportSet(String name, Set set)
  {
    this.name = name;
    this.set = set;
  }

  /**
   * Changes made through the returned Set, or through an iterator's remove, send no event.
   */
  public Set getSet() { return set; }

  public Iterator iterator() { return set.iterator(); }
  public int size() { return set.size(); }
  public boolean contains(Object obj) { return set.contains(obj); }

  public boolean add(Object obj)
  {
    boolean done = set.add(obj);
    // The event is sent even when nothing changed, so adding a duplicate still notifies listeners;
    // done carries the real outcome.
    support.send(this, "add(Object)");
    return done;
  }

  public boolean remove(Object obj)
  {
    boolean done = set.remove(obj);
    support.send(this, "remove(Object)");
    return done;
  }

  public void clear()
  {
    set.clear();
    support.send(this, "clear()");
  }

  public void addActionListener(ActionListener l) { support.addActionListener(l); }
  public void removeActionListener(ActionListener l) { support.removeActionListener(l); }
  public List listeners() { return support.listeners(); }

  /**
   * Identity equality replaces AbstractSet's content equality, so two sets with the same elements
   * stay distinct map keys; hashCode matches it.
   */
  public boolean equals(Object o) { return o == this; }
  public int hashCode() { return System.identityHashCode(this); }
  public String toString() { return name; }
}

/*
 * Lets a plain List be watched. The wrapped list is changed first, then one ActionEvent is sent
 * whose command names the method that changed it. Reads go straight to the wrapped list. Appends
 * inherited from AbstractList pass through the overridden add(int,Object), so they notify too.
 */
package gus05.manager.gus.endorf.layer2.datasupport;

import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A List writing through to the List it wraps, sending an event with itself as source on each change.
 */
public class SupportList extends AbstractList implements Support
{
  private String name;
  private List list;
  private DefaultSupport support = new DefaultSupport();

  public SupportList(String name)
  {
    // Without a given list, a new ArrayList is wrapped.
    this(name, new ArrayList());
  }

  public SupportList(String name, List list)
  {
    this.name = name;
    this.list = list;
  }

  /**
   * Changes made through the returned list bypass this wrapper and fire no event.
   */
  public List getList() { return list; }

  public Object get(int index) { return list.get(index); }
  public int size() { return list.size(); }

  public Object set(int index, Object obj)
  {
    Object old = list.set(index, obj);
    // The event goes out only after the change succeeded, so listeners see the new state. If the
    // wrapped list throws, nothing is sent.
    support.send(this, "set(int,Object)");
    return old;
  }

  public void add(int index, Object obj)
  {
    list.add(index, obj);
    support.send(this, "add(int,Object)");
  }

  public Object remove(int index)
  {
    Object old = list.remove(index);
    support.send(this, "remove(int)");
    return old;
  }

  public void clear()
  {
    list.clear();
    // Overridden so that clearing sends one clear() event, instead of one remove(int) event per
    // element from the inherited version.
    support.send(this, "clear()");
  }

  public void addActionListener(ActionListener l) { support.addActionListener(l); }
  public void removeActionListener(ActionListener l) { support.removeActionListener(l); }
  public List listeners() { return support.listeners(); }

  /**
   * Equality is by identity, so two lists with equal contents stay distinct, for example as map
   * keys. hashCode matches this.
   */
  public boolean equals(Object o) { return o == this; }
  public int hashCode() { return System.identityHashCode(this); }
  public String toString() { return name; }
}

/*
 * Lets a plain Map be watched. Each put, remove, clear or putAll changes the wrapped map, then
 * sends one ActionEvent naming the method. put and remove also record the key first, so a listener
 * can ask retrieve("lastKey") which entry changed. Views from entrySet, and the keySet and values
 * AbstractMap builds on it, write straight to the wrapped map, so changes made through them fire
 * no event.
 */
package gus05.manager.gus.endorf.layer2.datasupport;

import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Map writing through to the Map it wraps, sending an event with itself as source on each change.
 * retrieve("lastKey") gives the key of the last put or remove.
 */
public class SupportMap extends AbstractMap implements Support, Retrieve
{
  private String name;
  private Map map;
  /**
   * Holds the key of the most recent put or remove. clear and putAll leave it unchanged.
   */
  private Object lastKey;
  private DefaultSupport support = new DefaultSupport();

  public SupportMap(String name)
  {
    this(name, new HashMap());
  }

  public SupportMap(String name, Map map)
  {
    this.name = name;
    this.map = map;
  }

  /**
   * Writes through the returned map skip the events and leave lastKey as it was.
   */
  public Map getMap()
  {
    return map;
  }

  public Set entrySet()
  {
    return map.entrySet();
  }

  public Object get(Object key)
  {
    return map.get(key);
  }

  public boolean containsKey(Object key)
  {
    return map.containsKey(key);
  }

  public Object put(Object key, Object value)
  {
    Object old = map.put(key, value);
    // Set before sending, so a listener can read it while handling the event.
    lastKey = key;
    support.send(this, "put(Object,Object)");
    return old;
  }

  public Object remove(Object key)
  {
    Object old = map.remove(key);
    // Recorded even when the key was absent; the event is still sent.
    lastKey = key;
    support.send(this, "remove(Object)");
    return old;
  }

  public void clear()
  {
    map.clear();
    support.send(this, "clear()");
  }

  public void putAll(Map m)
  {
    map.putAll(m);
    // One event covers the whole batch, and lastKey is not updated.
    support.send(this, "putAll(Map)");
  }

  public Object retrieve(String key) throws Exception
  {
    // "lastKey" is the only key this retrieve accepts; any other key throws.
    if(key.equals("lastKey")) return lastKey;
    throw new Exception("Unknown key: "+key);
  }

  public void addActionListener(ActionListener l) { support.addActionListener(l); }
  public void removeActionListener(ActionListener l) { support.removeActionListener(l); }
  public List listeners() { return support.listeners(); }

  /**
   * Equality is by identity, unlike AbstractMap's content comparison. hashCode matches this.
   */
  public boolean equals(Object o) { return o == this; }
  public int hashCode() { return System.identityHashCode(this); }
  public String toString() { return name; }
}

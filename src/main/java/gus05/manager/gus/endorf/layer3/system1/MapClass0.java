/*
 * A SupportMap holding Class0 entries per entity name, whose get loads and returns the Class
 * rather than the Class0.
 */
package gus05.manager.gus.endorf.layer3.system1;

import gus05.manager.gus.endorf.layer2.datasupport.SupportMap;

/**
 * Entity name -> Class0; get gives the loaded Class.
 */
public class MapClass0 extends SupportMap
{
  public MapClass0(String name)
  {
    super(name);
  }

  public Object get(Object key)
  {
    // Stored values must be Class0, or this cast throws.
    Class0 class0 = (Class0) super.get(key);
    if(class0 == null) return null;
    // A failed load becomes an unchecked IllegalStateException that names the key.
    try { return class0.getClass0(); }
    catch(Exception e) { throw new IllegalStateException("Entity class not found for "+key+": "+e, e); }
  }
}

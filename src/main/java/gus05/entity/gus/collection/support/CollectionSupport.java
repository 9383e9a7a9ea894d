package gus05.entity.gus.collection.support;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;
import gus05.manager.gus.endorf.layer2.datasupport.SupportList;
import gus05.manager.gus.endorf.layer2.datasupport.SupportMap;
import gus05.manager.gus.endorf.layer2.datasupport.SupportSet;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a Map, List or Set in its Support type, which writes through to it and sends an event on
 * each change.
 */
public class CollectionSupport implements Entity, Transform
{
  public String getName()
  {
    return "gus.collection.support";
  }

  public String getCreationDate()
  {
    return "2008.06.08";
  }

  public Object transform(Object obj) throws Exception
  {
    if(obj instanceof Map) return new SupportMap(getName(), (Map) obj);
    if(obj instanceof List) return new SupportList(getName(), (List) obj);
    if(obj instanceof Set) return new SupportSet(getName(), (Set) obj);
    throw new Exception("invalid type : " + (obj == null ? null : obj.getClass()));
  }
}

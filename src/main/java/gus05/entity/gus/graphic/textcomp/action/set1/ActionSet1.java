package gus05.entity.gus.graphic.textcomp.action.set1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

/**
 * Gives a text component its set of key actions: Ctrl+F highlights through the highlight1 action.
 */
public class ActionSet1 implements Entity, Give
{
  public String getName()
  {
    return "gus.graphic.textcomp.action.set1";
  }

  public String getCreationDate()
  {
    return "2006.10.06";
  }

  private Service highlight = Outside.service(this, "gus.graphic.textcomp.action.f.highlight1");

  public ActionSet1() throws Exception { }

  public void give(Object obj) throws Exception
  {
    highlight.give(obj);
  }
}

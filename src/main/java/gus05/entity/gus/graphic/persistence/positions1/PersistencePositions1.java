/*
 * Registers any AWT component, Swing components and windows included, so its position and size are
 * restored from and saved to the "app.pers" service under the given key.
 */
package gus05.entity.gus.graphic.persistence.positions1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import java.awt.Component;

public class PersistencePositions1 implements Entity, Register
{
  public String getName()
  { 
    return "gus.graphic.persistence.positions1"; 
  }
  
  public String getCreationDate()
  { 
    return "2008.11.15"; 
  }
  
  private Service pers;
  
  public PersistencePositions1() throws Exception
  {
    pers = Outside.service(this, "app.pers");
  }

  /**
   * Non-Component objects throw an Exception naming their class; a null obj fails with
   * NullPointerException instead.
   */
  public void register(String key, Object obj) throws Exception
  {
    if(obj instanceof Component)
    {
      Component c = (Component)obj;
      new PersistenceHolder(pers, key, c);
    }
    else
      throw new Exception("Invalid type: "+obj.getClass().getName());
  }
}

/*
 * Keeps a component's bounds in the store as "x y width height" text: stored bounds are applied
 * once at construction, and every move or resize rewrites them. Show and hide events are ignored.
 */
package gus05.entity.gus.graphic.persistence.positions1;

import gus05.framework.core.Service;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class PersistenceHolder implements ComponentListener
{
  private Component obj;
  private String key;
  private Service pers;
  
  public PersistenceHolder(Service pers, String key, Component obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    String info = (String) pers.retrieve(key);
    
    if(info != null)
    {
      int[] position = findPosition(info);
      obj.setBounds(position[0], position[1], position[2], position[3]);
    }
    
    obj.addComponentListener(this);
  }
  
  public void componentHidden(ComponentEvent e) { }
  
  public void componentMoved(ComponentEvent e) { update(); }
  
  public void componentResized(ComponentEvent e) { update(); }
  
  public void componentShown(ComponentEvent e) { }
  
  private void update()
  {
    try
    {
      Rectangle r = obj.getBounds();
      String info = r.x+" "+r.y+" "+r.width+" "+r.height;
      pers.register(key, info);
    }
    catch(Exception e) {}
  }
  
  /**
   * Splits on single spaces and parses the first four parts, e.g. "10 20 300 200" gives {10, 20,
   * 300, 200}; fewer parts or non-integer text throws out of the constructor, and extra parts are
   * ignored.
   */
  private int[] findPosition(String info)
  {
    int[] tab = new int[4];
    
    String[] parts = info.split(" ");

    for(int i=0; i<4; i++)
      tab[i] = Integer.parseInt(parts[i]);
    
    return tab;
  }
}

/*
 * Restores a button's selected state from the stored "true"/"false" text, then rewrites it on
 * every change event; Boolean.parseBoolean turns any other stored text into false.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Persistence_AbstractButton implements ChangeListener
{
  private AbstractButton obj;
  private String key;
  private Service pers;
  
  public Persistence_AbstractButton(Service pers, String key, AbstractButton obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    String state = (String) pers.retrieve(key);
    
    if(state != null)
      obj.setSelected(Boolean.parseBoolean(state));
    
    // Attached after the restore, so setSelected above is not written straight back.
    obj.addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent e)
  {
    update();
  }
  
  private void update()
  {
    try
    {
      pers.register(key, obj.isSelected()+"");
    }
    catch(Exception e) { }
  }
}

/*
 * Restores a slider's value from its stored decimal text and stores the new value on each change
 * event.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Persistence_JSlider implements ChangeListener
{
  private JSlider obj;
  private String key;
  private Service pers;
  
  public Persistence_JSlider(Service pers, String key, JSlider obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    String value = (String)pers.retrieve(key);
    
    // A non-numeric stored value throws NumberFormatException out of the constructor; setValue
    // keeps the result within the slider's range.
    if(value != null)
      obj.setValue(Integer.parseInt(value));
    
    obj.addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent e)
  { 
    try
    {
      int value = obj.getValue();
      pers.register(key, value+""); 
    }
    catch(Exception ex) { }
  }
}

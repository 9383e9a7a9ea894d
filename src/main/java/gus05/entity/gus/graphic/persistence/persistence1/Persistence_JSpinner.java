package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a spinner's value under the key as a String.
 */
class Persistence_JSpinner implements ChangeListener
{
  private JSpinner obj;
  private String key;
  private Service pers;
  
  public Persistence_JSpinner(Service pers, String key, JSpinner obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    // Restored and saved as a String, so this fits only models whose values are Strings.
    String value = (String)pers.retrieve(key);
    
    if(value != null)
      obj.setValue(value);

    obj.addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent e)
  { 
    try
    {
      // A model holding non-String values fails this cast; the exception is swallowed and nothing
      // is stored.
      String value = (String) obj.getValue();
      pers.register(key, value); 
    }
    catch(Exception ex) { }
  }
}

package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a spinner's value under the key as the String that its editor's formatter gives.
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
    
    // Restored and saved through the editor's formatter, so list, number and date models fit.
    String value = (String)pers.retrieve(key);
    
    if(value != null)
      obj.setValue(((JSpinner.DefaultEditor)obj.getEditor()).getTextField()
                   .getFormatter().stringToValue(value));

    obj.addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent e)
  { 
    try
    {
      String value = ((JSpinner.DefaultEditor)obj.getEditor()).getTextField()
                     .getFormatter().valueToString(obj.getValue());
      pers.register(key, value); 
    }
    catch(Exception ex) { Outside.err(null, "stateChanged(ChangeEvent)", ex); }
  }
}

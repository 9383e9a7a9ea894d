/*
 * Restores a label's text from the store, then stores its current text after each property change.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

class Persistence_JLabel implements PropertyChangeListener
{
  private JLabel obj;
  private String key;
  private Service pers;
  
  public Persistence_JLabel(Service pers, String key, JLabel obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    String text = (String) pers.retrieve(key);
    
    if(text != null)
      obj.setText(text);

    obj.addPropertyChangeListener(this);
  }
  
  /**
   * Fires for every bound property, such as font or icon, not only text; each one rewrites the
   * text, and failures are ignored.
   */
  public void propertyChange(PropertyChangeEvent e)
  { 
    update();
  }
  
  private void update()
  {
    try
    {
      pers.register(key, obj.getText()); 
    }
    catch(Exception e) { }
  }
}

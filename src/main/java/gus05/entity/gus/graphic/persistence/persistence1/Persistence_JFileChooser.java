package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Keeps a file chooser's current folder under the key as its absolute path.
 */
class Persistence_JFileChooser implements PropertyChangeListener
{
  private JFileChooser obj;
  private String key;
  private Service pers;
  
  public Persistence_JFileChooser(Service pers, String key, JFileChooser obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    // A folder that no longer exists leaves the chooser in its default folder.
    String path = (String) pers.retrieve(key);
    
    if(path != null)
      obj.setCurrentDirectory(new File(path));
    
    obj.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, this);
  }
  
  public void propertyChange(PropertyChangeEvent e)
  {
    try
    {
      pers.register(key, obj.getCurrentDirectory().getAbsolutePath());
    }
    catch(Exception ex) { }
  }
}

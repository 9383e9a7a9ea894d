package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Keeps a combo box's selected item under the key as its text.
 */
class Persistence_JComboBox implements ActionListener
{
  private JComboBox obj;
  private String key;
  private Service pers;
  
  public Persistence_JComboBox(Service pers, String key, JComboBox obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    // A stored item that the list lacks is ignored unless the box is editable.
    String item = (String) pers.retrieve(key);
    
    if(item != null)
      obj.setSelectedItem(item);
    
    obj.addActionListener(this);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      pers.register(key, obj.getSelectedItem()+"");
    }
    catch(Exception ex) { }
  }
}

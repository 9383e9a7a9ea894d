package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps a list's selected index as decimal text, "-1" when nothing is selected.
 */
class Persistence_JList implements ListSelectionListener
{
  private JList obj;
  private String key;
  private Service pers;
  
  public Persistence_JList(Service pers, String key, JList obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    // An index outside the list selects nothing.
    String index = (String) pers.retrieve(key);
    
    if(index != null)
      obj.setSelectedIndex(Integer.parseInt(index));
    
    obj.addListSelectionListener(this);
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    try
    {
      pers.register(key, obj.getSelectedIndex()+"");
    }
    catch(Exception ex) { }
  }
}

package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a tabbed pane's selected index as decimal text.
 */
class Persistence_JTabbedPane implements ChangeListener
{
  private JTabbedPane obj;
  private String key;
  private Service pers;
  
  public Persistence_JTabbedPane(Service pers, String key, JTabbedPane obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    // The tabs must be added before registering; an index beyond them is ignored.
    String index = (String) pers.retrieve(key);
    
    if(index != null && Integer.parseInt(index) < obj.getTabCount())
      obj.setSelectedIndex(Integer.parseInt(index));
    
    obj.addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent e)
  {
    try
    {
      pers.register(key, obj.getSelectedIndex()+"");
    }
    catch(Exception ex) { }
  }
}

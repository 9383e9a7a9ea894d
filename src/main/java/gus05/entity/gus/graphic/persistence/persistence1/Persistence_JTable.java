package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps a table's selected row as decimal text, "-1" when nothing is selected.
 */
class Persistence_JTable implements ListSelectionListener
{
  private JTable obj;
  private String key;
  private Service pers;
  
  public Persistence_JTable(Service pers, String key, JTable obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    // The rows must be there before registering; a row beyond them is ignored.
    String row = (String) pers.retrieve(key);
    
    if(row != null)
    {
      int index = Integer.parseInt(row);
      if(index >= 0 && index < obj.getRowCount())
        obj.setRowSelectionInterval(index, index);
    }
    
    obj.getSelectionModel().addListSelectionListener(this);
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    try
    {
      pers.register(key, obj.getSelectedRow()+"");
    }
    catch(Exception ex) { }
  }
}

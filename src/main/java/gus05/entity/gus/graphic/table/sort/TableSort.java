/*
 * Makes a table sortable by wrapping its current model in a TableSorter tied to the header and
 * installing the sorter as the table's model.
 */
package gus05.entity.gus.graphic.table.sort;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import javax.swing.JTable;

public class TableSort implements Entity, Give
{
  public String getName()
  {
    return "gus.graphic.table.sort";
  }
  
  public String getCreationDate()
  {
    return "2006.07.15";
  }
  
  public void give(Object obj) throws Exception
  {
    JTable table = (JTable)obj;
    
    TableSorter sorter = new TableSorter(table.getModel());
    
    sorter.setTableHeader(table.getTableHeader());
    
    table.setModel(sorter);
  }
}

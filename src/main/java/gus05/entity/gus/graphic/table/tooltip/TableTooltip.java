/*
 * Gives a table tooltips that follow the pointer by attaching a TooltipHandler; a non-JTable
 * argument throws ClassCastException at the cast.
 */
package gus05.entity.gus.graphic.table.tooltip;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import javax.swing.JTable;

public class TableTooltip implements Entity, Give
{
  public String getName()
  {
    return "gus.graphic.table.tooltip";
  }
  
  public String getCreationDate()
  {
    return "2006.07.15";
  }

  public void give(Object obj) throws Exception
  {
    JTable table = (JTable)obj;
    
    new TooltipHandler(table);
  }
}

package gus05.entity.gus.graphic.table.tooltip;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

/**
 * Sets the table tooltip to the cell under the pointer and the header tooltip to that column's
 * name.
 */
class TooltipHandler extends MouseMotionAdapter
{
  private JTable table;
  
  public TooltipHandler(JTable table)
  {
    this.table = table;
    table.addMouseMotionListener(this);
  }
  
  public void mouseMoved(MouseEvent e) 
  {
    Point p = e.getPoint();
    int row = table.rowAtPoint(p);
    int column = table.columnAtPoint(p);
   
    // The cell value's toString() is shown; a null cell, or no cell under the pointer (row or
    // column -1), clears the tooltip.
    if(row != -1 && column != -1 && table.getValueAt(row,column) != null)
      table.setToolTipText(table.getValueAt(row,column).toString());
    else
      table.setToolTipText(null);
        
    if(column != -1 && table.getColumnName(column) != null)
      table.getTableHeader().setToolTipText(table.getColumnName(column));
    else
      table.getTableHeader().setToolTipText(null);
  }
}

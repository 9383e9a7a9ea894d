package gus05.entity.gus.graphic.table.sort;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of the wrapped model sorted by the column whose header was clicked last; a second
 * click on the same header reverses the order. Before any click the rows keep the model's order.
 * Values of one Comparable class compare by compareTo, others by their text; nulls come first.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
  private TableModel model;
  private Integer[] rows = new Integer[0];
  private int column = -1;
  private boolean ascending = true;

  public TableSorter(TableModel model)
  {
    this.model = model;
    model.addTableModelListener(this);
    sort();
  }

  public void setTableHeader(JTableHeader header)
  {
    header.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        JTableHeader h = (JTableHeader) e.getSource();
        int viewColumn = h.columnAtPoint(e.getPoint());
        if(viewColumn < 0) return;
        sortByColumn(h.getColumnModel().getColumn(viewColumn).getModelIndex());
      }
    });
  }

  /**
   * Sorts by the given model column, ascending the first time, reversed when it is already the
   * sorting column.
   */
  public void sortByColumn(int c)
  {
    ascending = c == column ? !ascending : true;
    column = c;
    sort();
    fireTableDataChanged();
  }

  private void sort()
  {
    rows = new Integer[model.getRowCount()];
    for(int i = 0; i < rows.length; i++) rows[i] = i;
    if(column < 0) return;
    Comparator<Integer> order = (a, b) -> compare(model.getValueAt(a, column), model.getValueAt(b, column));
    Arrays.sort(rows, ascending ? order : order.reversed());
  }

  private int compare(Object o1, Object o2)
  {
    if(o1 == null || o2 == null) return o1 == null ? (o2 == null ? 0 : -1) : 1;
    if(o1 instanceof Comparable && o1.getClass() == o2.getClass())
      return ((Comparable) o1).compareTo(o2);
    return o1.toString().compareTo(o2.toString());
  }

  public void tableChanged(TableModelEvent e)
  {
    sort();
    if(e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged();
    else fireTableDataChanged();
  }

  public int getRowCount() { return rows.length; }

  public int getColumnCount() { return model.getColumnCount(); }

  public String getColumnName(int c) { return model.getColumnName(c); }

  public Class getColumnClass(int c) { return model.getColumnClass(c); }

  public boolean isCellEditable(int row, int c) { return model.isCellEditable(rows[row], c); }

  public Object getValueAt(int row, int c) { return model.getValueAt(rows[row], c); }

  public void setValueAt(Object value, int row, int c) { model.setValueAt(value, rows[row], c); }
}

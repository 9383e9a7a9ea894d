package gus05.entity.gus.data.editor.string2.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Edits a String[][] in a table. give loads the array, provide gives the table back as a new
 * String[][], register "editable" ("true" or "false") allows or forbids editing, and each edit
 * sends "dataModified()".
 */
public class String2Editor1 extends DefaultSupport implements Entity, Give, Provide, Register, Graphic, TableModelListener
{
  public String getName()
  {
    return "gus.data.editor.string2.editor1";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  private boolean editable = true;
  private DefaultTableModel model = new Model(new String[0][0], new String[0]);
  private JTable table = new JTable(model);
  private JScrollPane scroll = new JScrollPane(table);

  public JComponent gui()
  {
    return scroll;
  }

  public void give(Object obj) throws Exception
  {
    String[][] data = (String[][]) obj;
    int col = data.length == 0 ? 0 : data[0].length;
    String[] head = new String[col];
    for(int j=0; j<col; j++) head[j] = "" + (j+1);
    model.removeTableModelListener(this);
    model = new Model(data, head);
    table.setModel(model);
    model.addTableModelListener(this);
  }

  /**
   * A cell still being edited is committed first, so the array holds what the table shows.
   */
  public Object provide() throws Exception
  {
    if(table.isEditing()) table.getCellEditor().stopCellEditing();
    String[][] data = new String[model.getRowCount()][model.getColumnCount()];
    for(int i=0; i<data.length; i++)
      for(int j=0; j<data[i].length; j++)
        data[i][j] = (String) model.getValueAt(i, j);
    return data;
  }

  public void register(String key, Object value) throws Exception
  {
    if(key.equals("editable")) {editable = Boolean.parseBoolean("" + value); return;}
    throw new Exception("Unknown key: " + key);
  }

  public void tableChanged(TableModelEvent e)
  {
    send(this, "dataModified()");
  }

  private class Model extends DefaultTableModel
  {
    public Model(Object[][] data, Object[] head) { super(data, head); }
    public boolean isCellEditable(int row, int column) { return editable; }
  }
}

/*
 * Displays a JDBC ResultSet as a read-only table of strings, with a size label below it. give
 * copies every row into memory as String arrays, closes the result set and fires a structure
 * change. The inner model then answers the JTable from the shared fields columns, data,
 * columnCount and rowCount. gui always returns the same panel, so each later give refreshes it in
 * place.
 */
package gus05.entity.gus.database.table.viewer1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableViewer1 implements Entity, Give, Graphic
{
	public String getName()    {return "gus.database.table.viewer1";}
	public String getCreationDate() {return "2009.12.02";}

	private Service tableTooltip = Outside.service(this, "gus.graphic.table.tooltip");

	private JPanel panel;
	/**
	 * This field is declared before table because field initialisers run in order and the JTable
	 * is built from this model.
	 */
	private DataTableModel model = new DataTableModel();
	private JTable         table = new JTable (model);
	private JLabel         labelInfo;

	private ResultSet rs;
	private ResultSetMetaData rsmd;
	private String[] columns;   // column names
	private ArrayList data;     // data
	private int columnCount;
	private int rowCount;


	//--constructors-------------------

	public TableViewer1() throws Exception
	{
		tableTooltip.give(table); // force mouse-over tooltip

		labelInfo = new JLabel(" ");
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(table),BorderLayout.CENTER);
		panel.add(labelInfo,BorderLayout.SOUTH);
	}


	//--   give   -------------------

	@Override
	public void give(Object value) throws Exception
	{
		// read data sent in from outside
		rs = (ResultSet) value;
		// A null result set empties the view. With both counts at 0 the model asks for no names or
		// cells, so the old columns are never read.
		if(rs == null)
		{
			rsmd = null;
			data = null;
			columnCount = 0;
			rowCount = 0;

			labelInfo.setText(" ");
			model.fireTableStructureChanged (); // force update
			return;
		}

		try
		{
			// metadata
			rsmd = rs.getMetaData();
			columnCount = rsmd.getColumnCount();
			columns = new String[columnCount];
			for(int i=0; i<columnCount; i++)
				columns[i] = rsmd.getColumnName(i+1); // first column index is 1 (not 0)

			// data
			data = new ArrayList();
			while(rs.next())
			{
				// Every value is read with getString, which is why getColumnClass reports String for
				// all columns.
				String[] row = new String[columnCount];
				for(int i=0; i<columnCount; i++)
					row[i] = rs.getString(i+1); // first column index is 1 (not 0)
				data.add(row);
			}
			rowCount = data.size();
		}
		finally
		{
			// Closed once the rows are copied, so the table no longer depends on the result set, and
			// on a failed read too.
			rs.close() ;
		}

		// update view
		labelInfo.setText(" size=["+rowCount+","+columnCount+"]");
		// A structure change, rather than a data change, makes the JTable rebuild its columns and
		// headers from getColumnCount and getColumnName.
		model.fireTableStructureChanged (); // force update of headers
	}


	//--   gui   -------------------

	@Override public JComponent gui()
	{
		return panel;
	}


	// ------------------------
	 
	private class DataTableModel extends AbstractTableModel
	{
		@Override public int getColumnCount() {return columnCount;}
		@Override public int getRowCount()    {return rowCount;}

		@Override public String getColumnName(int index)
		{
			return columns[index];
		}

		@Override public Class getColumnClass(int index)
		{
			return String.class;
		}

		@Override public Object getValueAt(int row, int column)
		{
			String[] dataRow = (String[]) data.get(row);
			return dataRow[column];
		}
	}

}

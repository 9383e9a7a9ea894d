/*
 * Browses an SQLite database file. give opens a JDBC connection, lists the file's tables on the
 * left and empties the table viewer on the right. Selecting a table runs a full SELECT on that
 * same connection and hands the result set to the viewer service. Clearing the selection resets
 * the viewer. The connection, metadata and selected result set are kept in fields, so give has to
 * run before any selection can show data.
 */
package gus05.entity.gus.file.editor.sqlitedb.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SQLiteDbEditor1 extends DefaultSupport implements Entity, Give, Graphic, Register, ListSelectionListener
{
	/**
	 * The rendering service is given the table list under the "FILE_tab" key. The viewer service
	 * supplies the right pane and receives either a result set or null.
	 */
	private Service listRendering = Outside.service( this, "gus.graphic.list.rendering0" );
	private Service tableViewer = Outside.service( this, "gus.database.table.viewer1" );
	
	private JPanel panel;
	private JList list = new JList();
	private JLabel labelInfo;
	private JLabel labelNumber;
	private File file;
	private String db_url;
	private Connection cx;
	private DatabaseMetaData dbmd;
	
	private String selectedTableName;
	private ResultSet selectedTableResultSet;

@Override public String getName()
{
return "gus.file.editor.sqlitedb.editor1";
}

@Override public String getCreationDate()
{
return "2009.12.02";
}

public SQLiteDbEditor1() throws Exception
{
	listRendering.register( "FILE_tab", list );
	list.addListSelectionListener( this );
	
	labelInfo = new JLabel( " " );
	labelInfo.setFont( labelInfo.getFont().deriveFont( Font.ITALIC ) );
	labelNumber = new JLabel( " " );
	
	JPanel p = new JPanel( new BorderLayout() );
	p.add( new JScrollPane( list ), BorderLayout.CENTER );
	p.add( labelNumber, BorderLayout.SOUTH );
	
	JSplitPane splitPane = new JSplitPane();
	splitPane.setLeftComponent( p );
	splitPane.setRightComponent( tableViewer.gui() );
	
	panel = new JPanel( new BorderLayout() );
	panel.add( splitPane, BorderLayout.CENTER );
	panel.add( labelInfo, BorderLayout.SOUTH );
}

@Override public void give( Object o ) throws Exception
{
	file = (File)o;
	db_url = "jdbc:sqlite:/" + file.getAbsolutePath();
	Connection cxOld = cx;
	cx = DriverManager.getConnection( db_url );
	// The connection to the file given before is closed once the new one is open.
	if ( cxOld != null ) cxOld.close();
	dbmd = cx.getMetaData();
	
	// Only entries of type TABLE are requested, with no catalog, schema or name filter.
	String[] types = {"TABLE"};
	ResultSet rs = dbmd.getTables( null, null, null, types );
	Vector data = new Vector();
	while ( rs.next() ) {
		data.add( rs.getString( "TABLE_NAME" ) );
	}
	rs.close();
	
	labelInfo.setText( " " + db_url );
	list.setListData( data );
	labelNumber.setText( " " + data.size() + " tables found" );
	// Resetting after the new names are loaded makes sure no rows from an earlier selection or
	// database stay in the viewer.
	resetTableViewer();
}

@Override public void register( String key, Object value ) throws Exception
{
	throw new Exception( "Unknown key: " + key );
}

@Override public JComponent gui()
{
return panel;
}

@Override public void valueChanged( ListSelectionEvent ev )
{
	tableSelected();
}

private void tableSelected()
{
	try {
		
		// An empty selection, for example after the list data is replaced, resets the viewer
		// instead of running a query.
		if ( list.isSelectionEmpty() ) {
			resetTableViewer();
			return;
		}
		
		selectedTableName = (String)list.getSelectedValue();
		
		Statement st = cx.createStatement();
		// table name quoted as an SQL identifier
		String query = "SELECT * FROM \"" + selectedTableName.replace( "\"", "\"\"" ) + "\"";
		// The result set is kept in a field as well as being passed to the viewer.
		selectedTableResultSet = st.executeQuery( query );
		
		tableViewer.give( selectedTableResultSet );
		// The viewer has copied the rows and closed the result set; the statement is closed too.
		st.close();
		
	}catch( Exception e ) {
		// This runs from a list selection event, so errors are reported here and not thrown.
		Outside.err( this, "tableSelected()", e );
	}
}

private void resetTableViewer()
{
	try {
		selectedTableName = null;
		selectedTableResultSet = null;
		// Null tells the viewer to show no table.
		tableViewer.give( null );
	}catch( Exception e ) {
		Outside.err( this, "resetTableViewer()", e );
	}
}

}

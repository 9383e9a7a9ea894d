/*
 * Edits a properties file through three map editors, each shown on its own tab. The file holder
 * service takes the file and provides its content as a Map. That one Map reference is then handed
 * to all three editors, so they work on the same data. Register calls and action listener
 * management all go straight to the file holder, so it is the only receiver of keys and listeners.
 */
package gus05.entity.gus.file.editor.prop.editor4;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class PropEditor4 implements Entity, Support, Give, Graphic, Register
{
	private Service mapEditor1;
	private Service mapEditor2;
	private Service mapEditor3;
	private Service fileHolder = Outside.service( this, "gus.file.holder.properties" );
	private JTabbedPane tab;
	private Map map;

@Override public String getName()
{
return "gus.file.editor.prop.editor4";
}

@Override public String getCreationDate()
{
return "2008.06.08";
}

/**
 * The three editor services must resolve here, because their gui components are placed in the tabs
 * at construction. The tab order follows editor1, editor2 and editor3.
 */
public PropEditor4() throws Exception
{
	mapEditor1 = Outside.service( this, "mapEditor1" );
	mapEditor2 = Outside.service( this, "mapEditor2" );
	mapEditor3 = Outside.service( this, "mapEditor3" );

	tab = new JTabbedPane();
	tab.addTab( "editor1", mapEditor1.gui() );
	tab.addTab( "editor2", mapEditor2.gui() );
	tab.addTab( "editor3", mapEditor3.gui() );
}

@Override public void give( Object o ) throws Exception
{
	fileHolder.give( o );
	// The holder must already have loaded the given file, since its provided object is cast to
	// Map.
	map = (Map)fileHolder.provide();
	mapEditor1.give( map );
	mapEditor2.give( map );
	mapEditor3.give( map );
}

@Override public JComponent gui()
{
	return tab;
}

@Override public void register( String s, Object o ) throws Exception
{
	fileHolder.register( s, o );
}

@Override public void addActionListener( ActionListener al )
{
	fileHolder.addActionListener( al );
}

@Override public void removeActionListener( ActionListener al )
{
	fileHolder.removeActionListener( al );
}

@Override public List listeners()
{
	return fileHolder.listeners();
}

}

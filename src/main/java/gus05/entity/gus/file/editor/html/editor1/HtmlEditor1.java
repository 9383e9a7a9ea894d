/*
 * Shows an HTML page read-only in a text pane. give turns whatever it receives into a URL, and
 * displayURL clears the pane before loading that page. If the page fails to load, the error goes
 * to Outside.err and is not thrown. If the value cannot be made into a URL, give throws.
 */
package gus05.entity.gus.file.editor.html.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JTextPane;

public class HtmlEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register
{
	private JTextPane textPane = new JTextPane();

@Override public String getName()
{
return "gus.file.editor.html.editor1";
}

@Override public String getCreationDate()
{
return "2006.07.15";
}

public HtmlEditor1()
{
	textPane.setEditable( false );
	textPane.setContentType( "text/html" );
}

public void displayURL( URL url )
{
	try {
	
	// Switching to plain text and emptying the pane drops the previous page first, so a null URL
	// leaves a blank view.
	textPane.setContentType( "text/plain" );
	textPane.setText("");
	
	if ( url!=null ) {
		textPane.setContentType( "text/html" );
		textPane.setPage( url );
	}
	
	} catch( IOException e ) {
		Outside.err( this, "displayURL(URL)", e );
	}
}

@Override public JComponent gui()
{
return textPane;
}

@Override public void give( Object o ) throws Exception
{
	URL url = toURL( o );
	displayURL( url );
}

@Override public void register( String key, Object value ) throws Exception
{}

/**
 * Null stays null. A File goes through its URI, so "/tmp/a b.html" becomes "file:/tmp/a%20b.html".
 * Any other object is parsed from its toString.
 */
private URL toURL( Object o ) throws MalformedURLException
{
	if ( o==null )
	return null;
	else if ( o instanceof URL )
	return (URL)o;
	else if ( o instanceof File )
	return ((File)o).toURI().toURL();
	else
	return new URL( o.toString() );
}

}

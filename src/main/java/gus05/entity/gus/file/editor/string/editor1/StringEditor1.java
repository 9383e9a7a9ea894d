/*
 * Edits a text file as one string in a text area. give reads the whole file and loads it with the
 * support deactivated. Typing then sends "dataModified()" through send. register accepts "save",
 * which writes the area back to the remembered file, and "data", which replaces the text. retrieve
 * returns the current text for "data". Any other key throws.
 */
package gus05.entity.gus.file.editor.string.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StringEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register, Retrieve
{
	private JTextArea textArea = new JTextArea();
	private JScrollPane scroll;
	private File file;

@Override public String getName()
{
return "gus.file.editor.string.editor1";
}

@Override public String getCreationDate()
{
return "2006.07.14";
}

public StringEditor1() throws Exception
{
	// Only inserts and removes count as modifications, and attribute changes are ignored.
	textArea.getDocument().addDocumentListener( new DocumentListener()
	{
		public void insertUpdate( DocumentEvent ev ) { dataModified(); }
		public void removeUpdate( DocumentEvent ev ) { dataModified(); }
		public void changedUpdate( DocumentEvent ev ) { }
	} );
	
	// The action-set service receives the text area once, here at construction.
	Service service = Outside.service( this, "gus.graphic.textcomp.action.set1" );
	service.give( textArea );
	
	scroll = new JScrollPane( textArea );
}

private void dataModified()
{
	send( this, "dataModified()" );
}

@Override public JComponent gui()
{
return scroll;
}

@Override public void give( Object o ) throws Exception
{
	file = (File) o;
	String text = readFile();
	// The load's setText and caret move happen between deactivating and reactivating the support,
	// which brackets the document events that loading fires.
	setActivated( false );
	textArea.setText( text );
	textArea.setCaretPosition( 0 );
	setActivated( true );
}

@Override public void register( String key, Object value ) throws Exception
{
	if ( key.equals( "save" ) )
	{
		saveFile();
		return;
	}
	
	if ( key.equals( "data" ) )
	{
		String text = (String)value;
		// Unlike give, this replaces the text with the support left active, so the resulting
		// document events go to dataModified.
		textArea.setText( text );
		return;
	}
	
	throw new Exception( "Unknown key: " + key );
}

@Override public Object retrieve( String key ) throws Exception
{
	Object data = null;
	if ( key.equals( "data" ) )
	{
		data = textArea.getText();
	}else
		throw new Exception( "Unknown key: " + key );
	return data;
}

private String readFile() throws Exception
{
	// With no file remembered, the area is loaded with empty text.
	if ( file==null ) return "";
	
	FileReader reader = new FileReader( file );
	char[] buffer = new char[(int)file.length()];
	// the file length is in bytes, so fewer chars may be read
	int count = 0;
	int n;
	// The loop stops at end of stream or when the buffer is full. A UTF-8 file holding "héllo" is
	// 6 bytes, so the buffer is 6 chars long, 5 chars are read, and count ends at 5.
	while ( count < buffer.length && (n = reader.read( buffer, count, buffer.length - count )) > 0 )
		count += n;
	reader.close();
	return new String( buffer, 0, count );
}

private void saveFile() throws Exception
{
	// A failed save is thrown to the caller, which keeps the changes as unsaved.
	// Without a remembered file, save does nothing.
	if ( file==null ) return;
	String text = textArea.getText();
	// PrintStream truncates the file and encodes the text with the platform default charset.
	PrintStream out = new PrintStream( file );
	out.print( text );
	out.close();
	// PrintStream keeps its write errors to itself, so they are asked for once it is closed.
	if ( out.checkError() ) throw new Exception( "Write error: " + file );
}

}

/*
 * Displays an RTF file read-only and can write the pane back to the same file. give clears the
 * pane, remembers the file and reads it into the pane's document through the RTF editor kit.
 * register with "save" writes the whole document back to the remembered file with that same kit.
 */
package gus05.entity.gus.file.editor.rtf.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.rtf.RTFEditorKit;

public class RtfEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register
{
	private RTFEditorKit rtf = new RTFEditorKit();
	private JEditorPane editorPane = new JEditorPane();
	private File file;

@Override public String getName()
{
return "gus.file.editor.rtf.editor1";
}

@Override public String getCreationDate()
{
return "2006.07.14";
}

public RtfEditor1()
{
	editorPane.setEditorKit( rtf );
	editorPane.setEditable( false );
}

@Override public JComponent gui()
{
return editorPane;
}

@Override public void give( Object data ) throws Exception
{
	editorPane.setText( "" );
	file = (File) data;
	// A null file leaves the pane empty and clears the remembered file.
	if ( file==null ) return;
	FileInputStream in = new FileInputStream( file );
	try {
		rtf.read( in, editorPane.getDocument(), 0 );
	} finally {
		in.close();
	}
	// The caret is moved back to offset 0 so the view starts at the top of the document.
	editorPane.setCaretPosition( 0 );
}

// A failure, with no file given or one that cannot be written, is thrown to the caller of
// register, so the save is not taken as done.
private void saveFile() throws Exception
{
	FileOutputStream out = new FileOutputStream( file );
	// The whole document is written, from offset 0 to its current length.
	int rtfLength = editorPane.getDocument().getLength();
	rtf.write( out, editorPane.getDocument(), 0, rtfLength );
	out.close();
}

@Override public void register( String key, Object value ) throws Exception
{
	// "save" is the only accepted key, and any other key throws.
	if ( key.equals( "save" ) )
	{
		saveFile();
		return;
	}
	throw new Exception( "Unknown key: " + key );
}

}

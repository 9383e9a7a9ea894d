/*
 * Lists every entry name of a jar file in a read-only text area, one name per line. give opens the
 * file, gathers all entry names into a buffer, replaces the area text in one step, and then closes
 * the file. Nothing from earlier calls affects the result.
 */
package gus05.entity.gus.file.editor.jar.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class JarEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register
{
	private JTextArea textArea = new JTextArea();
	private JarFile jarFile;

@Override public String getName()
{
return "gus.file.editor.jar.editor1";
}

@Override public String getCreationDate()
{
return "2006.07.15";
}

public JarEditor1()
{
	textArea.setEditable( false );
}

@Override public JComponent gui()
{
return textArea;
}

@Override public void give( Object data ) throws Exception
{
	// The argument must be a File, so any other type fails this cast before anything is shown.
	File file = (File)data;
	// The file is opened read-only with signature verification on. The text area keeps its old
	// content if opening fails.
	jarFile = new JarFile( file, true, ZipFile.OPEN_READ );
	StringBuffer strBuffer = new StringBuffer();
	Enumeration enu = jarFile.entries();
	while ( enu.hasMoreElements() ) {
		JarEntry jarEntry = (JarEntry) enu.nextElement();
		strBuffer.append( jarEntry.getName() + "\n" );
	}
	textArea.setText( strBuffer.toString() );
	jarFile.close();
}

@Override public void register( String key, Object value ) throws Exception
{}

}

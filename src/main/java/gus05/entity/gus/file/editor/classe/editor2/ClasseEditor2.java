/*
 * Displays a Java class file as text: each file given goes to a ClassFileParser, which was built
 * with the text area that gui() returns and writes its output there.
 */
package gus05.entity.gus.file.editor.classe.editor2;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ClasseEditor2 extends DefaultSupport implements Entity,
		Give, Graphic, Register {

	private JTextArea area = new JTextArea();
	/**
	 * Parser and view share one text area for the editor's whole lifetime.
	 */
	private ClassFileParser parser = new ClassFileParser(area);
	private File file;

	public String getName() {
		return "gus.file.editor.classe.editor2";
	}

	public String getCreationDate() {
		return "2007.04.26";
	}

	public ClasseEditor2() throws Exception {
	}

	public void give(Object input) throws Exception {
		file = (File) input;
		parser.parse(file);
	}

	public JComponent gui() {
		return area;
	}

	/**
	 * Any key throws, so when a holder forwards register while this editor is current, the
	 * exception passes back to the caller.
	 */
	public void register(String key, Object value) throws Exception {
		throw new Exception("Unknown key: " + key);
	}

}

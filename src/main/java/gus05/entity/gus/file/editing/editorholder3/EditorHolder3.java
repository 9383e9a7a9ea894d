/*
 * Chooses an editor service for each file it is given, by the lower-cased file extension, and
 * shows that editor inside a shift panel. give() looks up the editor name and switches editors
 * when the name differs from the current one, then passes the file on. Editors are created on
 * first use and kept by name for reuse. register, execute and most retrieve keys go to the current
 * editor, while the extension maps and the current name are answered here.
 */
package gus05.entity.gus.file.editing.editorholder3;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public class EditorHolder3 extends DefaultSupport implements Entity,
		Graphic, Give, Register, Retrieve, Execute, ActionListener {

	/**
	 * Editor name used for any extension missing from editorNames, including files with no
	 * extension.
	 */
	public static final String DEFAULTNAME = "gus.file.editor.fileinfo.editor1";

	private Service editor;
	private Service shift = Outside.service(this,
			"gus.graphic.panel.shiftpanel");
	private JScrollPane scroll;
	private JPanel panel;
	private String editorName;
	/**
	 * Editors created so far, keyed by editor name, so extensions that share a name (htm and html,
	 * or txt, java and log) share one instance and its state.
	 */
	private HashMap editorObjects = new HashMap();
	/**
	 * Maps each extension to an editor name. Keys must be lower case to match what
	 * getFileExtension returns, and retrieve hands out this map itself.
	 */
	private HashMap editorNames = new HashMap();
	private HashMap editorInfos = new HashMap();

	public String getName() {
		return "gus.file.editing.editorholder3";
	}

	public String getCreationDate() {
		return "2009.12.02";
	}

	public EditorHolder3() throws Exception {
		// The maps are filled before any file can arrive; no editor exists yet, so getEditorGui
		// yields null until the first give.
		init();
		scroll = new JScrollPane();
		// The anonymous Graphic defers to getEditorGui, so the shift panel asks for whatever
		// editor is current rather than holding a fixed component.
		panel = (JPanel) shift.transform(new Graphic() {
			public JComponent gui() {
				return getEditorGui();
			}
		});
	}

	private void init() {

		put("jpg", "gus.graphic.panel.screen.image", "Editor for JPEG images");
		put("gif", "gus.file.editor.gif.editor1", "Editor for GIF icon files");
		put("bmp", "gus.file.editor.bmp.editor1", "Editor for BMP images");
		put("htm", "gus.file.editor.html.editor1", "Editor for Web pages");
		put("html", "gus.file.editor.html.editor1", "Editor for Web pages");
		put("rtf", "gus.file.editor.rtf.editor1",
				"Editor for Rich Text Format files");

		put("zip", "gus.file.editor.zip.editor2", "Editor for ZIP achive files");
		put("jar", "gus.file.editor.jar.editor1", "Editor for JAR files");

		put("properties", "gus.file.editor.prop.editor4",
				"Editor for properties text files");
		put("txt", "gus.file.editor.string.editor1", "Editor for text files");
		put("java", "gus.file.editor.string.editor1",
				"Editor for Java source files");
		put("log", "gus.file.editor.string.editor1", "Editor for log text files");

		put("csv", "gus.file.editor.string.table.csv.editor1",
				"Editor for CSV files");

		put("lnk", "gus.file.editor.string.lnk.editor1",
				"Editor for Windows link files");

		put("class", "gus.file.editor.classe.editor2",
				"Editor for Java class files");

		put("hexa", "gus.file.editor.hexa.editor2", "Editor for Hexa files");

		put("sqlite", "gus.file.editor.sqlitedb.editor1",
				"Editor for SQLite files");
	}

	private void put(String extension, String editorName, String info) {
		editorNames.put(extension, editorName);
		editorInfos.put(extension, info);
	}

	public JComponent gui() {
		return panel;
	}

	/**
	 * Keys are dropped silently until a file has been given; after that the current editor
	 * decides, and ClasseEditor2, for one, throws for any key.
	 */
	public void register(String key, Object value) throws Exception {
		if (editor != null) {
			editor.register(key, value);
		}
	}

	public void execute() throws Exception {
		if (editor != null) {
			editor.execute();
		}
	}

	/**
	 * These three local keys take precedence over the same keys on the editor; any other key
	 * returns null until an editor exists.
	 */
	public Object retrieve(String key) throws Exception {
		if (key.equals("editorName")) {
			return editorName;
		}
		if (key.equals("editorNames")) {
			return editorNames;
		}
		if (key.equals("editorInfos")) {
			return editorInfos;
		}
		if (editor != null) {
			return editor.retrieve(key);
		}
		return null;
	}

	/**
	 * On the first call editorName is null, so changeEditor always runs before editor.give, and
	 * editor is never null there.
	 */
	public void give(Object input) throws Exception {
		File file = (File) input;
		String name = findEditorName(file);
		// Giving a.txt and then b.java keeps the same editor, since both map to the string editor;
		// giving c.gif afterwards switches.
		if (editorName == null || !editorName.equals(name)) {
			changeEditor(name);
		}
		editor.give(file);
	}

	private JComponent getEditorGui() {
		if (editor == null) {
			return null;
		}
		JComponent component = editor.gui();
		if (component == null) {
			return null;
		}
		if (component instanceof Scrollable) {
			scroll.setViewportView(component);
			return scroll;
		}
		return component;
	}

	/**
	 * The parameter hides the field, so the field is set first and this.editorName is used from
	 * then on.
	 */
	private void changeEditor(String editorName) throws Exception {
		this.editorName = editorName;
		if (editor != null) {
			// Detaching keeps the hidden editor's events from being relayed; it stays cached and
			// is reattached if it is chosen again.
			editor.removeActionListener(this);
		}
		if (editorObjects.containsKey(editorName)) {
			editor = (Service) editorObjects.get(editorName);
		} else {
			editor = Outside.service(this, this.editorName);
			editorObjects.put(this.editorName, editor);
		}
		editor.addActionListener(this);
		// the shift panel refreshes its content from getEditorGui()
		((ActionListener) panel).actionPerformed(null);
		editorChanged();
	}

	private void editorChanged() {
		send(this, "editorChanged()");
	}

	public void actionPerformed(ActionEvent event) {
		send(this, event.getActionCommand());
	}

	private String findEditorName(File file) {
		String fileExtension = getFileExtension(file);
		if (editorNames.containsKey(fileExtension)) {
			return (String) editorNames.get(fileExtension);
		}
		return DEFAULTNAME;
	}

	/**
	 * Takes the text after the last dot, lower-cased: "Photo.JPG" gives "jpg", "a.tar.gz" gives
	 * "gz" (no match, so the default editor), and "README" gives "". split drops trailing empty
	 * parts, so "notes." also gives "".
	 */
	private String getFileExtension(File file) {
		String[] parts = file.getName().split("\\.");
		if (parts.length > 1) {
			return parts[parts.length - 1].toLowerCase();
		}
		return "";
	}

}

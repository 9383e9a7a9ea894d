/*
 * Displays every image in the given file's directory that shares its extension as a grid of icons,
 * with the given file highlighted. give() records the directory and the lowercase extension. It
 * reloads icons only when one of them differs from the previous call, so stepping through files of
 * one folder reuses the loaded grid.
 */
package gus05.entity.gus.file.editor.gif.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class GifEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register {

	public String getName() {
		return "gus.file.editor.gif.editor1";
	}

	public String getCreationDate() {
		return "2006.07.15";
	}

	private JPanelViewIcon panel = new JPanelViewIcon();	
	private File file;
	
	private String ext;
	private File dir;
	private File[] files;	
	private Icon[] icons;

	public JComponent gui() {
		return panel;
	}

	public void register(String s, Object o) throws Exception { }

	public void give(Object o) throws Exception {
		this.file = (File) o;
		String ext = extension(file);
		File dir = file.getParentFile();
		// On the first call both fields are null, so a rebuild always happens. dir and ext must be
		// stored before rebuildPanel(), because its filter reads this.ext.
		if (directoryChanged(dir) || extensionChanged(ext)) {
			this.dir = dir;
			this.ext = ext;
			rebuildPanel();
		}
		int index = findFileIndex();
		this.panel.select(index);
	}

	private boolean directoryChanged(File f) {
		return this.dir == null || this.dir.equals(f) == false;
	}
	
	private boolean extensionChanged(String ext) {
		return this.ext == null || this.ext.equals(ext) == false;
	}

	private void rebuildPanel() {
		this.files = dir.listFiles(new FileFilter(){public boolean accept(File file) {
			return extension(file).equals(ext);
		}});
		this.icons = new Icon[ files.length ];
		for (int i=0; i<files.length; i++)
			this.icons[i] = new ImageIcon(files[i].getAbsolutePath());
		this.panel.init(icons);
	}
	
	/**
	 * Returns the lowercased text after the last dot, so "Photo.v2.GIF" gives "gif"; a name
	 * without a dot gives an empty string.
	 */
	private String extension(File f) {
		String[] a = f.getName().split("\\.");
		if (a.length > 1)
			return a[ a.length -1 ].toLowerCase();
		return "";
	}

	/**
	 * Gives -1 when the file is not in the listing, which select() turns into no highlight.
	 */
	private int findFileIndex() {
		for (int i=0; i<files.length; i++)
			if (files[i].equals(file))
				return i;
		return -1;
	}

}

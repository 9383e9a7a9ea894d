/*
 * Shows six read-only properties of a file through a form component built by the
 * gus.collection.map.form1 service. The constructor hands that service one map that holds all six
 * keys. give() refills the same map from the received File and then calls execute() on the
 * component. register() ignores its arguments.
 */
package gus05.entity.gus.file.editor.fileinfo.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;

public class FileInfoEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register {
	
	public static final String NAME = "name";
	public static final String LENGTH = "length";
	public static final String LASTMODIFIED = "last modified";
	public static final String CANREAD = "can read";
	public static final String CANWRITE = "can write";
	public static final String DIR = "dir";
	
	private File file;
	private HashMap map;

	public String getName() {
		return "gus.file.editor.fileinfo.editor1";
	}

	public String getCreationDate() {
		return "2006.07.15";
	}

	private Service form = Outside.service(this, "gus.collection.map.form1");
	private JComponent comp;

	
	/**
	 * Every key is preset to an empty string, so the map passed to transform() already has all six
	 * entries. The returned component must implement Register, and Execute for updateMap().
	 */
	public FileInfoEditor1() throws Exception {
		this.map = new HashMap();
		map.put(NAME, "");
		map.put(LENGTH, "");
		map.put(LASTMODIFIED, "");
		map.put(CANREAD, "");
		map.put(CANWRITE, "");
		map.put(DIR, "");
		this.comp = (JComponent) form.transform(map);
		((Register) comp).register("editable", Boolean.FALSE);
	}
	
	public JComponent gui() {
		return comp;
	}

	public void register(String s, Object o) throws Exception { }

	public void give(Object o) throws Exception {
		this.file = (File) o;
		updateMap();
	}

	private void updateMap() {
		try {
			map.put(NAME        , file.getName());
			map.put(LENGTH      , "" + file.length());
			// Last modified is stored as a Date, while the other values become Strings by
			// concatenation with an empty string. Any failure goes to Outside.err instead of being
			// thrown to the caller of give().
			map.put(LASTMODIFIED, new Date(file.lastModified()));
			map.put(CANREAD     , "" + file.canRead());
			map.put(CANWRITE    , "" + file.canWrite());
			map.put(DIR         , "" + file.isDirectory());
			((Execute) comp).execute();
		} catch (Exception e) {
			Outside.err(this, "updateMap()", e);
		}
	}
	
}

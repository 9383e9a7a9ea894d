/*
 * Builds a panel that lists the file extensions the editor holder supports with their
 * descriptions, by passing the holder's editorInfos map to a map form service.
 */
package gus05.entity.gus.file.editing.editorholder3.supportedtypepanel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SupportedTypePanel implements Entity,
		Graphic {

	private Service editorHolder = Outside.service(this, "gus.file.editing.editorholder3");

	private Service form = Outside.service(this, "gus.collection.map.form2.n");

	/**
	 * Field initializers run in order before the constructor body, so infoMap is already set when
	 * form.transform uses it.
	 */
	private Map infoMap = (Map) editorHolder.retrieve("editorInfos");

	private JPanel panel;

	public String getName() {
		return "gus.file.editing.editorholder3.supportedtypepanel";
	}

	public String getCreationDate() {
		return "2009.12.04";
	}

	public SupportedTypePanel() throws Exception {
		panel = (JPanel) form.transform(infoMap);
	}

	public JComponent gui() {
		return panel;
	}

}

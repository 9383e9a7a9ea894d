/*
 * Shows a BMP image file: the BMP reader service turns the given file into an Image for an image
 * screen service, and the reader's info text goes into a label under the picture. The panel is
 * built once in the constructor; each give only updates the label and the screen.
 */
package gus05.entity.gus.file.editor.bmp.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BmpEditor1 extends DefaultSupport implements Entity,
		Graphic, Give, Register {

	private Service screen = Outside.service(this, "gus.graphic.panel.screen.image");
	private Service bmpReader = Outside.service(this, "gus.file.read.bmp");
	private JPanel panel;
	private JLabel infoLabel = new JLabel(" ");

	public String getName() {
		return "gus.file.editor.bmp.editor1";
	}

	public String getCreationDate() {
		return "2006.07.15";
	}

	public BmpEditor1() throws Exception {
		panel = new JPanel(new BorderLayout());
		panel.add(screen.gui(), BorderLayout.CENTER);
		panel.add(infoLabel, BorderLayout.SOUTH);
	}

	public JComponent gui() {
		return panel;
	}

	public void give(Object input) throws Exception {
		File file = (File) input;
		Image image = (Image) bmpReader.transform(file);
		// Asked for after transform, so the text belongs to the file just read.
		String info = (String) bmpReader.retrieve("info");
		infoLabel.setText(info);
		screen.give(image);
	}

	/**
	 * Accepts and ignores every key, so register calls forwarded from a holder never fail here.
	 */
	public void register(String key, Object value) throws Exception {
	}

}

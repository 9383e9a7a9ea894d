/*
 * Shows the first LIMIT bytes of a file as hexadecimal pairs in a read-only text area and decodes
 * the current selection into a status label. The selection support service is given the text area
 * and reports to actionPerformed(). A "start()" command clears the label. A "stop()" command reads
 * the selected text, strips its spaces and prints the hex string with its byte count and whatever
 * byte, short, int, char and long values it parses into.
 */
package gus05.entity.gus.file.editor.hexa.editor2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HexaEditor2 extends DefaultSupport implements Entity, Graphic, Give, Register, ActionListener {

	public static final int LIMIT = 5000;
	
	public String getName() {
		return "gus.file.editor.hexa.editor2";
	}

	public String getCreationDate() {
		return "2007.03.02";
	}

	public Service selectionSupport = Outside.service(this, "gus.graphic.textcomp.selection.support1");
	
	private JPanel panel;
	private JTextArea textArea;
	private JLabel label;
	private File file;
	
	public HexaEditor2() throws Exception {
		this.textArea = new JTextArea();
		this.textArea.setWrapStyleWord(true);
		this.textArea.setLineWrap(true);
		this.textArea.setFont(new Font("Courier New", Font.PLAIN, 12));
		this.textArea.setEditable(false);
		this.label = new JLabel(" ");
		selectionSupport.give(textArea);
		selectionSupport.addActionListener(this);
		this.panel = new JPanel(new BorderLayout());
		this.panel.add(new JScrollPane(this.textArea), BorderLayout.CENTER);
		this.panel.add(this.label, BorderLayout.SOUTH);		
	}
	
	public JComponent gui() {
		return panel;
	}

	public void register(String s, Object o) throws Exception { }

	/**
	 * Each call rereads the file and replaces the whole text rather than appending.
	 */
	public void give(Object o) throws Exception {
		this.file = (File) o;
		String text = convertFromByteArray(loadByteArray());
		textArea.setText(text);
		textArea.setCaretPosition(0);
	}
	
	public void actionPerformed( ActionEvent e ) {
		String c = e.getActionCommand();
		if (c.equals("start()")) {
			start();
		}
		if (c.equals("stop()")) {
			stop();
		}
		
	}

	private void start() {
		label.setText(" ");
	}

	private void stop() {
		String s = textArea.getSelectedText();
		if (s == null)
			s = "";
		// Spaces are removed so the pairs join into one hex number, and a trailing half byte is
		// dropped.
		s = s.replace(" ", "");
		if (s.equals("")) {
			label.setText(" ");
			return;
		}
		if (s.length() % 2 == 1) {
			s = s.substring(0, s.length() - 1);
		}
		// Each parse runs on its own, so a value too large for a narrow type only skips that type.
		// Selecting "7F 00" gives s = "7F00" and [2], then no byte since 32512 exceeds 127, then
		// short, integer and long 32512 and the char with that code.
		int n = s.length() / 2;
		StringBuffer sb = new StringBuffer(s + " [" + n + "]");
		try {
			byte b = Byte.parseByte(s, 16);
			sb.append(" byte=" + b);
		} catch (Exception ex) { }
		try {
			short sh = Short.parseShort(s, 16);
			sb.append(" short=" + sh);
		} catch (Exception ex) { }
		try {
			int i = Integer.parseInt(s, 16);
			sb.append(" integer=" + i);
			sb.append(" char=" + (char) i);
		} catch (Exception ex) { }
		try {
			long l = Long.parseLong(s, 16);
			sb.append(" long=" + l);
		} catch (Exception ex) { }
		label.setText(sb.toString());
	}

	
	private byte[] loadByteArray() throws IOException {
		// At most LIMIT bytes are read, so a larger file shows only its first 5000 bytes.
		int len = Math.min((int) file.length(), LIMIT);
		FileInputStream fis = new FileInputStream(file);
		byte[] a = new byte[len];
		try {
			fis.read(a);
		} finally {
			fis.close();
		}
		return a;
	}
	
	/**
	 * Each byte becomes two hex digits plus a space, high nibble first.
	 */
	private String convertFromByteArray(byte[] a) {
		StringBuffer sb = new StringBuffer(2 * a.length);
		for (int i=0; i<a.length; i++) {
			sb.append(bitsToChar(a[i] >> 4));
			sb.append(bitsToChar(a[i] & 0xf));
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * The mask keeps only the low four bits, which matters because a[i] >> 4 sign-extends negative
	 * bytes. For 0xFF, which is -1, -1 >> 4 is -1 and -1 & 15 is 15, giving 'F', so the default
	 * branch is never reached.
	 */
	private char bitsToChar(int nr) {
		nr &= 15;
		switch (nr) {
			case  0: return '0';
			case  1: return '1';
			case  2: return '2';
			case  3: return '3';
			case  4: return '4';
			case  5: return '5';
			case  6: return '6';
			case  7: return '7';
			case  8: return '8';
			case  9: return '9';
			case 10: return 'A';
			case 11: return 'B';
			case 12: return 'C';
			case 13: return 'D';
			case 14: return 'E';
			case 15: return 'F';
			default: throw new IllegalArgumentException(nr + " is not a valid value for hexadecimal digit.");
		}
	}


	
}

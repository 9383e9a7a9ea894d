/*
 * Holds one current URL in a text field with an icon label, accepting it from the Enter key, from
 * give(), or through the dnd service. give() converts a URL, File or any object's text into a URL,
 * stores it, and rewrites the text field and tooltip. It then calls send so listeners learn of the
 * change, and provide() returns the stored URL. Each edit recolours the text: black only when the
 * normalized text equals the stored URL, red otherwise, so red marks text that has not been
 * accepted.
 */
package gus05.entity.gus.web.url.textfield1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.resources.IconProvider;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UrlTextField1 extends DefaultSupport implements Entity,Give,Provide,Graphic{

	public String getName()
	{ return "gus.web.url.textfield1";}

	public String getCreationDate()
	{ return "2006.08.19";}

	private Service dnd=Outside.service(this,"gus.graphic.dnd");

	private IconProvider iconProvider=(IconProvider)Outside.resource(this,"app.gui.icons");

	private URL url;
	private Icon urlIcon;
	private JPanel panel;
	private JLabel label=new JLabel();
	private JTextField textField;

	public UrlTextField1() throws Exception
	{
		urlIcon=iconProvider.getIcon("OBJECT_Url");
		label.setIcon(urlIcon);

		textField=new JTextField();

		textField.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent ae)
				{fromTextField();}
			}
		);

		textField.getDocument().addDocumentListener(
			new DocumentListener(){

				public void insertUpdate(DocumentEvent de){textChanged();}
				public void removeUpdate(DocumentEvent de){textChanged();}
				// Attribute changes do not alter the text, so only inserts and removals trigger a
				// recolour.
				public void changedUpdate(DocumentEvent de){}
			}
		);

		// The dnd service gets this object as both giver and provider, and uses the icon label as
		// the component to drag from or drop onto.
		dnd.register("give",this);
		dnd.register("provide",this);
		dnd.register("comp",label);

		panel=new JPanel(new BorderLayout());
		panel.add(label,"West");
		panel.add(textField,"Center");
	}

	/**
	 * Malformed text is ignored silently: the previous URL stays and the text stays red.
	 */
	private void fromTextField()
	{
		try
		{
			String _url_str=textField.getText();
			URL _url=new URL(normalize(_url_str));
			give(_url);
		}
		catch(MalformedURLException mue){}
		catch(Exception e)
		{Outside.err(this,"fromTextField()",e);}
	}

	/*Graphic----------------------------------------------------------------*/

	public javax.swing.JComponent gui()
	{return panel;}

	/*Service1----------------------------------------------------------------*/

	public Object provide() throws Exception
	{return url;}

	/**
	 * If conversion throws, url is not assigned, so the previous value and display stay unchanged.
	 */
	public void give(Object obj) throws Exception
	{
		url=toURL(obj);
		handleURL();
	}

	private URL toURL(Object obj)
	throws MalformedURLException
	{
		if(obj instanceof URL)
		{return (URL)obj;}

		// A File is converted through toURI(), which gives an absolute file: URL.
		if(obj instanceof File)
		{return ((File)obj).toURI().toURL();}

		// A null obj fails here with NullPointerException.
		return (new URL(normalize(obj.toString())));
	}

	private void handleURL()
	{
		label.setToolTipText(url.toString());
		// setText fires a removal and then an insertion. The last recolour compares the new text
		// with url, which now match, so the text ends black.
		textField.setText(url.toString());
		send(this,"handleURL()");
	}

	/*Other*-------------------------------------------------------------------*/

	private void textChanged()
	{
		// Until a URL is accepted, any typed text shows red.
		if(url==null)
		{textField.setForeground(Color.RED);}

		else if(url.toString().equals(normalize(textField.getText())))
		{textField.setForeground(Color.BLACK);}

		else
		{textField.setForeground(Color.RED);}
	}

	private String normalize(String input_url_str)
	{
		// Any colon counts as a scheme, so "host:8080" gets no prefix.
		if(! input_url_str.contains(":"))
		{input_url_str="http://"+input_url_str;}

		return input_url_str;
	}
}

/*
 * Builds a small Swing form with URL, output-file, login and password fields and a start button.
 * Clicking the button reads all four values at that moment and registers them on the download
 * dialog service under the keys "file", "url", "login" and "password". It then calls that
 * service's execute(). Any exception while collecting the values or executing goes to Outside.err,
 * so nothing is thrown back to the Swing event thread.
 */
package gus05.entity.gus.web.download.filedownloader.monitor.dialog1.auth1.demo;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileDownloaderDialog1Auth1Demo implements Entity, Graphic, ActionListener{

	public String getName()
	{ return "gus.web.download.filedownloader.monitor.dialog1.auth1.demo";}

	public String getCreationDate()
	{ return "2009.01.30";}

	/**
	 * These services are resolved in field initializers, which run before the constructor body, so
	 * the constructor can already call register() and gui() on them.
	 */
	private Service
	dialog1=Outside.service(this,"gus.web.download.filedownloader.monitor.dialog1.auth1"),
	urlTextField =Outside.service(this,"gus.web.url.textfield1"),
	output_fileLabel =Outside.service(this,"gus.file.label.load.filelabel"),
	form=Outside.service(this,"gus.graphic.panel.form1");
	
	private JPanel panel;
	private JTextField
	field_login=new JTextField(),
	field_password=new JTextField();
	private JButton button;

	public FileDownloaderDialog1Auth1Demo() throws Exception
	{
		form.register(" url: ",urlTextField.gui());
		form.register(" file: ", output_fileLabel.gui());
		form.register(" login: ", field_login);
		form.register(" password: ", field_password);
		button=new JButton("start");
		button.addActionListener(this);
		// The form fills the centre and the button sits in the south region, so the button keeps
		// its height when the panel is resized.
		panel=new JPanel(new BorderLayout());
		panel.add(form.gui(),"Center");
		panel.add(button,"South");
	}

	/*Graphic-----------------------------------------------------------------------*/

	public JComponent gui()
	{return panel;}

	/*ActionListener----------------------------------------------------------------*/

	public void actionPerformed(ActionEvent ae)
	{startDownload();}

	private void startDownload()
	{
		try
		{
			// The URL and file come from the widgets' provide() at click time, not at
			// construction, so later edits or drops in those widgets are picked up.
			File _file=(File)output_fileLabel.provide();
			URL _url=(URL)urlTextField.provide();
			String _login=field_login.getText();
			String _password=field_password.getText();
			// All four values are registered before execute() is called; the dialog service is
			// given the same keys elsewhere in this document.
			dialog1.register("file",_file);
			dialog1.register("url",_url);
			dialog1.register("login",_login);
			dialog1.register("password",_password);
			dialog1.execute();
		}
		catch(Exception e)
		{Outside.err(this,"startDownload()",e);}
	}
}

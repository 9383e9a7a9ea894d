package gus05.entity.gus.app.watchrelease.menu;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.awt.Color;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Given a new release {timeStamp, fileName}, adds a menu to the main window's menu bar whose entry
 * downloads the release into storeDir, then tells where it is.
 */
public class ReleaseMenu implements Entity, Give
{
	public String getName()			{return "gus.app.watchrelease.menu";}
	public String getCreationDate()	{return "2009.02.15";}


	public final static String MENU = "New release";

	private Service downloadFile;
	private JFrame frame;
	private PrintStream out;

	public ReleaseMenu()
		throws Exception
	{
		downloadFile = Outside.service
			(this, "gus.app.watchrelease.downloadfile");

		frame = (JFrame) Outside
			.resource(this, "app.gui.frame");

		out = (PrintStream) Outside
			.resource(this, "out");
	}

	public void give(Object obj)
		throws Exception
	{
		final String[] release = (String[]) obj;

		final JMenu menu = new JMenu(MENU);
		menu.setForeground(Color.RED);

		JMenuItem item = new JMenuItem("Download "+release[1]);
		// The download waits for its end, so it runs apart from the event thread.
		item.addActionListener(e -> new Thread(() -> download(release)).start());
		menu.add(item);

		SwingUtilities.invokeLater(() ->
		{
			JMenuBar bar = frame.getJMenuBar();
			if(bar == null) frame.setJMenuBar(bar = new JMenuBar());
			bar.add(menu);
			bar.revalidate();
		});
	}

	private void download(String[] release)
	{
		try
		{
			downloadFile.give(release);
			File file = (File) downloadFile.provide();

			String message = file == null ? "Download of "+release[1]+" failed" :
				"New release downloaded in: "+file.getAbsolutePath();
			out.println(message);
			JOptionPane.showMessageDialog(frame, message, MENU,
				JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception e)
		{
			Outside.err(this, "download(String[])", e);
		}
	}
}

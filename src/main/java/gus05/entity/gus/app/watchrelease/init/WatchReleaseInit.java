/*
 * Checks at startup, and again on later events, whether a newer release is online. The constructor
 * shows a confirmation if launched with "releaseinstalled=...", tries start(), then listens to the
 * online-watching and release-properties services so each of their actions retries. start() runs
 * perform() on a new thread only if nothing was detected yet, no check is running and online
 * watching's filter allows it; perform() hands a newer release to the menu service.
 */
package gus05.entity.gus.app.watchrelease.init;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JOptionPane;

public class WatchReleaseInit implements Entity, Runnable, ActionListener
{
	public String getName()			{return "gus.app.watchrelease.init";}
	public String getCreationDate()	{return "2009.02.15";}


	public final static String KEY_LATEST = "latest";
	public final static String PARAM_RELEASEINSTALLED = "releaseinstalled";

	private Service onlineWatching;
	private Service retrieveProp;
	private Service menuHolder;
	private Service checkFileName;

	private String[] args;
	private PrintStream out;
	private Properties prop;

	public WatchReleaseInit()
		throws Exception
	{
		onlineWatching = Outside.service(this,
			"gus.watching.online");

	  	retrieveProp = Outside.service(this,
			"gus.app.watchrelease.getreleaseprop");

		menuHolder = Outside.service(this,
			"gus.app.watchrelease.menu");

		checkFileName = Outside.service(this,
			"gus.app.watchrelease.checkfilename");

		args = (String[]) Outside
			.resource(this, "app.args");

		out = (PrintStream) Outside.
			resource(this, "out");

		checkArgs();
		start();

		onlineWatching.addActionListener(this);
		retrieveProp.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event)
	{ start(); }

	private void start()
	{
		try
		{
			// detected stays true once a newer release reaches the menu, so checks stop; running
			// blocks overlapping threads.
			if(detected) return;
			if(running) return;

			if(!onlineWatching.filter(null)) return;

			running = true;
			new Thread(this).start();
		}
		catch(Exception e)
		{
			Outside.err(this, "start()", e);
		}
	}

	private boolean detected = false;
	private boolean running = false;

	public void run()
	{
		perform();
		running = false;
	}

	private void perform()
	{
		try
		{
			prop = (Properties) retrieveProp.provide();

			if(prop == null) return;
			if(prop.isEmpty()) return;

			// "latest" holds the key of the newest entry, whose value is the release file name
			// that checkFileName compares with this build. Example: latest=r5 and
			// r5=gus_1.2_x_3.4.zip.
			String latestKey = prop.getProperty(KEY_LATEST);
			String latestValue = prop.getProperty(latestKey);

			out.println("latest online release: "+latestKey+
																			":"+latestValue);

			if(isNotUpToDate(latestValue))
			{
				out.println("WARNING: current app version"+
																	" is not up to date !");

				String[] release = new String[2];
				release[0] = latestKey;
				release[1] = latestValue;

				menuHolder.give(release);
				// Set only after the menu accepted the release; an exception from give() leaves it
				// false so a later event retries.
				detected = true;
			}
			else out.println("current app version is up to date");
		}
		catch(Exception e)
		{
			Outside.err(this, "perform()", e);
		}
	}

	private boolean isNotUpToDate(String releaseValue)
		throws Exception
	{
		return checkFileName.filter(releaseValue);
	}

	private void checkArgs()
	{
		String param;

		param = PARAM_RELEASEINSTALLED;

		for(int i=0; i<args.length; i++)
		{
			if(!args[i].startsWith(param+'=')) continue;

			// Example: "releaseinstalled=1.2" gives "1.2"; only the first matching argument is
			// shown.
			String str = args[i]
				.substring(param.length()+1);

			JOptionPane.showMessageDialog(null, "Release "+
				str+" was successfuly installed",
				"Installation complete",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	}
}

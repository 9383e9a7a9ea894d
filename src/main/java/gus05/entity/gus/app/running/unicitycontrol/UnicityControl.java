/*
 * Keeps a second copy of the application from running, using a marker file named "ctr" in the
 * default directory as a heartbeat. The constructor records whether the file exists, then after
 * DELAY ms check() compares again: a change means another instance is toggling it, so the exit
 * service runs. From then on changeTask creates or deletes the file every DELAY ms, giving later
 * instances the change they look for.
 */
package gus05.entity.gus.app.running.unicitycontrol;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UnicityControl implements Entity
{
	public String getName()			{return "gus.app.running.unicitycontrol";}
	public String getCreationDate()	{return "2008.11.22";}


	/**
	 * Serves both as the wait before the single check and as the toggle period.
	 */
	public final static long DELAY = 500;

	private Service executeExit;

	private Timer timer;
	private TimerTask checkTask;
	private TimerTask changeTask;

	private File ctrFile;
	private boolean initial;

	/**
	 * A running instance toggles the "ctr" file every DELAY ms.
	 * If the file state has changed after the first DELAY,
	 * another instance is already running and the app exits.
	 */

	public UnicityControl()
		throws Exception
	{
		executeExit = Outside.service(this, "app.executeexit");

		File dir = (File)Outside.
			resource(this, "defaultdir");

		ctrFile = new File(dir, "ctr");

		initial = ctrFile.exists();

		checkTask = new TimerTask()
		{
			public void run()
			{
				check();
			}
		};

		changeTask = new TimerTask()
		{
			public void run()
			{
				change();
			}
		};

		timer = new Timer();
		timer.schedule(checkTask, DELAY);
	}

	private void check()
	{
		if(ctrFile.exists() != initial)
			exit();

		timer.schedule(changeTask, new Date(), DELAY);
	}

	private void change()
	{
		if(ctrFile.exists()) delete();
		else create();
	}

	private void create()
	{
		try{ ctrFile.createNewFile(); }
		catch(Exception e){}
	}

	private void delete()
	{ ctrFile.delete(); }

	private void exit()
	{
		try{ executeExit.execute(); }
		catch(Exception e)
		{ Outside.err(this, "exit()", e); }
	}
}

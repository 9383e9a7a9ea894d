/*
 * The constructor checks the site once, then a daemon Timer runs watch on its own background
 * thread. The boolean flag is shared between that thread and callers of filter, which ignores its
 * argument. Events go out through the send inherited from DefaultSupport, on the timer thread.
 */
package gus05.entity.gus.watching.online;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.tools.DefaultSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * filter is true while the release site (urlroot_release) answers. The site is asked at
 * creation and then every PERIOD ms; each change sends "online()" or "offline()".
 */
public class OnlineWatching extends DefaultSupport implements Entity, Filter
{
	public String getName()			{return "gus.watching.online";}
	public String getCreationDate()	{return "2009.02.15";}


	/**
	 * Milliseconds between two checks; it is also the delay before the first timed check.
	 */
	public final static long PERIOD = 5000;
	/**
	 * Milliseconds allowed for connecting and, separately, for reading, so one check can take
	 * about twice this value.
	 */
	public final static int TIMEOUT = 3000;

	private URL url;
	private boolean online;
	private Timer timer;

	public OnlineWatching()
		throws Exception
	{
		url = new URL((String) Outside.resource(this, "urlroot_release"));
		// The first check runs in the constructor, so creating the entity can block for up to the
		// two timeouts.
		online = answers();

		// A daemon timer does not keep the JVM alive when the rest of the program ends.
		timer = new Timer(true);
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				watch();
			}
		}, PERIOD, PERIOD);
	}

	public boolean filter(Object obj)
		throws Exception
	{ return online; }

	private void watch()
	{
		boolean answers = answers();
		// Only a change fires an event, so repeated equal results stay silent.
		if(answers == online) return;

		online = answers;
		send(this, online ? "online()" : "offline()");
	}

	/**
	 * Any answer counts, an error status too.
	 */
	private boolean answers()
	{
		// For HTTP, reading the status code is enough to prove an answer. Other protocols must
		// open a stream. Any exception, including a timeout, counts as offline.
		try
		{
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if(conn instanceof HttpURLConnection)
			{
				((HttpURLConnection) conn).getResponseCode();
				((HttpURLConnection) conn).disconnect();
			}
			else conn.getInputStream().close();
			return true;
		}
		catch(Exception e)
		{ return false; }
	}
}

/*
 * Opens a mailto link in a desktop application, choosing the command by operating system. give
 * sends the address to mailTo_windows or mailTo_mac, and any other system gets an exception that
 * names it. Each method starts the external command without waiting for it, then logs the address.
 */
package gus05.entity.gus.env.all.command.mailto;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;

public class CommandMailTo implements Entity, Give
{
	public String getName()    {return "gus.env.all.command.mailto";}
	public String getCreationDate() {return "2009.02.03";}

	private PrintStream out = (PrintStream) Outside.resource(this, "out"); // resource

	private String os = System.getProperty("os.name");
	/**
	 * The OS name is lowercased and matched by substring, so "Mac OS X" passes the mac test.
	 * Windows is tested first in give.
	 */
	private boolean isWindows = os.toLowerCase().contains("windows"); // "Windows XP",...
	private boolean isMac     = os.toLowerCase().contains("mac");     // "Mac OS X",...


	public CommandMailTo() throws Exception
	{
	}


	/**
	 * @param value (String) the mailto address
	 */
	@Override
	public void give(Object value) throws Exception
	{
		if(isWindows)
			mailTo_windows((String) value);
		else
			if(isMac)
				mailTo_mac((String) value);
			else
				throw new Exception("OS not supported: "+os);
	}



	/**
	 * This method is public and does not check the OS, so a caller can run it on any system. The
	 * address is appended to "mailto:" unchanged.
	 */
	public void mailTo_windows(String address) throws Exception
	{
		String[] command = {"rundll32", "url.dll,FileProtocolHandler", "mailto:"+address};

		Runtime runtime = Runtime.getRuntime();
		runtime.exec(command);
		out.println("mailto: "+address+" for windows");
	}



	public void mailTo_mac(String address) throws Exception
	{
		// "open" -> "" or "mailto:myadress" ok, but is there a default mail client that opens & accepts mailto?
		String[] command = {"open", "-a", "/Applications/Safari.app", "mailto:"+address};

		Runtime runtime = Runtime.getRuntime();
		runtime.exec(command);
		out.println("mailto: "+address+" for mac");
	}

}

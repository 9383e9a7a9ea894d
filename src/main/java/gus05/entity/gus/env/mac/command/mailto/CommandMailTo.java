/*
 * Opens a mailto link on a Mac by running open with a fixed application path and the address
 * prefixed by "mailto:". The process is started but not awaited, so the log line is printed
 * whatever the application does with the link.
 */
package gus05.entity.gus.env.mac.command.mailto;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;

public class CommandMailTo implements Entity, Give
{
	public String getName()    {return "gus.env.mac.command.mailto";}
	public String getCreationDate() {return "2009.02.03";}

	private PrintStream out = (PrintStream) Outside.resource(this, "out"); // resource


	public CommandMailTo() throws Exception
	{
	}


	@Override
	public void give(Object value) throws Exception
	{
		String address = (String) value;

		// "open" -> "" or "mailto:myadress" ok, but is there a default mail client that opens & accepts mailto?
		String[] command = {"open", "-a", "/Applications/Safari.app", "mailto:"+address};

		Runtime runtime = Runtime.getRuntime();
		runtime.exec(command);
		out.println("mailto: "+address+" for mac");
	}
}

/*
 * Opens a mailto link on Windows through rundll32 and the FileProtocolHandler of url.dll, passing
 * "mailto:" plus the address unchanged. The process is started without waiting for it, and then
 * the address is logged.
 */
package gus05.entity.gus.env.windows.command.mailto;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;

public class CommandMailTo implements Entity, Give
{
	public String getName()    {return "gus.env.windows.command.mailto";}
	public String getCreationDate() {return "2009.02.03";}

	private PrintStream out = (PrintStream) Outside.resource(this, "out"); // resource


	public CommandMailTo() throws Exception
	{
	}


	@Override
	public void give(Object value) throws Exception
	{
		String address = (String) value;
		String[] command = {"rundll32", "url.dll,FileProtocolHandler", "mailto:"+address};

		Runtime runtime = Runtime.getRuntime();
		runtime.exec(command);
		out.println("mailto: "+address+" for windows");
	}
}

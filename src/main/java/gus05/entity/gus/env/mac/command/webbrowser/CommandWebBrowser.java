/*
 * Displays a URL on a Mac: toURL checks and converts the given value, then open runs with a fixed
 * application path and the URL text. The process is not awaited, so the log line reports the
 * launch, not the page load.
 */
package gus05.entity.gus.env.mac.command.webbrowser;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;
import java.net.URL;

public class CommandWebBrowser implements Entity, Give
{
	public String getName()    {return "gus.env.mac.command.webbrowser";}
	public String getCreationDate() {return "2008.12.17";}

	private PrintStream out = (PrintStream) Outside.resource(this, "out"); // resource


	public CommandWebBrowser() throws Exception
	{
	}


	@Override
	public void give(Object value) throws Exception
	{
		URL url = toURL(value);

		String[] command = {"open", "-a", "/Applications/Safari.app", url.toString()};
		Runtime runtime = Runtime.getRuntime();
		runtime.exec(command);
		out.println("displaying url: "+url.toString()+" for mac");
	}

	

	private URL toURL(Object value) throws Exception
	{
		// Null or an empty string fails early. Any other value that is not a URL goes through
		// toString, so text without a scheme makes the URL constructor throw.
		if(value == null || value.equals(""))
			throw new Exception("Undefined URL");

		if(value instanceof URL)
			return (URL) value;

		return new URL(value.toString()); // that will throw an exception if issue
	}
}

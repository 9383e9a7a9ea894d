/*
 * Displays a URL on Windows: toURL checks and converts the value, then rundll32 with the
 * FileProtocolHandler of url.dll is started on the URL text. The process is not awaited, and the
 * URL is logged.
 */
package gus05.entity.gus.env.windows.command.webbrowser;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;
import java.net.URL;

public class CommandWebBrowser implements Entity, Give
{
	public String getName()    {return "gus.env.windows.command.webbrowser";}
	public String getCreationDate() {return "2008.12.06";}

	private PrintStream out = (PrintStream) Outside.resource(this, "out"); // resource


	public CommandWebBrowser() throws Exception
	{
	}


	@Override
	public void give(Object value) throws Exception
	{
		URL url = toURL(value);

		String[] command = {"rundll32", "url.dll,FileProtocolHandler", url.toString()};
		Runtime runtime = Runtime.getRuntime();
		runtime.exec(command);
		out.println("displaying url: "+url.toString()+" for windows");
	}

	

	private URL toURL(Object value) throws Exception
	{
		// A URL object passes through unchanged, and null or "" throws "Undefined URL". Other
		// values are turned into text and parsed, so malformed text raises MalformedURLException.
		if(value == null || value.equals(""))
			throw new Exception("Undefined URL");

		if(value instanceof URL)
			return (URL) value;

		return new URL(value.toString()); // that will throw an exception if issue
	}
}

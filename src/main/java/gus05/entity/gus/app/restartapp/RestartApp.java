/*
 * Relaunches the running program as a new Java process, then shuts the current one down. The exit
 * service, the application object and the arguments are looked up once at construction and reused
 * by execute.
 */
package gus05.entity.gus.app.restartapp;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RestartApp implements Entity, Execute
{
	public String getName()			{return "gus.app.restartapp";}
	public String getCreationDate()	{return "2009.02.14";}


	private Service executeExit;
	private Object appObject;
	private String[] args;

	public RestartApp()
		throws Exception
	{
		executeExit = Outside.service(this, "app.executeexit");

		appObject = Outside.resource(this, "app.object");

		args = (String[]) Outside.resource(this, "app.args");
	}

	/**
	 * Starts the program again with the same Java, Java options, class path, main class and
	 * arguments, then exits this one.
	 */
	public void execute()
		throws Exception
	{
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin"+File.separator+"java").getPath());
		// These are the JVM options of the running process, such as heap settings, not the program
		// arguments.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		// The class of the application object is launched as the main class.
		command.add(appObject.getClass().getName());
		command.addAll(Arrays.asList(args));

		// inheritIO shares this console with the child, and start does not wait for it, so the new
		// process is already running when the exit below runs.
		new ProcessBuilder(command).inheritIO().start();

		executeExit.execute();
	}
}

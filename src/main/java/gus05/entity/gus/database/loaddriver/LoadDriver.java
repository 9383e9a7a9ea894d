/*
 * Registers a JDBC driver by class name: give loads the named class, creates an instance through
 * its no-argument constructor, registers it with DriverManager and then logs the name to the out
 * resource.
 */
package gus05.entity.gus.database.loaddriver;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;
import java.sql.Driver;
import java.sql.DriverManager;

public class LoadDriver implements Entity, Give
{
	public String getName()    {return "gus.database.loaddriver";}
	public String getCreationDate() {return "2009.02.18";}

	private PrintStream out = (PrintStream) Outside.resource(this, "out"); // resource


	public LoadDriver() throws Exception
	{
	}


	/**
	 * @param value (String) class name of the JDBC driver
	 */
	@Override
	public void give(Object value) throws Exception
	{
		// A value that is not a String fails here with a ClassCastException.
		String pathToDriver = (String) value;
		DriverManager.registerDriver((Driver) Class.forName(pathToDriver).newInstance());
		out.println("JDBC driver loaded: " + pathToDriver);
	}
}

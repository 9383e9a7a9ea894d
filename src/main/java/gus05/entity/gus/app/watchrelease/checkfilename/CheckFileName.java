/*
 * Decides whether a release file name announces a different build of this application, comparing
 * its parts with app.name, app.version and app.build from the application properties. filter()
 * returns true on a version or build difference, and false, after printing a warning, when the
 * name belongs to another application.
 */
package gus05.entity.gus.app.watchrelease.checkfilename;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;

import java.io.PrintStream;
import java.util.Map;

public class CheckFileName implements Entity, Filter
{
	public String getName()			{return "gus.app.watchrelease.checkfilename";}
	public String getCreationDate()	{return "2009.04.26";}


	private PrintStream out;
	private Map prop;
	private String appID;
	private String appVer;
	private String appBuild;

	public CheckFileName()
		throws Exception
	{
		out = (PrintStream)Outside
			.resource(this, "out");

		prop = (Map)Outside
			.resource(this, "app.prop.map");

		appID = (String)prop.get("app.name");
		appVer = (String)prop.get("app.version");
		appBuild = (String)prop.get("app.build");
	}

	public boolean filter(Object obj)
		throws Exception
	{
		String fileName = (String) obj;

		fileName = fileName(fileName);
		// The name must have at least four underscore-separated parts or indexing throws, and the
		// third part is never compared. Example: "gus_1.2_x_3.4.zip" becomes "gus_1.2_x_3.4",
		// giving name "gus", version "1.2" and build "34".
		String[] fileInfos = fileName.split("_");

		String fileAppName = fileInfos[0];
		String fileVersion = fileInfos[1];
		String fileBuild = fileInfos[3].replace(".", "");

		if(!appID.equals(fileAppName))
		{
			out.println("Wrong release access "+
				"information for this application !!! "+
				"(current app name = "+appID+")");

			return false;
		}

		if(!appVer.equals(fileVersion)) return true;
		if(!appBuild.equals(fileBuild)) return true;

		return false;
	}

	private String fileName(String fileName)
	{
		if(!fileName.contains(".")) return fileName;

		String[] fileNames = fileName.split("\\.");
		String ext = fileNames[fileNames.length-1];

		int length = ext.length();
		length++; //+"."

		return fileName.substring(0, fileName.length()-length);
	}
}

/*
 * Stores this application's release-access text in the shared default data map under the app name
 * and announces changes to listeners. provide() prefers the stored value, then the property
 * "app.releaseinfo." plus app name, else null.
 */
package gus05.entity.gus.app.watchrelease.infos;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.util.Map;

public class Infos extends DefaultSupport implements Entity, Give, Provide
{
	public String getName()			{return "gus.app.watchrelease.infos";}
	public String getCreationDate()	{return "2009.02.15";}


	private Map map;
	private String appName;
	private Map prop;

	public Infos()
		throws Exception
	{
		map = (Map) Outside
			.resource(this, "defaultdatamap");

		prop = (Map)Outside.resource
			(this, "app.prop.map");

		appName = (String) Outside
			.resource(this, "app.name");
	}

	public void give(Object obj)
		throws Exception
	{
		String value = (String)obj;

		if(value == null) return;
		// Null and unchanged values are ignored, so listeners hear only real changes.
		if(map.containsKey(appName))
		{
			if(value.equals(map.get(appName)))
				return;
		}

		map.put(appName, value);

		// An empty string is still stored, overriding any property default, but fires no
		// "infosUpdated()" event.
		if(value.equals("")) return;

		infosUpdated();
	}

	public Object provide()
		throws Exception
	{
		if(map.containsKey(appName))
			return map.get(appName);

		if(prop.containsKey
			("app.releaseinfo."+appName))
		{
			return prop.get
				("app.releaseinfo."+appName);
		}

		return null;
	}

	private void infosUpdated()
	{ send(this, "infosUpdated()"); }
}

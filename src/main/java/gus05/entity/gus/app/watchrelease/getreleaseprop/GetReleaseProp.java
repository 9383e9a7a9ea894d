/*
 * Loads the online release properties once and caches them. provide() parses the infos text as
 * place, user name and password lines, registers the credentials on the website service and
 * retrieves the Properties from place; listener calls pass through to the infos entity, so
 * observers hear when that text changes.
 */
package gus05.entity.gus.app.watchrelease.getreleaseprop;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Provide;
import gus05.framework.features.Support;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

public class GetReleaseProp implements Entity, Provide, Support
{
	public String getName()			{return "gus.app.watchrelease.getreleaseprop";}
	public String getCreationDate()	{return "2009.02.15";}


	private Service getReleaseProp;
	private Service getInfos;

	private Properties prop;

	public GetReleaseProp()
		throws Exception
	{
		getReleaseProp = Outside.service(this,
			"gus.website.restrict.getreleaseprop");

		getInfos = Outside.service
			(this, "gus.app.watchrelease.infos");
	}

	public Object provide()
		throws Exception
	{
		if(prop == null) initProp();
		return prop;
	}

	private void initProp()
		throws Exception
	{
		String infos;
		infos = (String) getInfos.provide();

		// Missing or empty infos return without setting prop, so provide() yields null and tries
		// again on its next call.
		if(infos == null) return;
		if(infos.equals("")) return;

		String[] infoParts = infos.split("\n");

		// Any other line count throws, also leaving prop null for a retry.
		if(infoParts.length != 3)
			throw new Exception(
				"Wrong info number: "+infoParts.length);

		String place = infoParts[0];
		String userName = infoParts[1];
		String password = infoParts[2];

		getReleaseProp.register("userName", userName);
		getReleaseProp.register("password", password);

		// Once non-null this is never reloaded here, even if the infos change later.
		prop = (Properties) getReleaseProp.retrieve(place);
	}

	/**
	 * Listener management is delegated to the infos
	 * entity, so listeners are notified each time it
	 * fires the "infosUpdated()" action.
	 */

	public void addActionListener(ActionListener listener)
	{ getInfos.addActionListener(listener); }

	public void removeActionListener(ActionListener listener)
	{ getInfos.removeActionListener(listener); }

	public List listeners()
	{ return getInfos.listeners(); }
}

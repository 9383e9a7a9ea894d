/*
 * Fetches release properties for a key. The getreleaseurl service maps the key to a URL. The
 * stored credentials are then registered on the urltoproperties converter, which downloads the URL
 * and parses it. A missing resource, reported as FileNotFoundException, returns null instead of
 * throwing.
 */
package gus05.entity.gus.website.restrict.getreleaseprop;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Properties;

public class GetReleaseProp implements Entity,Retrieve,Register{

	public String getName()
	{return "gus.website.restrict.getreleaseprop";}

	public String getCreationDate()
	{return "2009.01.29";}

	private Service
	urlToPropAuth=Outside.service(this,"gus.web.download.urltoproperties.auth1"),
	getReleaseUrl=Outside.service(this,"gus.website.restrict.getreleaseurl");

	private String
	userName,
	password;

	public GetReleaseProp() throws Exception{}

	/*Retrieve------------------------------------------------------------*/

	public Object retrieve(String key) throws Exception
	{
		// This call sits outside the try, so a FileNotFoundException from it still propagates
		// instead of becoming null.
		URL url=(URL)getReleaseUrl.retrieve(key);

		try
		{
			// Credentials are registered again on every call, overwriting whatever the shared
			// converter held. Nulls there make it skip authorization.
			urlToPropAuth.register("login",userName);
			urlToPropAuth.register("password",password);
			return (Properties)urlToPropAuth.transform(url);
		}
		catch(Exception e)
		{
			// For an HTTP 404 response, HttpURLConnection.getInputStream throws
			// FileNotFoundException, which becomes null here.
			if(e instanceof FileNotFoundException)
			{return null;}

			throw e;
		}
	}

	/*Register------------------------------------------------------------*/

	public void register(String key,Object output) throws Exception
	{
		if(key.equals("userName"))
		{
			userName=(String)output;
			return;
		}

		if(key.equals("password"))
		{
			password=(String)output;
			return;
		}

		throw new Exception("Unknown key: "+key);
	}
}

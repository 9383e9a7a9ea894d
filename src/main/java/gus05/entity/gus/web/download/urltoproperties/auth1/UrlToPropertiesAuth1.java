/*
 * Downloads a resource and parses its body as a java.util.Properties, optionally passing
 * credentials to an authorization service first. register() stores the login and password, and
 * they stay in place across transform() calls until registered again. transform() turns a URL, URI
 * or String into a URL and opens a connection. If both credentials are non-null, it hands the
 * connection and credentials to the setauth1 service, then connects, loads the properties, and
 * disconnects when the connection is HTTP.
 */
package gus05.entity.gus.web.download.urltoproperties.auth1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;
import gus05.framework.features.Transform;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class UrlToPropertiesAuth1 implements Entity, Transform, Register{

	public String getName()
	{return "gus.web.download.urltoproperties.auth1";}

	public String getCreationDate()
	{return "2009.01.22";}

	private Service setAuth1=Outside.service(this,"gus.web.authorization.setauth1");
	private String
	login,
	password;

	public UrlToPropertiesAuth1() throws Exception{}

	/*Register-----------------------------------------------------------*/

	public void register(String key,Object value) throws Exception
	{
		// A null key throws NullPointerException here. Registering a null value clears that
		// credential, which makes properties() skip authorization.
		if(key.equals("login"))
		{
			login=(String)value;
			return;
		}

		if(key.equals("password"))
		{
			password=(String)value;
			return;
		}

		throw new Exception("Unknown key: "+key);
	}

	/**
	 * The array order, connection then login then password, is the form the setauth1 service
	 * receives.
	 */
	private void setAuthorization(URLConnection con) throws Exception
	{setAuth1.give(new Object[]{con,login,password});}

	/*Transform---------------------------------------------------------*/

	public Object transform(Object source)
	throws Exception
	{return properties(toURL(source));}

	private URL toURL(Object data_o)
	throws Exception
	{
		if(data_o instanceof URL)
		{return (URL)data_o;}

		if(data_o instanceof URI)
		{return ((URI)data_o).toURL();}

		if(data_o instanceof String)
		{return new URL((String)data_o);}

		// A null source matches no branch and fails with NullPointerException from getClass(), not
		// with this message.
		throw new Exception("Invalid data type: "+data_o.getClass().getName());
	}

	private Properties properties(URL url) throws Exception
	{
		// openConnection() does not connect yet, so the authorization step can still change the
		// request before connect() below.
		URLConnection connection=url.openConnection();

		//authorization

		if(login!=null && password!=null)
		{setAuthorization(connection);}

		//download

		connection.connect();
		// Properties.load(InputStream) reads the body as ISO 8859-1 key=value lines.
		Properties props=new Properties();
		// The stream is closed and the connection ends on every path, a failed read included.
		try(InputStream input=connection.getInputStream())
		{
			props.load(input);
		}
		finally
		{
			//disconnect

			if(connection instanceof HttpURLConnection)
			{ ((HttpURLConnection)connection).disconnect();}
		}

		//return

		return props;
	}
}

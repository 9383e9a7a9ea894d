/*
 * Downloads a release file from the site into a local file through the authenticated download
 * dialog service. The five strings set through register() must all be present before give().
 * give() then takes the destination File and builds url_root + place/download/timeStamp/fileName.
 * It logs the file name to out, passes file, URL and credentials to the dialog, and runs it. On
 * failure it deletes the local file and rethrows. retrieve("releaseURL") exposes the same URL, and
 * the listener methods delegate to the dialog so callers observe its events.
 */
package gus05.entity.gus.website.restrict.getfile1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GetFile1 implements Entity,Give,Register,Retrieve,Support{

	public final static String DOWNLOADPATH="download";

	public String getName()
	{return "gus.website.restrict.getfile1";}

	public String getCreationDate()
	{return "2009.01.30";}

	private Service
	downloadDialog=Outside.service(this,"gus.web.download.filedownloader.monitor.dialog1.auth1");

	private String
	userName,
	password,
	place,
	fileName,
	timeStamp;

	/**
	 * Starts as the shared "out" resource; register("out", ...) can replace it.
	 */
	private PrintStream out=(PrintStream)Outside.resource(this,"out");

	private String url_root=(String)Outside.resource(this,"urlroot_release");

	private File file;

	public GetFile1() throws Exception
	{
		if(! url_root.endsWith("/"))
		{url_root=url_root+"/";}
	}

	/*Give--------------------------------------------------------------*/

	public void give(Object obj) throws Exception
	{
		// The checks run in field order, so only the first missing value is reported.
		if(userName==null)
		throw new Exception("userName has not been initialized yet");

		if(password==null)
		throw new Exception("password has not been initialized yet");

		if(place==null)
		throw new Exception("place has not been initialized yet");

		if(fileName==null)
		throw new Exception("fileName has not been initialized yet");

		if(timeStamp==null)
		throw new Exception("timeStamp has not been initialized yet");

		// A non-File argument fails with ClassCastException before any download starts.
		file=(File)obj;
		perform();
	}

	/*Register--------------------------------------------------------------*/

	public void register(String key,Object obj) throws Exception
	{
		// Stored as userName here but passed to the dialog under the key "login".
		if(key.equals("userName"))
		{
			userName=(String)obj;
			return;
		}

		if(key.equals("password"))
		{
			password=(String)obj;
			return;
		}

		if(key.equals("place"))
		{
			place=(String)obj;
			return;
		}

		if(key.equals("fileName"))
		{
			fileName=(String)obj;
			return;
		}

		if(key.equals("timeStamp"))
		{
			timeStamp=(String)obj;
			return;
		}

		if(key.equals("out"))
		{
			out=(PrintStream)obj;
			return;
		}

		throw new Exception("Unknown key: "+key);
	}

	/*Retrieve--------------------------------------------------------------*/

	public Object retrieve(String key)
	throws Exception
	{
		// No initialization checks run on this path; an unset part appears as the text "null" in
		// the URL.
		if(key.equals("releaseURL"))
		{return releaseURL();}

		// "keys" lists the keys this method answers, apart from "keys" itself.
		if(key.equals("keys"))
		{return new String[]{
				"releaseURL"
			};
		}

		throw new Exception("Unknown key: "+key);
	}

	private URL releaseURL() throws MalformedURLException
	{return new URL(
			url_root+
			place+"/"+
			DOWNLOADPATH+"/"+
			timeStamp+"/"+
			fileName
		);
	}

	private void perform() throws Exception
	{
		try
		{
			URL url=releaseURL();
			out.println("downloading file: "+file.getName());
			downloadDialog.register("file",file);
			downloadDialog.register("url",url);
			downloadDialog.register("login",userName);
			downloadDialog.register("password",password);
			downloadDialog.execute();
		}
		catch(Exception e)
		{
			// Any exception from building the URL or running the dialog deletes the target, even a
			// file that existed before this call.
			if(file!=null && file.exists())
			file.delete();

			throw e;
		}
	}

	/*Support---------------------------------------------------*/

	public void addActionListener(ActionListener al)
	{downloadDialog.addActionListener(al);}

	/**
	 * Listener registration is passed through to the dialog service, so GetFile1 keeps no
	 * listeners of its own.
	 */
	public void removeActionListener(ActionListener al)
	{downloadDialog.removeActionListener(al);}

	public List listeners()
	{return downloadDialog.listeners();}
}

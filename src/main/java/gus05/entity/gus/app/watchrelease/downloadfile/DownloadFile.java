/*
 * Downloads a release file into storeDir through the restricted get-file service and keeps it for
 * provide(). give() takes a timestamp and file name, reads place, user name and password from the
 * infos service's three-line text, registers all five values, hands the target file to the
 * service, then waits until actionPerformed reports the end. provide() returns the file only after
 * a completed download, otherwise null.
 */
package gus05.entity.gus.app.watchrelease.downloadfile;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class DownloadFile implements Entity, Give, Provide, ActionListener
{
	public String getName()			{return "gus.app.watchrelease.downloadfile";}
	public String getCreationDate()	{return "2009.02.15";}


	private Service getInfos;
	private Service getFile;
	private File storeDir;

	private File file;

	public DownloadFile()
		throws Exception
	{
		getInfos = Outside.service
			(this, "gus.app.watchrelease.infos");

		getFile = Outside.service
			(this, "gus.website.restrict.getfile1");

		storeDir = (File)Outside.
			resource(this, "storeDir");

		getFile.addActionListener(this);
	}

	public void give(Object obj)
		throws Exception
	{
		// Cleared first so a failed or rejected request leaves no earlier file for provide().
		file = null;

		String[] releaseInfos;
		String[] connInfos;

		releaseInfos = (String[]) (obj);

		if(releaseInfos.length != 2)
			throw new Exception("Wrong number for "+
				"release infos: "+releaseInfos.length);

		connInfos = ((String)getInfos.provide()).split("\n");

		if(connInfos.length != 3)
			throw new Exception("Wrong number for "+
				"connexion infos: "+connInfos.length);

		getFile.register("place", connInfos[0]);
		getFile.register("userName", connInfos[1]);
		getFile.register("password", connInfos[2]);
		getFile.register("timeStamp", releaseInfos[0]);
		getFile.register("fileName", releaseInfos[1]);

		// Reset before each download; a value left true by the previous one would end the wait at
		// once.
		over = false;

		File file = storeFile(releaseInfos[1]);
		getFile.give(file);

		while(!over) Thread.yield();

		if(completed) this.file = file;
	}

	private File storeFile(String fileName)
		throws Exception
	{
		File file = new File(storeDir, fileName);

		// Appending the separator makes the prefix test exact, so a sibling such as "store2" next
		// to "store", or a name like "../x" resolving outside, is rejected.
		String basePath = storeDir.getCanonicalPath();
		if(!basePath.endsWith(File.separator))
			basePath += File.separator;

		if(!file.getCanonicalPath().startsWith(basePath))
			throw new Exception("Invalid release "+
				"file name: "+fileName);

		return file;
	}

	// Volatile: set on the download thread, read by the wait in give(), which sees completed once
	// it sees over.
	private volatile boolean over = false;
	private boolean completed = false;

	public void actionPerformed(ActionEvent event)
	{
		String actionCmd = event.getActionCommand();
		// Any command other than "downloadStarted()" ends the wait, but only "downloadCompleted()"
		// counts as success.
		completed = actionCmd.equals("downloadCompleted()");
		if(!actionCmd.equals("downloadStarted()")) over = true;
	}

	public Object provide()
		throws Exception
	{ return file; }
}

/*
 * Downloads a URL into a local file over HttpURLConnection, adding a Basic Authorization header
 * through the setauth1 service when both login and password are set. Callers configure it with
 * register (file, url, login, password, progress) and then run it, usually on its own thread,
 * while register("stop") sets a flag that ends the byte-by-byte copy early. A run that opens both
 * streams sends downloadStarted(), then downloadAborted(), downloadCompleted() or
 * downloadFailed(); one that fails earlier sends only downloadFailed(). Once a progress object is
 * registered, run takes a second path that reports the content length once and calls the object
 * after each byte written.
 */
package gus05.entity.gus.web.download.filedownloader.auth1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * History:
 * 2009.01.21: created
 */
public
class FileDownloaderAuth1 extends DefaultSupport
				  implements Entity, Register, Runnable
{
  public String getName()
  { return "gus.web.download.filedownloader.auth1"; }

  public String getCreationDate()
  { return "2009.01.21"; }

  private Service setAuth1;
  private File file;
  private URL url;
  private String login,
                 password;
  /**
   * Set by register("stop") and checked once per byte in the copy loops; volatile, as the loops run
   * on another thread.
   */
  private volatile boolean stop;

  private Register progress_reg;
  private Execute progress_e;
  
  public FileDownloaderAuth1() throws Exception
  {
    // The authorization helper is looked up once, at construction, and reused for every download.
    setAuth1 = Outside.service(this, "gus.web.authorization.setauth1");
  }

  // implementation of "Register" interface
  public synchronized void register(String key, Object data) throws Exception
  {
    // Keys are matched exactly; each setting stays until overwritten, so login and password carry
    // over to later runs. Since run is not synchronized, a "stop" sent here takes effect during a
    // download.
    if(key.equals("file"))
    {
      initFile(data);
      return;
    }
    if(key.equals("url"))
    {
      initURL(data);
      return;
    }
    if(key.equals("login"))
    {
      login = (String)data;
      return;
    }
    if(key.equals("password"))
    {
      password = (String)data;
      return;
    }
    if(key.equals("progress"))
    {
      initProgress(data);
      return;
    }
    if(key.equals("stop"))
    {
      stop = true;
      return;
    }
    else throw new Exception("Unknown key: " + key);
  }

  private void initFile(Object data) throws Exception
  {
    // Null data reaches the else branch and fails there with a NullPointerException from getClass.
    if(data instanceof File)
      file = (File)data;
    else if(data instanceof String)
      file = new File((String)data);
    else throw new Exception("Invalid data type: " +
                             data.getClass().getName());
  }

  private void initURL(Object data) throws Exception
  {
    if(data instanceof URL)
      url = (URL)data;
    else if(data instanceof File)
      url = ((File)data).toURI().toURL();
    else if(data instanceof String)
      url = new URL((String)data);
    else throw new Exception("Invalid data type: " +
                             data.getClass().getName());
  }

  private void initProgress(Object data)
  {
    // The same object must implement both Execute and Register, as download_p uses it through
    // both.
    progress_e = (Execute)data;
    progress_reg = (Register)data;
  }
  
  // implementation of "Runnable" interface
  public void run()
  {
    // Once a progress object is registered, every later run takes the progress path; no key clears
    // it.
    if(progress_e == null) download();
    else download_p();
  }

  private void download()
  {
    try
    {
      // The flag is cleared at the start, so a "stop" sent before run has no effect; only one sent
      // during the copy ends it.
      stop = false;
      
      HttpURLConnection conn = (HttpURLConnection)(url.openConnection());

      // The header is set before connect, because request properties can no longer be changed once
      // the connection is open.
      if((login != null) && (password != null))
	setAuthorization(conn);

      conn.connect();
      
      // Both streams are closed on every path, a failed one included.
      try(FileOutputStream os = new FileOutputStream(file);
          InputStream is = conn.getInputStream())
      {
        int b;
        downloadStarted();
        // Stop is checked after each read, so the byte just read when stop is seen is not written;
        // yield after each byte gives other threads, such as one sending "stop", a chance to run.
        while(((b = is.read()) != -1) && !stop)
        {
	  os.write(b);
	  Thread.yield();
        }
      }
      conn.disconnect();
      // The outcome depends on the flag alone; exceptions from connecting, opening or copying skip
      // this and end in downloadFailed().
      if(stop) downloadAborted();
      else downloadCompleted();
    }
    catch(Exception e)
    {
      Outside.err(this, "download()", e);
      downloadFailed();
    }
  }

  private void download_p()
  {
    try
    {
      stop = false;
      
      HttpURLConnection conn = (HttpURLConnection)(url.openConnection());

      if((login != null) && (password != null))
	setAuthorization(conn);

      conn.connect();
      
      try(FileOutputStream os = new FileOutputStream(file);
          InputStream is = conn.getInputStream())
      {
        // The size is sent as a string, and is "-1" when the server gives no Content-Length.
        progress_reg.register("size", "" + conn.getContentLength());
      
        int b;
        downloadStarted();
        while(((b = is.read()) != -1) && !stop)
        {
	  os.write(b);
	  // The progress object is executed once per byte written: a 1000-byte body gives one "size"
	  // register and 1000 execute calls.
	  progress_e.execute();
	  Thread.yield();
        }
      }
      conn.disconnect();
      if(stop) downloadAborted();
      else downloadCompleted();
    }
    catch(Exception e)
    {
      Outside.err(this, "download_p()", e);
      downloadFailed();
    }
  }
  
  private void setAuthorization(HttpURLConnection conn) throws Exception
  { setAuth1.give(new Object[]{conn, login, password}); }

  /**
   * These strings are the action commands that listeners, such as the dialog, compare against.
   */
  private void downloadStarted() { send(this, "downloadStarted()"); }
  private void downloadAborted() { send(this, "downloadAborted()"); }
  private void downloadCompleted() { send(this, "downloadCompleted()"); }
  private void downloadFailed() { send(this, "downloadFailed()"); }
}

/*
 * Shows a small undecorated, non-modal dialog with a message and a progress bar while a background
 * thread runs the authenticated file downloader. The constructor wires the downloader to the
 * progress service and to this object as listener, and builds the dialog once. Callers register
 * url, file and optionally message, login and password, then call execute, which hands these to
 * the downloader, shows the dialog and starts the thread. The dialog hides again when the
 * downloader reports completion or failure, and listener registrations are forwarded to the
 * downloader so callers hear its messages directly.
 */
package gus05.entity.gus.web.download.filedownloader.monitor.dialog1.auth1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/*
 * History:
 * 2009.01.30: created
 */
public
class FileDownloaderDialog1Auth1
      implements Entity, Register, Execute, Support, ActionListener
{
  public String getName()
  { return "gus.web.download.filedownloader.monitor.dialog1.auth1"; }

  public String getCreationDate()
  { return "2009.01.30"; }

  public static final Border
    emptyBorder   = BorderFactory.createEmptyBorder(10, 10, 10, 10),
    raisedBorder  = BorderFactory.createBevelBorder(BevelBorder.RAISED);

  private Service downloader,
                  progress;

  private String message = "Downloading data, please wait.";
  private File file;
  private URL url;
  private String login,
                 password;

  private JPanel panel;
  private JLabel labelMessage;
  private JComponent progressComp;

  private JFrame mainFrame;
  private JDialog dialog;

  public FileDownloaderDialog1Auth1() throws Exception
  {
    downloader = Outside.service(this, "gus.web.download.filedownloader.auth1");
    progress = Outside.service(this, "gus.graphic.progressbar.progress1");
    mainFrame = (JFrame)Outside.resource(this, "app.gui.frame");

    // Registering this object makes it hear the downloader's messages, which drive hideDialog.
    downloader.addActionListener(this);
    // From now on the downloader casts the progress service to both Execute and Register and uses
    // its progress path on every run.
    downloader.register("progress", progress);

    labelMessage = new JLabel(message);
    labelMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // The progress service's own component sits in the dialog, so the per-byte updates from the
    // downloader show here.
    progressComp = progress.gui();
    progressComp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    panel = new JPanel(new GridLayout(1, 2));
    panel.setBorder(BorderFactory.
                    createCompoundBorder(raisedBorder, emptyBorder));
    panel.add(labelMessage);
    panel.add(progressComp);

    // The dialog is owned by the application frame and is non-modal, so showing it in execute does
    // not block the caller.
    dialog = new JDialog(mainFrame, false);
    dialog.setUndecorated(true);
    dialog.setContentPane(panel);
    dialog.pack();
    dialog.setResizable(false);
    // With null, the dialog is centred on the screen rather than on the frame.
    dialog.setLocationRelativeTo(null); // center window
  }
  
  // implementation of "Support" interface
  public void addActionListener(ActionListener listener)
  { downloader.addActionListener(listener); }

  public void removeActionListener(ActionListener listener)
  { downloader.removeActionListener(listener); }

  public List listeners()
  { return downloader.listeners(); }

  // implementation of "Register" interface
  public void register(String key, Object data) throws Exception
  {
    // Values are only stored here and reach the downloader when execute runs; url and file must
    // already be URL and File objects, unlike the downloader, which also accepts strings.
    if(key.equals("message"))
    {
      message = (String)data;
      return;
    }
    if(key.equals("url"))
    {
      url = (URL)data;
      return;
    }
    if(key.equals("file"))
    {
      file = (File)data;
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
    else throw new Exception("Unknown key: " + key);
  }

  // implementation of "Execute" interface
  public void execute() throws Exception
  {
    // Login and password may stay null; the downloader then sends no Authorization header.
    if(file == null) throw new Exception("file has not been initialized");
    if(url == null) throw new Exception("url has not been initialized");

    // Null login or password is passed on as well, replacing any value from an earlier execute.
    downloader.register("file", file);
    downloader.register("url", url);
    downloader.register("login", login);
    downloader.register("password", password);

    labelMessage.setText(message);
    showDialog();
    // Each execute starts a new thread on the same downloader object, so its settings and stop
    // flag are shared between runs.
    new Thread(downloader).start();
  }

  // implementation of "ActionListener" interface i.e. message from servant
  public void actionPerformed(ActionEvent e)
  {
    // Only completion and failure hide the dialog; any other command leaves it as it is.
    String s = e.getActionCommand();
    if(s.equals("downloadCompleted()")) hideDialog();
    else if(s.equals("downloadFailed()")) hideDialog();
  }
  
  private void showDialog() { dialog.setVisible(true); }
  private void hideDialog() { dialog.setVisible(false); }
}

/*
 * Keeps a single chooser for all calls and looks up the main window as the dialog's parent on each
 * call.
 */
package gus05.entity.gus.file.action.choose.filedir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.resources.FileProvider;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks the user for a file or a folder; the choice, or null when the dialog is cancelled.
 */
public class ChooseFileDir implements Entity, FileProvider
{
  /**
   * Reusing one chooser keeps the folder it last showed for the next call.
   */
  private JFileChooser chooser = new JFileChooser();

  public String getName()
  {
    return "gus.file.action.choose.filedir";
  }

  public String getCreationDate()
  {
    return "2006.06.07";
  }

  public ChooseFileDir() throws Exception
  {
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
  }

  public File getFile(final String id)
  {
    Component parent = null;
    // If the frame cannot be found, the error is reported and the dialog opens with no parent
    // instead of failing.
    try { parent = (Component) Outside.resource(this, "app.gui.frame"); }
    catch(Exception e) { Outside.err(this, "getFile(String)", e); }
    if(chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
    return chooser.getSelectedFile();
  }
}

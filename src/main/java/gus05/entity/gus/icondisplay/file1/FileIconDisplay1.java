/*
 * Maps a File to the icon the platform shows for it, using one FileSystemView obtained when the
 * entity is built.
 */
package gus05.entity.gus.icondisplay.file1;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * The system icon of a file.
 */
public class FileIconDisplay1 implements Entity, Transform
{
  private FileSystemView view = FileSystemView.getFileSystemView();

  public String getName()
  {
    return "gus.icondisplay.file1";
  }

  public String getCreationDate()
  {
    return "2006.07.13";
  }

  public Object transform(final Object obj) throws Exception
  {
    // The argument must be a File; any other type fails here with a ClassCastException.
    return view.getSystemIcon((File) obj);
  }
}

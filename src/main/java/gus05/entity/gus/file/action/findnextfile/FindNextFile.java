package gus05.entity.gus.file.action.findnextfile;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;

import java.io.File;
import java.util.Arrays;

/**
 * The file that follows a file in its folder by name. give("+") stops after the last one (null),
 * give("+*") goes round to the first.
 */
public class FindNextFile implements Entity, Give, Transform
{
  private boolean round = false;

  public String getName()
  {
    return "gus.file.action.findnextfile";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  public void give(final Object mode) throws Exception
  {
    round = "+*".equals(mode);
  }

  public Object transform(final Object obj) throws Exception
  {
    File file = (File) obj;
    File[] files = file.getAbsoluteFile().getParentFile().listFiles(File::isFile);
    if(files == null || files.length == 0) return null;
    Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
    for(int i=0; i<files.length; i++)
      if(files[i].getName().compareTo(file.getName()) > 0) return files[i];
    return round ? files[0] : null;
  }
}

/*
 * Unpacks a zip file into a folder beside it. Each entry name is rebuilt part by part under that
 * folder: directory entries become folders, and file entries are copied over any existing file.
 */
package gus05.entity.gus.file.zip.quickunzip;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file into a folder beside it named after it ("a.zip" into "a"). Entry names are
 * taken inside that folder: empty, "." and ".." parts are dropped, so "../x" becomes "x".
 */
public class QuickUnzip implements Entity, Give
{
  public String getName()
  {
    return "gus.file.zip.quickunzip";
  }

  public String getCreationDate()
  {
    return "2006.08.07";
  }

  public void give(Object obj) throws Exception
  {
    File file = (File) obj;
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    // The text before the last dot names the folder, so "a.zip" gives "a". With no dot, or only a
    // leading one, "_unzip" is appended instead, so ".zip" gives ".zip_unzip".
    File dir = new File(file.getAbsoluteFile().getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_unzip");

    ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_READ);
    try
    {
      Enumeration enumeration = zipFile.entries();
      while(enumeration.hasMoreElements())
      {
        ZipEntry entry = (ZipEntry) enumeration.nextElement();
        File target = dir;
        // Both slash kinds split the name, so "x\y/z" becomes the parts x, y and z.
        String[] parts = entry.getName().split("[/\\\\]");
        for(int i=0; i<parts.length; i++)
          if(!parts[i].equals("") && !parts[i].equals(".") && !parts[i].equals(".."))
            target = new File(target, parts[i]);

        if(entry.isDirectory()) {target.mkdirs(); continue;}
        // A file entry whose parts were all dropped, such as "./", would resolve to the folder
        // itself, so it is skipped.
        if(target.equals(dir)) continue;
        // Parent folders are created first because an archive may list a file before its folder
        // entry, or have no folder entry at all.
        target.getParentFile().mkdirs();
        InputStream in = zipFile.getInputStream(entry);
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
      }
    }
    finally
    {
      zipFile.close();
    }
  }
}

/*
 * Computes the MD5 digest of a file's bytes, streaming the file through the digest and returning
 * the result as hex text.
 */
package gus05.entity.gus.file.read.info.messagedigest;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * File -> the MD5 digest of its bytes as lower case hex text.
 */
public class FileMessageDigest implements Entity, Transform
{
  public String getName()
  {
    return "gus.file.read.info.messagedigest";
  }

  public String getCreationDate()
  {
    return "2006.09.06";
  }

  public Object transform(Object obj) throws Exception
  {
    MessageDigest md = MessageDigest.getInstance("MD5");
    InputStream in = new FileInputStream((File) obj);
    try
    {
      // Reading in 8192-byte chunks keeps memory use the same for any file size. The finally block
      // closes the stream even when a read throws.
      byte[] buffer = new byte[8192];
      int len;
      while((len = in.read(buffer)) != -1) md.update(buffer, 0, len);
    }
    finally
    {
      in.close();
    }
    // MD5 yields 16 bytes, so the result is 32 lower case hex characters.
    return HexFormat.of().formatHex(md.digest());
  }
}

/*
 * Encodes a byte array as Base64 text; any other input, null included, raises an exception naming
 * it.
 */
package gus05.entity.gus.tostring.bytetobase64;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.util.Base64;

/*
 * History:
 * 2006.10.04: created
 *
 */
public
class ByteToBase64 implements Entity, Transform
{
  public String getName()
  { return "gus.tostring.bytetobase64"; }

  public String getCreationDate()
  { return "2006.10.04"; }

  /**
   * The MIME encoder splits output into lines of at most 76 characters joined by CRLF, so long
   * input gives multi-line text.
   */
  private Base64.Encoder enc = Base64.getMimeEncoder();

  // implementation of "Transform" interface
  public Object transform(Object data) throws Exception
  {
    if(data instanceof byte[])
      return enc.encodeToString((byte[])data);
    else throw new Exception("Invalid data type: " + data);
  }
}

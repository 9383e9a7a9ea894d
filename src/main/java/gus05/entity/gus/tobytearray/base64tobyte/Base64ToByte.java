/*
 * Decodes Base64 text, given as a String or read from an InputStream, into a byte array; any other
 * input, null included, raises an exception.
 */
package gus05.entity.gus.tobytearray.base64tobyte;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.InputStream;

import java.util.Base64;

/*
  History:
  2008.04.01: created
 */
public
class Base64ToByte implements Entity, Transform
{
  public String getName()
  { return "gus.tobytearray.base64tobyte"; }

  public String getCreationDate()
  { return "2008.04.01"; }

  /**
   * The MIME decoder ignores line separators and other characters outside the Base64 alphabet, so
   * line-wrapped text decodes as well.
   */
  private Base64.Decoder dr = Base64.getMimeDecoder();

  // implementation of "Transform" interface
  public Object transform(Object data) throws Exception
  {
    if(data instanceof String)
      return dr.decode((String)data);
    else if(data instanceof InputStream)
      return dr.wrap((InputStream)data).readAllBytes();
    else throw new Exception("Invalid data type: " + data);
  }
}

package gus05.entity.gus.tobytearray.base64tobyte;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.InputStream;

import sun.misc.BASE64Decoder;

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

  private BASE64Decoder dr = new BASE64Decoder();

  // implementation of "Transform" interface
  public Object transform(Object data) throws Exception
  {
    // Accepts only a String or an InputStream; anything else, including null, throws. The decoder
    // instance is shared by every call.
    if(data instanceof String)
      return dr.decodeBuffer((String)data);
    else if(data instanceof InputStream)
      return dr.decodeBuffer((InputStream)data);
    else throw new Exception("Invalid data type: " + data);
  }
}

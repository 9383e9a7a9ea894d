/*
 * Adds an HTTP Basic Authorization header to a URLConnection, from a connection, login and
 * password handed to give as one array.
 */
package gus05.entity.gus.web.authorization.setauth1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import biz.source_code.base64Coder.Base64Coder;

import java.net.URLConnection;

/*
 * History:
 * 2009.01.22: created
 */
public
class SetAuth1 implements Entity, Give
{
  public String getName()
  { return "gus.web.authorization.setauth1"; }

  public String getCreationDate()
  { return "2009.01.22"; }

  // implementation of "Give" interface
  public void give(Object data) throws Exception
  {
    Object[] d = (Object[])data;
    // The array must hold exactly three elements in the order connection, login, password; the
    // casts below fail on other types.
    if(d.length != 3)
      throw new Exception("Wrong data number: " + d.length);

    setAuthorisation(((URLConnection)d[0]), (String)d[1], (String)d[2]);
  }

  private void setAuthorisation(URLConnection conn,
				String login,
				String passwd)
  {
    // For login "user" and password "pw" the header becomes "Basic " plus the Base64 of "user:pw";
    // getBytes uses the platform default charset.
    byte[] byteInfo = (login + ":" + passwd).getBytes();
    String encodedInfo = new String(Base64Coder.encode(byteInfo));
    conn.setRequestProperty("Authorization", "Basic " + encodedInfo);
  }
}

/*
 * Constructing this entity registers the SQLite JDBC driver as a side effect, by giving PATH to
 * the service named as LoadDriver names itself.
 */
package gus05.entity.gus.database.loaddriver.sqlite;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;

public class SQLiteDriver implements Entity
{
	public String getName()    {return "gus.database.loaddriver.sqlite";}
	public String getCreationDate() {return "2009.11.15";}

	public static final String PATH = "org.sqlite.JDBC";


	public SQLiteDriver() throws Exception
	{
		Outside.service(this, "gus.database.loaddriver").give(PATH);
	}
}

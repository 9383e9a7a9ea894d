/*
 * Holds the user name under "USER" in the shared default data map. provide() asks through a dialog
 * only when the key is absent, so the user is asked at most once while it stays set; give()
 * overwrites it directly and execute() asks again unconditionally.
 */
package gus05.entity.gus.app.user.findusername;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.util.Map;

import javax.swing.JOptionPane;

public class FindUserName implements Entity, Provide, Give, Execute
{
	public String getName()			{return "gus.app.user.findusername";}
	public String getCreationDate()	{return "2009.05.29";}


	public final static String KEY_USER = "USER";

	private Map map;

	public FindUserName()
		throws Exception
	{
		map = (Map) Outside
			.resource(this, "defaultdatamap");
	}

	private String askUserName()
	{
		String str;

		str = JOptionPane.showInputDialog
			("Please, type your user name:");

		// A cancelled or closed dialog gives null, which falls back to the fixed default after
		// telling the user.
		if(str != null) return str;

		JOptionPane.showMessageDialog(null,
			"Default value will be used: UNKNOWN USER");

		return "UNKNOWN USER";
	}

	public Object provide()
		throws Exception
	{
		if(!map.containsKey(KEY_USER))
			map.put(KEY_USER, askUserName());

		return (String) map.get(KEY_USER);
	}

	public void give(Object obj)
		throws Exception
	{ map.put(KEY_USER, (String)obj); }

	public void execute()
		throws Exception
	{ map.put(KEY_USER, askUserName()); }
}

package gus05.entity.gus.app.feedback.registernotes;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RegisterNotes implements Entity, Register
{
	public String getName()			{return "gus.app.feedback.registernotes";}
	public String getCreationDate()	{return "2009.05.29";}


	/**
	 * The notes, one a line: date, type, user name and text, separated by tabs, with the line
	 * breaks of the text written as "\n".
	 */
	public final static String DATAID_NOTES = "data.list#path.notes";
	public final static String SEPARATOR = "\t";

	private Service findUserName;
	private List notes;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	public RegisterNotes()
		throws Exception
	{
		findUserName = Outside.service(this, "gus.app.user.findusername");

		notes = (List) Outside.resource(this, DATAID_NOTES);
	}

	public void register(String type, Object obj)
		throws Exception
	{
		String text = ((String) obj).replace("\r", "").replace("\n", "\\n");
		String user = (String) findUserName.provide();

		notes.add(dateFormat.format(new Date())+SEPARATOR+type+
			SEPARATOR+user+SEPARATOR+text);
	}
}

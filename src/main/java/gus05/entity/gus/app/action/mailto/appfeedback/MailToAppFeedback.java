/*
 * Builds a feedback mail request for the application and hands it to a mail-to service, while
 * provide returns a Swing action bound to this entity. The recipient and the application id both
 * come from the shared property map, and a missing key is read as "?".
 */
package gus05.entity.gus.app.action.mailto.appfeedback;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import java.util.Map;

import javax.swing.Action;

public class MailToAppFeedback implements Entity, Provide, Execute
{
public String getName()
{ return "gus.app.action.mailto.appfeedback";
}

public String getCreationDate()
{ return "2009.02.03";
}

    public static final String ACTIONID="UTIL_mailTo";
    private Service mailTo= Outside.service(this,"gus.env.all.command.mailto");
    private ActionBuilder actionBuilder = (ActionBuilder)
                                          Outside.resource(this,"app.actionbuilder");
    private Map prop = (Map)Outside.resource(this,"app.prop.map");
    private String addressMail;
    /**
     * Set by a field initializer, so it depends on prop being declared above it.
     */
    private String appGus05ID=prop("app.gus05id");

    private Action action;


    public MailToAppFeedback() throws Exception
    {
        addressMail=prop("app.author.email");
        action=actionBuilder.build(ACTIONID,this);
    }

    public void execute() throws Exception
    {
		String subject="FEEDBACK for gus05 application: id="+appGus05ID;
		// With id 42, the text passed on is the address followed by "?subject=FEEDBACK for gus05
		// application: id=42".
		String mailUri=addressMail+"?subject="+subject;
		mailTo.give(mailUri);
    }

    public Object provide() throws Exception
    {
        return action;
    }

    private String prop(String key)
    { if (prop.containsKey(key)) return (String)prop.get(key);
      else return "?";
    }
}

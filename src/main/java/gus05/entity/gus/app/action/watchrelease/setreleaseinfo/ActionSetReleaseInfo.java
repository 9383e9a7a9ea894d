/*
 * Lets the user edit the release information text in a dialog and write it back, offered as a
 * Swing action bound to this entity. execute reads the current text from the info service and
 * shows it in a three-row text area. It gives the edited text back only when the dialog's filter
 * returns true.
 */
package gus05.entity.gus.app.action.watchrelease.setreleaseinfo;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import javax.swing.Action;
import javax.swing.JTextArea;


public class ActionSetReleaseInfo implements Entity, Provide, Execute
{
public String getName()
{ return "gus.app.action.watchrelease.setreleaseinfo";
}

public String getCreationDate()
{ return "2009.04.25";
}
    public static final String ACTIONID="WEB_releaseInfo";
    private Service releaseInfo = Outside.service(this,"gus.app.watchrelease.infos");
    private Service dialogOkCancel = Outside.service(this,"gus.graphic.dialog.blocked.okcancel");
   
    private ActionBuilder actionBuilder = (ActionBuilder)
                                          Outside.resource(this,"app.actionbuilder");
    private Action action = actionBuilder.build(ACTIONID,this);
    
    private JTextArea area = new JTextArea(3,0);
    public ActionSetReleaseInfo() throws Exception
    {}

    public void execute() throws Exception
    { String info=(String) releaseInfo.provide();
      // A null result leaves the area unchanged, so the text from the previous edit stays visible.
      if (info!=null) area.setText(info);
      dialogOkCancel.register("title","Access informations editor");
      if (dialogOkCancel.filter(area))
      { releaseInfo.give(area.getText());
      }
    }
    
    public Object provide() throws Exception
    { return action;
    }
}

/*
 * Opens a note dialog with two tabs, one for writing a new note and one for listing earlier ones,
 * and offers it as a Swing action bound to this entity. The tabbed pane is built once in the
 * constructor and reused on every call to execute. Only when the dialog's filter returns true is
 * the add-note service asked to execute.
 */
package gus05.entity.gus.app.action.feedback.inputnewnote;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JTabbedPane;

public class ActionInputNewNote implements Entity, Provide, Execute
{
    public String getName()
    {
        return "gus.app.action.feedback.inputnewnote";
    }

    public String getCreationDate()
    {
        return "2009.05.29";
    }
    public static final String ACTIONID="UTIL_addNote";
    public static final Dimension DIM = new Dimension(500,500);
    private Service guiAddNote = Outside.service(this,"gus.app.feedback.gui.addnote");
    private Service guiViewNotes = Outside.service(this,"gus.app.feedback.gui.viewnotes");
    private Service dialogOkCancel = Outside.service(this,"gus.graphic.dialog.popup0.blocked.okcancel");
    private ActionBuilder actionBuilder = (ActionBuilder)
                                          Outside.resource(this,"app.actionbuilder");
    private Action action = actionBuilder.build(ACTIONID,this);
    private JTabbedPane tab = new JTabbedPane();
    public ActionInputNewNote() throws Exception
    { tab.addTab("Add new note",guiAddNote.gui());
      tab.addTab("View previous notes",guiViewNotes.gui());
    }
    public Object provide() throws Exception
    { return action;
    }
    public void execute() throws Exception
    { dialogOkCancel.register("dimension",DIM);
      if (dialogOkCancel.filter(tab)) guiAddNote.execute();
    }
   
}

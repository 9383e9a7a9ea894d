/*
 * Renders a shared notes list into a read-only, wrapping text area inside a scroll pane. The
 * constructor subscribes to the list as a Support and draws it once, and every event the list
 * fires rebuilds the whole text from scratch.
 */
package gus05.entity.gus.app.feedback.gui.viewnotes;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Graphic;
import gus05.framework.features.Support;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the notes that gus.app.feedback.registernotes keeps, again each time their list changes.
 */
public class GuiViewNotes implements Entity, Graphic, ActionListener
{
public String getName()
{ return "gus.app.feedback.gui.viewnotes";
}

public String getCreationDate()
{ return "2009.05.29";
}
public static final String DATAID_NOTES = "data.list#path.notes";

/**
 * Field initializers run before the constructor body, so the list is already set when the
 * constructor subscribes to it; the resource must be a Support or that cast fails.
 */
private List notes = (List) Outside.resource(this,DATAID_NOTES);
private JTextArea area;
private JScrollPane scroll;

public GuiViewNotes() throws Exception
{
 area = new JTextArea();
 area.setEditable(false);
 area.setLineWrap(true);
 area.setMargin( new Insets(3,3,3,3) );
 scroll = new JScrollPane(area);
 ((Support)notes).addActionListener(this);
 display();
}
public JComponent gui()
{ return scroll;
}
public void actionPerformed(ActionEvent event)
{ display();
}
/**
 * One block a note: "date type user" on the first line, the text below.
 */
private void display()
{ StringBuilder b = new StringBuilder();
  for (int i=0;i<notes.size();i++)
  { String[] parts = ((String)notes.get(i)).split("\t",4);
    // A line with fewer than four tab-separated parts is shown as it stands.
    if (parts.length<4) { b.append(notes.get(i)+"\n\n"); continue; }
    // The split limit of 4 keeps any tab inside the text in the last part, and each literal
    // backslash followed by n in the text becomes a real line break.
    b.append(parts[0]+"  "+parts[1]+"  "+parts[2]+"\n"+parts[3].replace("\\n","\n")+"\n\n");
  }
  area.setText(b.toString());
}
}

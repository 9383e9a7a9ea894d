/*
 * Builds a panel for typing a feedback note and tagging it as an evolution or a correction, and
 * registers the note with a note service when executed. Two radio buttons in one group choose the
 * type, and their selection sets the text colour and a label naming the type and the application
 * id. The text area and both buttons are registered with a persistence service under names
 * prefixed with the entity name. execute reads the text, passes type and text to the register
 * service, then clears the area.
 */
package gus05.entity.gus.app.feedback.gui.addnote;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Graphic;
import gus05.entity.gus.graphic.textcomp.build.barcopypasteclear.OvalBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;


public class GuiAddNote implements Entity, Graphic, Execute, ActionListener
{
public String getName()
{ return "gus.app.feedback.gui.addnote";
}

public String getCreationDate()
{ return "2009.05.29";
}
public static final String TYPE_CORRECTION="correction";
public static final String TYPE_EVOLUTION="evolution";
public static final Color COLOR_CORRECTION=Color.ORANGE;
public static final Color COLOR_EVOLUTION=Color.GREEN;

private Service registerNote=Outside.service(this,"gus.app.feedback.registernotes");
private Service persist = Outside.service(this,"gus.graphic.persistence.persistence1");
private Map prop = (Map) Outside.resource(this,"app.prop.map");

private JPanel panel;
private JTextArea area;
private JRadioButtonBold box_improve = new JRadioButtonBold("Evolution",true);
private JRadioButtonBold box_bug = new JRadioButtonBold("Correction",false);
private JLabel labelInfo;
private JButton buttonReset;

public GuiAddNote() throws Exception
{
 box_improve.addActionListener(this);
 box_bug.addActionListener(this);
 ButtonGroup group= new ButtonGroup();
 group.add(box_improve);
 group.add(box_bug);
 labelInfo=new JLabel(" ");
 labelInfo.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
 area = new JTextArea();
 area.setLineWrap(true);
 area.setMargin( new Insets(3,3,3,3) );
 buttonReset=new JButton("reset");
 buttonReset.setBorder(new OvalBorder());
 buttonReset.addActionListener(new ActionListener()
    { public void actionPerformed(ActionEvent event)
      {
        reset();
      }
    }
 );
 // This local panel shadows the field, which is why the outer panel below is reached through
 // this.panel.
 JPanel panel=new JPanel(new GridLayout(1,2));
 panel.add(box_improve);
 panel.add(box_bug);
 JPanel panel1=new JPanel(new BorderLayout());
 panel1.add(panel,"Center");
 panel1.add(buttonReset,"East");
 this.panel = new JPanel(new BorderLayout());
 this.panel.add(panel1,"North");
 this.panel.add(new JScrollPane(area),"Center");
 this.panel.add(labelInfo,"South");
 persist("area",area);
 persist("box_improve",box_improve);
 persist("box_bug",box_bug);
 // This runs last so the colour and label agree with the selection once construction is complete.
 updateArea();
}
public void execute() throws Exception
{ String text=area.getText();
  // Empty text is ignored: nothing is registered and the area is left as it is.
  if (text.equals("")) return;
  String type = getType();
  registerNote.register(type,text);
  area.setText("");
}
private String getType()
{ if (box_bug.isSelected()) return TYPE_CORRECTION;
  return TYPE_EVOLUTION;
}
/**
 * For the name area, the key becomes gus.app.feedback.gui.addnote_area.
 */
private void persist(String name, JComponent component) throws Exception
{ persist.register(getName()+"_"+name,component);
}
private String prop(String key)
{ return (prop.containsKey(key)) ? (String)prop.get(key) : "?";
}
private String appGus05ID()
{ return prop("app.gus05id");
}


public JComponent gui()
{ return panel;
}
/**
 * Both radio buttons share this listener, so a click on either one refreshes the colour and label.
 */
public void actionPerformed(ActionEvent event)
{ updateArea();
}
private void updateArea()
{ if (box_bug.isSelected())
  {
    area.setForeground(COLOR_CORRECTION);
    // With id 42 the label reads " correction for: 42"; a missing id shows "?".
    labelInfo.setText(" "+TYPE_CORRECTION+" for: "+appGus05ID());
  }
  else
  {
    area.setForeground(COLOR_EVOLUTION);
    labelInfo.setText(" "+TYPE_EVOLUTION+" for: "+appGus05ID());
  }
}
/**
 * Clears only the text; the selected type is kept.
 */
private void reset()
{ area.setText("");
}
}

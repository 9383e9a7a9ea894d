/*
 * Pairs a file explorer service with a file editor service in a split pane, with the explorer on
 * the left and the editor on the right. give, provide and execute all go to the explorer. When the
 * explorer fires an action, the file it returns for "selectedFile" is given to the editor.
 */
package gus05.entity.gus.file.explorer.editingexplorer1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class EditingExplorer1 implements Entity, Graphic, Give, Provide, Execute
{
  private Service explorer = Outside.service(this, "gus.file.explorer.explorer1");
  private Service editor = Outside.service(this, "gus.file.editing.editor1");
  //GUI
  private JSplitPane split;

  public String getName()
  {
    return "gus.file.explorer.editingexplorer1";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  public EditingExplorer1() throws Exception
  {
    // The explorer's action events are the only route by which the editor receives files.
    explorer.addActionListener(new ActionListener()
    {
      public void actionPerformed(final ActionEvent e)
      {
        newFileSelected();
      }
    });
    split = new JSplitPane();
    split.setOneTouchExpandable(true);
    split.setContinuousLayout(true);
    split.setLeftComponent(explorer.gui());
    split.setRightComponent(editor.gui());
  }

  public JComponent gui()
  {
    return split;
  }

  public void give(final Object value) throws Exception
  {
    explorer.give(value);
  }

  public Object provide() throws Exception
  {
    return explorer.provide();
  }

  public void execute() throws Exception
  {
    explorer.execute();
  }

  private void newFileSelected()
  {
    try
    {
      // A non-File value under "selectedFile" makes the cast throw; the error is reported through
      // Outside.err and the editor is not called. A null is passed to the editor as it is.
      File file = (File) explorer.retrieve("selectedFile");
      editor.give(file);
    }
    catch(Exception ex)
    {
      Outside.err(this, "newFileSelected()", ex);
    }
  }

}

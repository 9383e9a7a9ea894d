/*
 * Shows a file's text read-only in a wrapped text area, with a file label service above it and an
 * "Extract path" button below. give loads the whole file into the area, and the button turns the
 * currently selected text into a File for the label.
 */
package gus05.entity.gus.file.editor.string.lnk.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LnkEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register
{
  private JPanel panel;
  private JTextArea textArea;
  private JButton button;
  private Service label = Outside.service(this, "gus.file.label.filelabel");
  //parameters
  private File file;

  public String getName()
  {
    return "gus.file.editor.string.lnk.editor1";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  /**
   * The panel holds the label service's own component, so later calls to label.give change what
   * this panel shows.
   */
  public LnkEditor1() throws Exception
  {
    textArea = new JTextArea();
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    button = new JButton("Extract path");
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        extractPath();
      }
    });
    panel = new JPanel(new BorderLayout());
    panel.add(label.gui(), BorderLayout.NORTH);
    panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);
  }

  public JComponent gui()
  {
    return panel;
  }

  public void give(final Object value) throws Exception
  {
    // A value that is not a File fails here with ClassCastException, before the text area is
    // touched.
    file = (File) value;
    String content = readFile();
    textArea.setText(content);
    label.give("");
  }

  private void extractPath()
  {
    try
    {
      // With no selection getSelectedText returns null, and new File(null) throws
      // NullPointerException; the catch reports it through Outside.err instead of letting it reach
      // the Swing event thread.
      String content = textArea.getSelectedText();
      File newFile = new File(content);
      label.give(newFile);
    }
    catch(Exception ex)
    {
      Outside.err(this, "extractPath()", ex);
    }
  }

  private String readFile() throws Exception
  {
    FileReader fr = new FileReader(file);
    // The buffer is sized in bytes, but decoding can yield fewer chars, so only count chars are
    // kept: for example, 10 bytes decoded to 8 chars give an 8-char string. Math.max turns a -1
    // end-of-stream result into an empty string.
    char [] data = new char[(int) file.length()];
    int count = fr.read(data, 0, (int) file.length());
    fr.close();
    return new String(data, 0, Math.max(count, 0));
  }

  public void register(String key, Object value) throws Exception
  {
  }

}

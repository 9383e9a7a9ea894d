/*
 * Edits a CSV file as a table. give reads the file, parses it with the csv parser service into a
 * String[][], and hands that to a table editor service whose component fills the panel.
 * Registering "save" takes the editor's current table, turns it back into CSV text with the
 * generator service and overwrites the file. Listener calls pass straight to the table editor, so
 * its events reach this entity's listeners.
 */
package gus05.entity.gus.file.editor.string.table.csv.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CsvEditor1 implements Entity, Graphic, Give, Register, Support
{
  private Service csvParser = Outside.service(this, "gus.file.convert.csv.parser");
  private Service csvGenerator = Outside.service(this, "gus.file.convert.csv.generator");
  private Service string2Editor = Outside.service(this, "gus.data.editor.string2.editor1");
  //parameters
  private File file;
  //GUI
  private JPanel panel;

  public String getName()
  {
    return "gus.file.editor.string.table.csv.editor1";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  /**
   * The table editor's component is placed here once, so every later give refreshes the same view.
   */
  public CsvEditor1() throws Exception
  {
    panel = new JPanel(new BorderLayout());
    panel.add(string2Editor.gui(), BorderLayout.CENTER);
  }

  public JComponent gui()
  {
    return panel;
  }

  public void give(final Object value) throws Exception
  {
    file = (File) value;
    String content = readFile();
    String [][] table = (String [][]) csvParser.transform(content);
    string2Editor.give(table);
    // The editor gets a String flag, not a Boolean: "true" only when canWrite reports the file as
    // writable.
    String editable = file.canWrite() ? "true" : "false";
    string2Editor.register("editable", editable);
  }

  public void register(String key, Object value) throws Exception
  {
    // "save" is the only accepted key, and its value is ignored; any other key throws.
    if (key.equals("save"))
    {
      saveFile();
    }
    else
    {
      throw new Exception("Unknown key: "+key);
    }
  }

  // A failure is thrown to the caller of register, so the save is not taken as done.
  private void saveFile() throws Exception
  {
    String [][] table = (String [][]) string2Editor.provide();
    String content = (String) csvGenerator.transform(table);
    // Opening the PrintStream creates or truncates the file before anything is written. If give
    // has not run, file is null and this throws NullPointerException.
    PrintStream ps = new PrintStream(file);
    ps.print(content);
    ps.close();
  }

  private String readFile() throws Exception
  {
    FileReader fr = new FileReader(file);
    // The byte-sized buffer may be only partly filled after decoding; only count chars are used,
    // and a -1 from read becomes an empty string.
    char [] data = new char[(int) file.length()];
    int count = fr.read(data, 0, (int) file.length());
    fr.close();
    return new String(data, 0, Math.max(count, 0));
  }

  public void addActionListener(final ActionListener action)
  {
    string2Editor.addActionListener(action);
  }

  public void removeActionListener(final ActionListener action)
  {
    string2Editor.removeActionListener(action);
  }

  public List listeners()
  {
    return string2Editor.listeners();
  }

}

/*
 * Lists the entries of a zip file in a read-only table and unzips the file on demand. give opens
 * the archive, fills a six-column model from its entries, and closes it again. The "unzip" button
 * and execute both hand the stored File to the quick-unzip service. register accepts no key.
 */
package gus05.entity.gus.file.editor.zip.editor2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ZipEditor2 extends DefaultSupport implements Entity, Give, Graphic, Register, Execute, ActionListener
{
  private Service quickUnzip = Outside.service(this, "gus.file.zip.quickunzip");
  //GUI
  private JTable table;
  private JButton button;
  private JPanel panel;
  //parameters
  private File file;
  private ZipFile zipFile;

  public String getName()
  {
    return "gus.file.editor.zip.editor2";
  }

  public String getCreationDate()
  {
    return "2006.08.07";
  }

  public ZipEditor2() throws Exception
  {
    table = new JTable();
    // Disabling the table blocks selecting and editing cells, so it only displays.
    table.setEnabled(false);
    button = new JButton("unzip");
    button.addActionListener(this);
    panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(button, BorderLayout.SOUTH);
  }

  public JComponent gui()
  {
    return panel;
  }

  public void give(final Object value) throws Exception
  {
    file = (File) value;
    // The field must hold an open archive before buildContent runs, because that method reads it
    // only through zipFile.
    zipFile = new ZipFile(file, ZipFile.OPEN_READ);
    String [][] data = buildContent();
    String [] head = {"name", "comment", "compressed size", "size", "CRC", "directory"};
    table.setModel(new DefaultTableModel(data, head));
    // The archive is closed once the model is built, so between calls only file is kept, not an
    // open ZipFile.
    zipFile.close();
  }

  private String [][] buildContent()
  {
    // Rows come from size(), and each entry fills the next row in enumeration order; an empty
    // archive gives a table with headers and no rows.
    String [][] data = new String[zipFile.size()][6];
    Enumeration enumeration = zipFile.entries();
    int i=0;
    while(enumeration.hasMoreElements())
    {
      ZipEntry entry = (ZipEntry) enumeration.nextElement();
      data[i][0] = entry.getName();
      // A missing comment stays null in the cell. Unknown size, compressed size or CRC come back
      // from ZipEntry as -1 and show as "-1".
      data[i][1] = entry.getComment();
      data[i][2] = ""+entry.getCompressedSize();
      data[i][3] = ""+entry.getSize();
      data[i][4] = ""+entry.getCrc();
      data[i][5] = entry.isDirectory() ? "DIR" : "";
      i++;
    }
    return data;
  }

  public void register(String key, Object value) throws Exception
  {
    // Every key, whatever its value, is rejected.
    throw new Exception("Unknown key: "+key);
  }

  public void execute() throws Exception
  {
    unzipFile();
  }

  public void actionPerformed(final ActionEvent e)
  {
    unzipFile();
  }

  private void unzipFile()
  {
    try
    {
      // Before the first give, file is null and nothing happens. Failures from the service are
      // reported through Outside.err, so execute never throws from here.
      if (file != null)
      {
        quickUnzip.give(file);
      }
    }
    catch(Exception ex)
    {
      Outside.err(this, "unzipFile()", ex);
    }
  }

}

package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.junit.BeforeClass;
import org.junit.Test;

/** The per-type file editors (issue 4, part B), each reached by name and given a file. */
public class Issue4bEditorsTest
{
  static File dir;
  static List<String> events = new ArrayList<>();

  @BeforeClass public static void init() throws Exception
  {
    Framework.start();
    dir = Files.createTempDirectory("editors").toFile();
  }

  static File write(String name, String text) throws Exception
  {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  /** The editor given the file, its events recorded in events. */
  static Service edit(String type, File file) throws Exception
  {
    Service s = Framework.service("gus.file.editor." + type);
    s.give(file);
    events.clear();
    s.addActionListener(e -> events.add(e.getActionCommand()));
    return s;
  }

  static <T> T find(Component c, Class<T> type)
  {
    if(type.isInstance(c)) return type.cast(c);
    if(c instanceof Container) for(Component child : ((Container) c).getComponents())
    {
      T t = find(child, type);
      if(t != null) return t;
    }
    return null;
  }

  @Test public void textLoadsUnselectedHasCtrlFAndSaves() throws Exception
  {
    File f = write("a.txt", "hello world");
    Service s = Framework.service("gus.file.editor.string.editor1");
    SwingUtilities.invokeAndWait(() -> { try { s.give(f); } catch(Exception e) { throw new RuntimeException(e); } });
    JTextArea area = find(s.gui(), JTextArea.class);
    assertNull(area.getSelectedText());
    assertNotNull(area.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK)));
    area.setText("changed");
    s.register("save", null);
    assertEquals("changed", read(f));
  }

  @Test public void propertiesEditedThroughMapEditorAndSaved() throws Exception
  {
    File f = write("a.properties", "k=v\n");
    Service s = edit("prop.editor4", f);
    JTextField field = find(s.gui(), JTextField.class);
    assertEquals("k", field.getName());
    field.setText("w");
    field.postActionEvent();
    assertTrue(events.contains("dataModified()"));
    s.register("save", null);
    Properties p = new Properties();
    try(FileInputStream in = new FileInputStream(f)) { p.load(in); }
    assertEquals("w", p.getProperty("k"));
    File bad = write("b.properties", "k=\\u00zz\n");
    assertThrows(Exception.class, () -> s.give(bad));
    try { s.register("save", null); } catch(Exception e) { }
    assertEquals("k=\\u00zz\n", read(bad));
  }

  @Test public void csvTableRoundTrip() throws Exception
  {
    File f = write("a.csv", "a;\u00e9\n\"b;c\";d\n");
    Service s = edit("string.table.csv.editor1", f);
    JTable t = find(s.gui(), JTable.class);
    assertEquals(2, t.getRowCount());
    assertEquals("b;c", t.getValueAt(1, 0));
    assertTrue(t.isCellEditable(0, 0));
    t.setValueAt("x", 0, 0);
    assertTrue(events.contains("dataModified()"));
    s.register("save", null);
    assertEquals("x;\u00e9\n\"b;c\";d\n", read(f));
  }

  @Test public void hexSelectionDecodedInLabel() throws Exception
  {
    File f = new File(dir, "a.hexa");
    Files.write(f.toPath(), new byte[] {0x7F, 0x00, 0x41});
    Service s = edit("hexa.editor2", f);
    JTextArea area = find(s.gui(), JTextArea.class);
    assertEquals("7F 00 41 ", area.getText());
    area.select(0, 5);
    area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false));
    assertEquals("7F00 [2] short=32512 integer=32512 char=\u7f00 long=32512", find(s.gui(), JLabel.class).getText());
  }

  @Test public void zipListedAndUnzippedInside() throws Exception
  {
    File zdir = new File(dir, "zip");
    zdir.mkdir();
    File f = new File(zdir, "z.zip");
    try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f)))
    {
      for(String n : new String[] {"a/b.txt", "../x"}) { out.putNextEntry(new ZipEntry(n)); out.write(n.getBytes()); }
    }
    Service s = edit("zip.editor2", f);
    JTable t = find(s.gui(), JTable.class);
    assertEquals(2, t.getRowCount());
    assertEquals("a/b.txt", t.getValueAt(0, 0));
    s.execute();
    assertEquals("a/b.txt", read(new File(zdir, "z/a/b.txt")));
    assertEquals("../x", read(new File(zdir, "z/x")));
    assertFalse(new File(zdir, "x").exists());
  }

  @Test public void jarEntriesListed() throws Exception
  {
    File f = new File(dir, "a.jar");
    try(JarOutputStream out = new JarOutputStream(new FileOutputStream(f))) { out.putNextEntry(new ZipEntry("p/q.txt")); }
    Service s = edit("jar.editor1", f);
    assertEquals("p/q.txt\n", find(s.gui(), JTextArea.class).getText());
  }

  @Test public void classFileShowsMethods() throws Exception
  {
    File f = new File(Issue4bEditorsTest.class.getResource("Issue4bEditorsTest.class").toURI());
    Service s = edit("classe.editor2", f);
    assertTrue(find(s.gui(), JTextArea.class).getText().contains("public void classFileShowsMethods()\n"));
  }

  @Test public void bmpShownWithInfo() throws Exception
  {
    File f = new File(dir, "a.bmp");
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR), "bmp", f);
    Service s = edit("bmp.editor1", f);
    assertEquals(" 3 x 2 pixels, 24 bits per pixel", find(s.gui(), JLabel.class).getText());
    File jpg = new File(dir, "a.jpg");
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR), "jpg", jpg);
    Service holder = Framework.service("gus.file.editing.editorholder");
    holder.give(jpg);
    assertNotNull(find(holder.gui(), gus05.entity.gus.graphic.panel.screen.image.ScreenJPanel.class).getImage());
  }

  static String text(JEditorPane pane) throws Exception
  {
    return pane.getDocument().getText(0, pane.getDocument().getLength());
  }

  @Test public void htmlShownAndRtfSaved() throws Exception
  {
    Service html = edit("html.editor1", write("a.html", "<html><body>Hello page</body></html>"));
    JEditorPane pane = find(html.gui(), JEditorPane.class);
    for(int i=0; i<50 && !text(pane).contains("Hello page"); i++) Thread.sleep(100);
    assertTrue(text(pane).contains("Hello page"));

    File f = new File(dir, "a.rtf");
    DefaultStyledDocument doc = new DefaultStyledDocument();
    doc.insertString(0, "Hello rtf", null);
    try(FileOutputStream out = new FileOutputStream(f)) { new RTFEditorKit().write(out, doc, 0, doc.getLength()); }
    Service rtf = edit("rtf.editor1", f);
    JEditorPane rpane = find(rtf.gui(), JEditorPane.class);
    assertEquals("Hello rtf", text(rpane).trim());
    rpane.getDocument().insertString(0, "X", null);
    rtf.register("save", null);
    rtf.give(f);
    assertEquals("XHello rtf", text(rpane).trim());
  }

  @Test public void sqliteTablesAndRowsShown() throws Exception
  {
    File f = new File(dir, "a.sqlite");
    try(Connection cx = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath()))
    {
      cx.createStatement().executeUpdate("create table t(a, b)");
      cx.createStatement().executeUpdate("insert into t values (1, 'x'), (2, 'y')");
    }
    Service s = edit("sqlitedb.editor1", f);
    JList list = find(s.gui(), JList.class);
    assertEquals(1, list.getModel().getSize());
    assertEquals("t", list.getModel().getElementAt(0));
    list.setSelectedIndex(0);
    JTable t = find(s.gui(), JTable.class);
    assertEquals(2, t.getRowCount());
    assertEquals("y", t.getValueAt(1, 1));
  }

  @Test public void lnkPathExtracted() throws Exception
  {
    File target = write("target.txt", "t");
    File f = write("a.lnk", "L\u0001\u0002" + target.getAbsolutePath() + "\u0000\u0003");
    Service s = edit("string.lnk.editor1", f);
    JTextArea area = find(s.gui(), JTextArea.class);
    int start = area.getText().indexOf(target.getAbsolutePath());
    area.select(start, start + target.getAbsolutePath().length());
    ((JButton) s.gui().getComponent(2)).doClick();
    JLabel label = find(s.gui(), JLabel.class);
    assertEquals("target.txt", label.getText());
    assertEquals(target.getAbsolutePath(), label.getToolTipText());
  }
}

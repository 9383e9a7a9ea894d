/*
 * Tests GUI services over maps and tables. shown flattens a component tree into the text it
 * displays, so tests can check views without rendering them. One test checks that the map views
 * follow map changes and write edits back. Others check the property editors, header-click
 * sorting, and the class-file editor's output.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.manager.gus.endorf.layer2.datasupport.SupportMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.Test;

public class Issue3ViewsTest
{
  /** The text a view shows: its cells, list items, labels and fields. */
  private static String shown(Component c)
  {
    // A table shows one key=value; entry per row; only its first two columns are read.
    if(c instanceof JTable)
    {
      JTable t = (JTable) c;
      String s = "";
      for(int r = 0; r < t.getRowCount(); r++) s += t.getValueAt(r, 0)+"="+t.getValueAt(r, 1)+";";
      return s;
    }
    if(c instanceof JList)
    {
      JList l = (JList) c;
      String s = "";
      for(int i = 0; i < l.getModel().getSize(); i++) s += l.getModel().getElementAt(i)+";";
      return s;
    }
    if(c instanceof JLabel) return ((JLabel) c).getText()+";";
    if(c instanceof JTextComponent) return ((JTextComponent) c).getText()+";";
    String s = "";
    // Any other component is treated as a Container and its children are read in order.
    for(Component child : ((Container) c).getComponents()) s += shown(child);
    return s;
  }

  @Test
  public void guiFactoryViewsFollowTheMap() throws Exception
  {
    Service factory = Framework.service("gus.collection.map.string.guifactory");
    SupportMap map = new SupportMap("m", new HashMap());
    map.put("a", "1");
    map.put("b", "2");
    factory.give(map);
    String[] keys = (String[]) factory.retrieve("keys");
    // The factory publishes the names of its seven views under "keys", and each name retrieves its
    // view.
    assertEquals(7, keys.length);
    JComponent[] views = new JComponent[keys.length];
    for(int i = 0; i < keys.length; i++) views[i] = (JComponent) factory.retrieve(keys[i]);

    map.put("c", "3");
    for(int i = 0; i < keys.length; i++)
      assertTrue(keys[i]+": "+shown(views[i]), shown(views[i]).contains(keys[i].equals("mapJLabel") ? "3" : "c"));
    JList list2 = (JList) views[4];
    // views[4] renders each key by its value, so c appears as 3.
    assertEquals("3", ((JLabel) list2.getCellRenderer().getListCellRendererComponent(list2, "c", 2, false, false)).getText());

    JTable table = (JTable) views[0];
    // Editing a value cell writes into the map, and views[6] then shows a=9.
    table.setValueAt("9", 0, 1);
    assertEquals("9", map.get("a"));
    assertTrue(shown(views[6]).contains("a=9"));

    Component field = views[1].getComponent(1);
    map.putAll(Map.of("a", "5"));
    // After an outside putAll sets a to 5, losing focus on the field must not put an older value
    // back.
    for(FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    assertEquals("5", map.get("a"));
  }

  @Test
  public void propEditorEditorsAreTheMapViews() throws Exception
  {
    SupportMap map = new SupportMap("m", new HashMap());
    map.put("k", "v");
    for(int i = 1; i <= 3; i++)
    {
      // mapEditor1 to mapEditor3 are names whose editors must all display the given map.
      Service editor = Framework.service("mapEditor"+i);
      editor.give(map);
      assertTrue(shown(editor.gui()).contains("k"));
    }
  }

  private static void click(JTableHeader header, int x)
  {
    // A single click at (x, 5). With default 75-pixel columns, x=100 hits column 1 (n) and x=10
    // hits column 0 (name).
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
  }

  @Test
  public void tableSortSortsAndReverses() throws Exception
  {
    DefaultTableModel model = new DefaultTableModel(new Object[][] {{"b", 2}, {"a", 10}, {"c", 3}}, new Object[] {"name", "n"});
    JTable table = new JTable(model);
    Framework.service("gus.graphic.table.sort").give(table);
    assertEquals("b", table.getValueAt(0, 0));
    click(table.getTableHeader(), 100);
    // The first click sorts ascending by value: 2 comes before 10, as numbers rather than as
    // strings.
    assertEquals(2, table.getValueAt(0, 1));
    assertEquals(10, table.getValueAt(2, 1));
    click(table.getTableHeader(), 100);
    // A second click on the same column reverses the order.
    assertEquals(10, table.getValueAt(0, 1));
    click(table.getTableHeader(), 10);
    assertEquals("a", table.getValueAt(0, 0));
    // Editing view row 0 (a) changes model row 1, where a is stored. The view re-sorts, so z moves
    // to the last row.
    table.setValueAt("z", 0, 0);
    assertEquals("z", model.getValueAt(1, 0));
    assertEquals("z", table.getValueAt(2, 0));
  }

  @Test
  public void classEditorShowsAClassFile() throws Exception
  {
    File dir = Files.createTempDirectory("classes").toFile();
    File src = new File(dir, "Sample.java");
    Files.writeString(src.toPath(), "public class Sample extends java.util.ArrayList implements Runnable {\n"
      + "  private long count = 5L;\n  public void run() {}\n  static String[] name(int i, Object o) { return null; }\n}\n");
    // Compiles the sample with the JDK's compiler; a 0 result means success, and it leaves
    // Sample.class beside the source.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));

    Service editor = Framework.service("gus.file.editor.classe.editor2");
    editor.give(new File(dir, "Sample.class"));
    String text = ((JTextArea) editor.gui()).getText();
    // The expected lines cover access flags, class names, interfaces, fields, method signatures
    // with full type names, and a constant-pool method reference.
    for(String part : new String[] {"access flags: public super", "this class: Sample", "super class: java.util.ArrayList",
        "interfaces (1):\n  java.lang.Runnable", "private long count", "public void run()",
        "static java.lang.String[] name(int, java.lang.Object)", "Methodref java.util.ArrayList.<init> ()V"})
      assertTrue(part+" in "+text, text.contains(part));

    // A source file is refused, and the editor's text is cleared.
    try { editor.give(src); fail(); } catch(Exception e) { }
    assertEquals("", ((JTextArea) editor.gui()).getText());
  }
}

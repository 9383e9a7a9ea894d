/*
 * Tests data services. One test checks, for each kind of Swing component, that the persistence
 * service restores a stored value on registration and writes later changes back to app.pers as
 * text. The other test checks that base64 encoding and decoding round-trip 200 random bytes.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;

import org.junit.Test;

public class Issue3DataTest
{
  /**
   * pers is the store; persistence binds components to keys in that store.
   */
  private Service pers;
  private Service persistence;

  /** Stores a value, registers the component (restored), changes it, and reads what is stored. */
  private void check(String key, JComponent c, String stored, Supplier<Object> shown, Object restored,
    Runnable change, String expected) throws Exception
  {
    // The value must be stored before the component is registered, because registration is when
    // restoring happens.
    pers.register("issue3."+key, stored);
    persistence.register("issue3."+key, c);
    assertEquals(key, restored, shown.get());
    change.run();
    // The change reaches the store with no explicit save, and it is kept in its text form.
    assertEquals(key, expected, pers.retrieve("issue3."+key));
  }

  @Test
  public void persistenceRestoresAndStoresEachType() throws Exception
  {
    pers = Framework.service("app.pers");
    persistence = Framework.service("gus.graphic.persistence.persistence1");
    String[] items = {"a", "b", "c"};

    JCheckBox box = new JCheckBox();
    check("button", box, "true", box::isSelected, true, () -> box.setSelected(false), "false");
    JComboBox combo = new JComboBox(items);
    check("combo", combo, "b", combo::getSelectedItem, "b", () -> combo.setSelectedItem("c"), "c");
    JList list = new JList(items);
    // Lists, tabs and tables store the selected index, so "1" restores the second item.
    check("list", list, "1", list::getSelectedIndex, 1, () -> list.setSelectedIndex(2), "2");
    JTabbedPane tabs = new JTabbedPane();
    for(String s : items) tabs.addTab(s, new JPanel());
    check("tabs", tabs, "1", tabs::getSelectedIndex, 1, () -> tabs.setSelectedIndex(2), "2");
    JTextField field = new JTextField();
    check("text", field, "hello", field::getText, "hello", () -> field.setText("bye"), "bye");
    JLabel label = new JLabel();
    check("label", label, "x", label::getText, "x", () -> label.setText("y"), "y");
    JTable table = new JTable(3, 2);
    check("table", table, "1", table::getSelectedRow, 1, () -> table.setRowSelectionInterval(2, 2), "2");
    File d1 = Files.createTempDirectory("d1").toFile(), d2 = Files.createTempDirectory("d2").toFile();
    JFileChooser chooser = new JFileChooser();
    // The chooser stores its current directory's path and restores it as a File.
    check("chooser", chooser, d1.getPath(), chooser::getCurrentDirectory, d1, () -> chooser.setCurrentDirectory(d2), d2.getPath());
    JSlider slider = new JSlider();
    check("slider", slider, "42", slider::getValue, 42, () -> slider.setValue(7), "7");
    JSpinner spinner = new JSpinner(new SpinnerListModel(items));
    check("spinner", spinner, "b", spinner::getValue, "b", () -> spinner.setValue("c"), "c");
    JSpinner number = new JSpinner();
    // The default number spinner restores "3" as the Integer 3.
    check("number", number, "3", number::getValue, 3, () -> number.setValue(7), "7");
  }

  @Test
  public void base64RoundTrip() throws Exception
  {
    byte[] data = new byte[200];
    // A fixed seed makes the data the same on every run.
    new Random(3).nextBytes(data);
    String text = (String) Framework.service("gus.tostring.bytetobase64").transform(data);
    // The encoder breaks its output into lines at this size.
    assertTrue(text.contains("\n"));
    Service decoder = Framework.service("gus.tobytearray.base64tobyte");
    assertArrayEquals(data, (byte[]) decoder.transform(text));
    // The decoder accepts the text either as a String or as an InputStream.
    assertArrayEquals(data, (byte[]) decoder.transform(new ByteArrayInputStream(text.getBytes())));
  }
}

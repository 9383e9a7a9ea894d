/*
 * Tests the explorer and editor services on files in a temporary folder. The helpers all, find and
 * button walk a component tree to reach Swing controls. The tests select a file in the tree, edit
 * and save text, fall back to the file-info editor for unknown extensions, list supported types,
 * and step to the next file in a folder.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main window's explorer and the file editor (issue 4, part A). */
public class Issue4aExplorerTest
{
  /**
   * Shared by every test, so each test writes files under its own name.
   */
  static File dir;

  @BeforeClass public static void init() throws Exception
  {
    Framework.start();
    dir = Files.createTempDirectory("explorer").toFile();
  }

  static File write(String name, String text) throws Exception
  {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /**
   * Depth-first, adding the component itself before its children.
   */
  static <T> List<T> all(Component c, Class<T> type, List<T> found)
  {
    if(type.isInstance(c)) found.add(type.cast(c));
    if(c instanceof Container) for(Component child : ((Container) c).getComponents()) all(child, type, found);
    return found;
  }

  static <T> T find(Component c, Class<T> type)
  {
    // Throws when no component of that type exists.
    return all(c, type, new ArrayList<T>()).get(0);
  }

  static JButton button(Component c, String id)
  {
    for(JButton b : all(c, JButton.class, new ArrayList<JButton>()))
      if(b.getAction() != null && id.equals(b.getAction().getValue(Action.ACTION_COMMAND_KEY))) return b;
    return null;
  }

  @Test public void fileSelectedInTreeOpensInEditor() throws Exception
  {
    File f = write("b.txt", "browsed");
    Service explorer = Framework.service("gus.file.explorer.editingexplorer1");
    explorer.give(dir);
    assertEquals(dir, explorer.provide());
    JTree tree = find(explorer.gui(), JTree.class);
    assertEquals(dir, tree.getModel().getRoot());
    tree.setSelectionPath(new TreePath(new Object[] {dir, f}));
    // A mouse click makes the explorer open the selected file, here b.txt, in its editor.
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    assertEquals("browsed", find(explorer.gui(), JTextArea.class).getText());
  }

  @Test public void changeShowsSaveWhichWritesTheFile() throws Exception
  {
    File f = write("c.txt", "old");
    Service editor = Framework.service("gus.file.editing.editor1");
    editor.give(f);
    JButton save = button(editor.gui(), "FILEACTION_save");
    // Save and reload appear only after the text differs from the file, and save hides them again
    // once written.
    assertFalse(save.isVisible());
    find(editor.gui(), JTextArea.class).setText("new");
    assertTrue(save.isVisible() && button(editor.gui(), "FILEACTION_reload").isVisible());
    save.doClick();
    assertEquals("new", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    assertFalse(save.isVisible());
  }

  @Test public void unknownExtensionShowsFileInfo() throws Exception
  {
    File f = write("d.unknown", "12345");
    Service editor = Framework.service("gus.file.editing.editor1");
    editor.give(f);
    assertEquals("gus.file.editor.fileinfo.editor1", editor.retrieve("editorName"));
    List<String> texts = new ArrayList<>();
    for(JLabel l : all(editor.gui(), JLabel.class, new ArrayList<JLabel>())) texts.add(l.getText());
    // The file-info view shows the name and the size in bytes, here 5.
    assertTrue(texts.toString(), texts.contains("d.unknown") && texts.contains("5"));
  }

  @Test public void supportedTypePanelListsExtensions() throws Exception
  {
    List<String> texts = new ArrayList<>();
    Service panel = Framework.service("gus.file.editing.editorholder3.supportedtypepanel");
    for(JLabel l : all(panel.gui(), JLabel.class, new ArrayList<JLabel>())) texts.add(l.getText());
    assertTrue(texts.containsAll(List.of("txt", "Editor for text files", "csv", "sqlite")));
  }

  @Test public void nextFileStopsOrWraps() throws Exception
  {
    File sub = new File(dir, "next");
    sub.mkdir();
    File a = new File(sub, "a"), b = new File(sub, "b");
    a.createNewFile();
    b.createNewFile();
    new File(sub, "c").mkdir();
    Service next = Framework.service("gus.file.action.findnextfile");
    next.give("+");
    assertEquals(b, next.transform(a));
    // With "+", the last file gives null. The directory c is not counted as a next file.
    assertNull(next.transform(b));
    next.give("+*");
    // With "+*", the search wraps around to the first file.
    assertEquals(a, next.transform(b));
    Files.write(new File(sub, "d.txt").toPath(), "d".getBytes(StandardCharsets.UTF_8));
    Object editor = Framework.resource("gus.file.editing.editor1");
    ((Give) editor).give(a);
    button(((Graphic) editor).gui(), "PLAY_next").doClick();
    for(int i = 0; i < 2; i++) ((ActionListener) editor).actionPerformed(new ActionEvent(editor, 0, "playFinished()"));
    List<JTextArea> areas = all(((Graphic) editor).gui(), JTextArea.class, new ArrayList<JTextArea>());
    // After the next-file click and the two playFinished() events, the editor must show d.txt's
    // content.
    assertEquals("d", areas.isEmpty() ? null : areas.get(0).getText());
  }
}

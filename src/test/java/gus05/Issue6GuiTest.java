/*
 * Drives the framework's Swing services directly and checks what they do: a text panel that counts
 * and toggles highlights of the selection, a copy/paste/clear button bar, cell and header tooltips
 * on a table, object hand-off between two drag-and-drop components through a private clipboard,
 * and blocking and popup dialogs. The dialogs block the calling thread, so `clickLater` starts a
 * watcher thread before each blocking call, and that thread presses the wanted button once it
 * appears. `find` walks a component tree depth-first and is also used by the web tests.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Test;

public class Issue6GuiTest
{
  /** The first component of that type in c, or the button showing that text. */
  static Component find(Component c, Class type, String text)
  {
    // Matches before descending, in `getComponents` order, so an outer match wins over nested
    // ones. When text is given the match is cast to `AbstractButton`, so text is only passed
    // together with button types.
    if(type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return c;
    if(c instanceof Container) for(Component child : ((Container) c).getComponents())
    {
      Component found = find(child, type, text);
      if(found != null) return found;
    }
    // Null when no component in the subtree matches, which callers here cast and use directly.
    return null;
  }

  /** Clicks the button of that text once a window shows it. */
  private static void clickLater(String text)
  {
    // Runs off the calling thread because the test thread is blocked inside the dialog call. It
    // polls every 50 ms until a button with that text is found, and it has no limit of its own;
    // the test timeout bounds it.
    new Thread(() -> {
      try
      {
        while(true)
        {
          Thread.sleep(50);
          for(Window w : Window.getWindows())
          {
            // Only visible windows are searched, so hidden windows still alive from earlier
            // dialogs cannot be clicked by mistake.
            AbstractButton b = w.isVisible() ? (AbstractButton) find(w, AbstractButton.class, text) : null;
            // The click is queued on the event thread as Swing requires, and returning stops the
            // watcher after one click.
            if(b != null) { SwingUtilities.invokeLater(b::doClick); return; }
          }
        }
      }
      catch(InterruptedException e) { }
    }).start();
  }

  @Test(timeout = 30000)
  public void highlightCountedInTextCompPanel() throws Exception
  {
    JTextArea area = new JTextArea("ab x ab x ab");
    JPanel panel = (JPanel) Framework.service("gus.graphic.textcomp.buildgui.panel1").transform(area);
    // The match counter sits in the SOUTH slot of the panel's `BorderLayout`.
    Container counter = (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
    // Selects "ab", which appears three times in "ab x ab x ab", so the counter label should read
    // " 3".
    area.select(0, 2);
    Action ctrlF = (Action) area.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
    ctrlF.actionPerformed(new ActionEvent(area, 0, null));
    assertEquals(1, counter.getComponentCount());
    assertEquals(" 3", ((JLabel) counter.getComponent(0)).getText());
    // A second Ctrl+F turns highlighting off and empties the counter.
    ctrlF.actionPerformed(new ActionEvent(area, 0, null));
    assertEquals(0, counter.getComponentCount());
  }

  @Test(timeout = 30000)
  public void barCopyPastClear() throws Exception
  {
    JTextArea area = new JTextArea("hello");
    // Order matters: copy stores "hello", clear empties the area, and paste only brings "hello"
    // back if the copy worked.
    Component bar = (Component) Framework.service("gus.graphic.textcomp.build.barcopypasteclear").transform(area);
    ((AbstractButton) find(bar, AbstractButton.class, "Copy text")).doClick();
    ((AbstractButton) find(bar, AbstractButton.class, "Clear text")).doClick();
    assertEquals("", area.getText());
    ((AbstractButton) find(bar, AbstractButton.class, "Past text")).doClick();
    assertEquals("hello", area.getText());
  }

  @Test(timeout = 30000)
  public void tableTooltipShowsCell() throws Exception
  {
    JTable table = new JTable(new Object[][]{{"a", "b"}}, new Object[]{"c1", "c2"});
    // `setSize` and `doLayout` give each of the two columns about 100 px, so x=150 falls in the
    // second column.
    table.setSize(200, 50);
    table.doLayout();
    Framework.service("gus.graphic.table.tooltip").give(table);
    // y=5 lies inside row 0 (default row height 16), so the tooltip shows cell "b" and the header
    // shows "c2".
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 150, 5, 0, false));
    assertEquals("b", table.getToolTipText());
    assertEquals("c2", table.getTableHeader().getToolTipText());
    // y=40 is below the only row, so no cell is under the pointer and the tooltip is null.
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 150, 40, 0, false));
    assertNull(table.getToolTipText());
  }

  @Test(timeout = 30000)
  public void dndHandsObjectBetweenLabels() throws Exception
  {
    // A one-element array lets the lambda store the received object.
    Object[] got = new Object[1];
    Service from = Framework.service("gus.graphic.dnd");
    from.register("provide", (Provide) () -> "payload");
    JComponent source = from.gui();
    Service to = Framework.service("gus.graphic.dnd");
    to.register("give", (Give) obj -> got[0] = obj);
    JComponent target = to.gui();
    // A private clipboard exercises export and import without a real drag gesture or the system
    // clipboard.
    Clipboard clip = new Clipboard("i6");
    source.getTransferHandler().exportToClipboard(source, clip, TransferHandler.COPY);
    assertTrue(target.getTransferHandler().importData(target, clip.getContents(null)));
    assertEquals("payload", got[0]);
  }

  @Test(timeout = 60000)
  public void dialogs() throws Exception
  {
    Service okCancel = Framework.service("gus.graphic.dialog.blocked.okcancel");
    clickLater("OK");
    // `filter` blocks until the dialog closes, returning true for OK and false for Cancel.
    assertTrue(okCancel.filter(new JLabel("ok?")));
    clickLater("Cancel");
    assertFalse(okCancel.filter(new JLabel("cancel?")));

    Service blocked = Framework.service("gus.graphic.dialog.popup0.blocked");
    boolean[] hidden = {false};
    blocked.addActionListener(e -> hidden[0] = true);
    // `give` with a component blocks, so this thread waits until `filter(null)` reports the dialog
    // as shown, then closes it with `give(null)`.
    new Thread(() -> {
      try
      {
        while(!blocked.filter(null)) Thread.sleep(50);
        blocked.give(null);
      }
      catch(Exception e) { }
    }).start();
    blocked.give(new JLabel("blocked"));
    // Closing the dialog must fire the action listener before the blocking `give` returns.
    assertTrue(hidden[0]);
    assertFalse(blocked.filter(null));

    JLabel label = new JLabel("popup");
    Framework.service("gus.graphic.dialog.popup1_size600").give(label);
    Window popup = SwingUtilities.getWindowAncestor(label);
    assertTrue(popup.isVisible());
    // The press is dispatched on the event thread and waited for, so the popup has reacted before
    // visibility is checked.
    SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
    assertFalse(popup.isVisible());
  }
}

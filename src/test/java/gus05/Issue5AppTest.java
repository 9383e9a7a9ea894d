/*
 * Drives the application's menu actions, its single-instance check and its link labels through
 * framework services, and checks what each one leaves behind: a file, a window, a note or a logged
 * command. Entries of EndorfSystem.internalMap are swapped for the length of a test, so that the
 * exit and restart paths set a local flag instead of ending the JVM, and are then put back. The
 * note test runs the blocking dialog action on its own thread while the test thread fills in the
 * dialog and clicks OK. Commands runs in a child JVM whose PATH starts with stub commands, and the
 * parent test then reads the file those stubs log to.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.manager.gus.endorf.layer2.EndorfSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The menu actions (restart, data folder, notes, mail), one instance, and the link labels. */
public class Issue5AppTest
{
  /** The main class of the restarted program: writes its arguments to the file named first. */
  public static void main(String[] args) throws Exception
  {
    // The argument list {file, "a b;debug"} gives "file|a b;debug", so the restart test can see
    // that an argument holding a space and a semicolon reached the new process as a single
    // argument.
    Files.writeString(Path.of(args[0]), String.join("|", args));
  }

  /**
   * The action is fired with a null event, so any action tested this way must not read its event.
   */
  static void action(String name) throws Exception
  {
    ((Action) Framework.service(name).provide()).actionPerformed(null);
  }

  static Object[] swap(String name, Object value)
  {
    // The second element is put's result, the previous value or null, and restore puts that back
    // under the same name.
    return new Object[]{name, EndorfSystem.internalMap.put(name, value)};
  }

  static void restore(Object[] old) { EndorfSystem.internalMap.put(old[0], old[1]); }

  static Component find(Container c, Predicate<Component> p)
  {
    // Depth first: each child is tested before its own children are searched, and the container
    // passed in is never tested itself; the result is null when nothing matches.
    for(Component child : c.getComponents())
    {
      Component found = p.test(child) ? child : child instanceof Container ? find((Container) child, p) : null;
      if(found != null) return found;
    }
    return null;
  }

  /**
   * Only an editable text area matches, which tells the note dialog's input apart from read-only
   * text areas.
   */
  static Predicate<Component> AREA = c -> c instanceof JTextArea && ((JTextArea) c).isEditable();

  @Test
  public void restartStartsTheSameProgramThenExits() throws Exception
  {
    Framework.start();
    File file = File.createTempFile("restart", ".txt");
    boolean[] exited = {false};
    // The three swaps point the restart at this class's main, give it a file path and an argument
    // holding a space and a semicolon, and turn the exit into setting exited[0].
    Object[][] old = {swap("app.object", new Issue5AppTest()), swap("app.args", new String[]{file.getPath(), "a b;debug"}),
      swap("app.executeexit", (Execute) () -> exited[0] = true)};
    // The finally block puts the old entries back even when the action throws, so later tests see
    // the real exit hook.
    try { action("gus.app.action.restart"); }
    finally { for(Object[] o : old) restore(o); }
    assertTrue(exited[0]);
    // The restarted program runs on its own, so the test polls until it has written the file.
    Issue5ReleaseTest.waitFor(() -> file.length() > 0);
    assertEquals(file.getPath()+"|a b;debug", Files.readString(file.toPath()));
  }

  @Test
  public void dataFolderOpensInANewExplorerWindow() throws Exception
  {
    File dir = (File) Framework.resource("dataDir");
    SwingUtilities.invokeAndWait(() -> { try { action("gus.app.action.opendatadir"); } catch(Exception e) { throw new RuntimeException(e); } });
    for(Frame f : Frame.getFrames()) if(f.isShowing() && f.getTitle().equals(dir.getAbsolutePath()))
    {
      // The frame is disposed before the assertion, so it is closed even when the assertion fails.
      f.dispose();
      assertEquals(dir, ((JTree) find(f, c -> c instanceof JTree)).getModel().getRoot());
      return;
    }
    fail("no window for "+dir);
  }

  @Test
  public void noteAddedThroughTheDialogIsViewed() throws Exception
  {
    Framework.service("gus.app.user.findusername").give("Ann");
    List notes = (List) Framework.resource("data.list#path.notes");
    JTextArea view = (JTextArea) ((JScrollPane) Framework.service("gus.app.feedback.gui.viewnotes").gui()).getViewport().getView();
    int size = notes.size();
    // The empty text goes through first and the note text second, and only one note is added
    // across both passes, so an empty note is not stored.
    for(String text : new String[]{"", "fix it\nplease"})
    {
      // The action blocks while its dialog is open, so it runs on its own thread and the test
      // thread drives the dialog; any exception from it is dropped.
      Thread t = new Thread(() -> { try { action("gus.app.action.feedback.inputnewnote"); } catch(Exception e) {} });
      t.start();
      Issue5ReleaseTest.waitFor(() -> { for(Window w : Window.getWindows()) if(w.isVisible() && find(w, AREA) != null) return true; return false; });
      for(Window w : Window.getWindows()) if(w.isVisible() && find(w, AREA) != null)
      {
        ((JTextArea) find(w, AREA)).setText(text);
        SwingUtilities.invokeAndWait(() -> ((JButton) find(w, c -> c instanceof JButton && "OK".equals(((JButton) c).getText()))).doClick());
      }
      // The join is bounded at five seconds, so a dialog that fails to close cannot hang the test.
      t.join(5000);
    }
    assertEquals(size+1, notes.size());
    // (?s) lets . match line breaks, so the header line, which holds the given user name, and both
    // lines of the note can be matched anywhere in the view.
    assertTrue(view.getText(), view.getText().matches("(?s).*  evolution  Ann\nfix it\nplease\n.*"));
  }

  @Test
  public void secondInstanceExits() throws Exception
  {
    File ctr = new File((File) Framework.resource("defaultdir"), "ctr");
    boolean[] exited = {false};
    Object[] old = swap("app.executeexit", (Execute) () -> exited[0] = true);
    try
    {
      Framework.service("gus.app.running.unicitycontrol");
      // The first call changes whether ctr exists; the test waits for that change, then waits 250
      // ms more to check that this first instance has not exited.
      boolean state = ctr.exists();
      Issue5ReleaseTest.waitFor(() -> ctr.exists() != state);
      Thread.sleep(250);
      assertFalse(exited[0]);
      // The second call finds the first instance at work, so the exit hook has to run.
      Framework.service("gus.app.running.unicitycontrol");
      Issue5ReleaseTest.waitFor(() -> exited[0]);
    }
    finally { restore(old); }
  }

  /** In a second JVM with stubs/bin first on PATH: the mail action and the labels, as on a Mac and on Windows. */
  public static class Commands
  {
    public static void main(String[] args) throws Exception
    {
      Framework.start();
      String os = System.getProperty("os.name");
      for(String name : new String[]{"Mac OS X", "Windows 10"})
      {
        // os.name is set only while the services are obtained and is put back before they run, yet
        // the log holds commands for both platforms, so each service picks its command when it is
        // obtained.
        System.setProperty("os.name", name);
        Service mail = Framework.service("gus.app.action.mailto.appfeedback");
        JLabel web = (JLabel) Framework.service("gus.graphic.label.building.weblabel").gui();
        JLabel mailLabel = (JLabel) Framework.service("gus.graphic.label.building.maillabel").gui();
        System.setProperty("os.name", os);
        System.out.println("TOOLTIPS "+web.getToolTipText()+"|"+mailLabel.getToolTipText());
        mail.execute();
        web.setText("http://localhost/page");
        ((MouseListener) web).mousePressed(null);
        mailLabel.setText("me@localhost");
        ((MouseListener) mailLabel).mousePressed(null);
      }
      // The explicit exit ends the child JVM even if GUI threads are still running.
      System.exit(0);
    }
  }

  @Test
  public void mailAndLinksReachTheOsCommands() throws Exception
  {
    File log = File.createTempFile("commands", ".log");
    ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), Commands.class.getName()).redirectErrorStream(true);
    Map env = pb.environment();
    // Putting stubs/bin first on PATH makes the stub commands run instead of the system's;
    // STUB_COMMANDS_LOG passes them the log file.
    env.put("PATH", new File("stubs/bin").getAbsolutePath()+File.pathSeparator+env.get("PATH"));
    env.put("STUB_COMMANDS_LOG", log.getPath());
    Process p = pb.start();
    // The output is read to its end before waitFor, so the child cannot block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.waitFor());
    assertTrue(out, out.contains("TOOLTIPS Click to display the link|Click to write a mail"));
    // Six lines are expected: two platforms times three commands (the mail action, the web label
    // and the mail label).
    Issue5ReleaseTest.waitFor(() -> { try { return Files.readAllLines(log.toPath()).size() == 6; } catch(Exception e) { return false; } });
    String mail = "mailto:feedback@localhost?subject=FEEDBACK for gus05 application: id=fileexplorer";
    for(String cmd : new String[]{"open -a /Applications/Safari.app ", "rundll32 url.dll,FileProtocolHandler "})
      for(String arg : new String[]{mail, "http://localhost/page", "mailto:me@localhost"})
        assertTrue(Files.readString(log.toPath()), Files.readAllLines(log.toPath()).contains(cmd+arg));
  }
}

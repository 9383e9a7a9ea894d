/*
 * Tests startup and core rules. One test runs the whole program in a child JVM and checks its
 * output for the expected startup lines and shutdown order. The others start the framework
 * in-process through Framework. They check name resolution, feature refusal, boolean-property and
 * error-reporting rules, and SupportMap events.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.manager.gus.endorf.layer1.EndorfManager;
import gus05.manager.gus.endorf.layer2.EndorfSystem;
import gus05.manager.gus.endorf.layer2.datasupport.SupportMap;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.Test;

public class Issue2StartTest
{
  /** The whole program in a second JVM: start, then the main window is closed. */
  public static class Run
  {
    /**
     * Runs in the child JVM; each println gives the parent test a marker to find in the output.
     */
    public static void main(String[] args) throws Exception
    {
      EndorfManager.main(args);
      // The expected ARGS true false shows that the combined text "a b" counts as one argument,
      // while "a" alone does not.
      System.out.println("ARGS "+EndorfSystem.hasArg("a b")+" "+EndorfSystem.hasArg("a"));
      // These listeners print markers so the parent can check that exit listeners run before final
      // tasks.
      EndorfSystem.exitSupport.addActionListener(e -> System.out.println("EXITSUPPORT"));
      EndorfSystem.finalTasks.addActionListener(e -> System.out.println("FINALTASKS"));
      JFrame frame = (JFrame) EndorfSystem.getInternal("app.gui.frame");
      System.out.println("FRAME "+frame.getTitle()+" "+frame.getJMenuBar().getMenu(0).getItemCount());
      // Closing the main window starts the program's shutdown sequence, which must end the JVM.
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }
  }

  @Test
  public void programStartsAndClosesInOrder() throws Exception
  {
    File home = Files.createTempDirectory("home").toFile();
    // The child uses this JVM's java binary and classpath, with its own temporary home so real
    // user settings are untouched.
    List cmd = new ArrayList(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), "-Duser.home="+home, "-Dapp.start=",
      "-Dapp.main=gus.file.editor.html.editor1", Run.class.getName(), "a", "b;debug"));
    // stderr is merged into stdout so error-stream lines are checked too.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    // The output is the assertion message, so a failure shows what the child printed; a clean exit
    // must return 0.
    assertEquals(out, 0, p.waitFor());
    assertTrue(out, out.contains("DEBUG MODE ACTIVATED"));
    assertTrue(out, out.contains(" 5 0 [M] EndorfManager@execute(): application started"));
    assertTrue(out, out.contains("ARGS true false"));
    // (?s) lets . match line breaks, so this checks the order across lines: frame, then exit
    // listeners, then final tasks, then exit. [1-9] requires at least one item in the first menu.
    assertTrue(out, out.matches("(?s).*FRAME FileExplorer [1-9].*EXITSUPPORT.*FINALTASKS.*System.exit\\(0\\).*"));
    assertTrue(new File(home, ".fileexplorer/data").isDirectory());
  }

  @Test
  public void namesResolveInOrder() throws Exception
  {
    Framework.start();
    // A system property overrides app.version, and clearing it in finally keeps other tests in
    // this JVM unaffected.
    System.setProperty("app.version", "9.9");
    try { assertEquals("9.9", EndorfManager.appProperties().getProperty("app.version")); }
    finally { System.clearProperty("app.version"); }

    // "out" must be the same application output instance that EndorfSystem holds.
    assertSame(EndorfSystem.appOut, Outside.resource(null, "out"));
    assertEquals("FileExplorer", ((Map) Outside.resource(null, "app.prop.map")).get("app.name"));
    assertEquals(new File(Framework.home, ".fileexplorer/data"), Outside.resource(null, "dataDir"));
    assertEquals(new File(Framework.home, ".fileexplorer/store"), Outside.resource(null, "path.store"));
    // Names starting data.map# give a SupportMap, and asking again returns the same instance.
    Object map = Outside.resource(null, "data.map#x");
    assertTrue(map instanceof SupportMap);
    assertSame(map, Outside.resource(null, "data.map#x"));
    Object e1 = Outside.resource(null, "gus.tostring.bytetobase64");
    assertEquals("gus.tostring.bytetobase64", ((gus05.framework.core.Entity) e1).getName());
    // An entity name gives a new entity on each lookup.
    assertNotSame(e1, Outside.resource(null, "gus.tostring.bytetobase64"));
    // System2.anonymousCall depends on this exact message to map unknown names to null.
    try { Outside.resource(null, "no.such.name"); fail(); }
    catch(Exception e) { assertEquals("Unknown resource: no.such.name", e.getMessage()); }
  }

  @Test
  public void serviceRefusesMissingFeature() throws Exception
  {
    // "out" has no execute or graphic feature. execute refuses with a checked Exception, while gui
    // throws a RuntimeException.
    Service out = Framework.service("out");
    try { out.execute(); fail(); }
    catch(Exception e) { assertEquals("execute not supported by out", e.getMessage()); }
    try { out.gui(); fail(); }
    catch(RuntimeException e) { assertEquals("graphic not supported by out", e.getMessage()); }
  }

  @Test
  public void systemRules() throws Exception
  {
    Framework.start();
    EndorfSystem.setProperty("t.yes", "TRUE");
    EndorfSystem.setProperty("t.no", "x");
    // booleanProperty_true accepts TRUE in any case and an unset name. It rejects other values
    // such as x. booleanProperty_false is false when the name is unset.
    assertTrue(EndorfSystem.booleanProperty_true("t.yes") && EndorfSystem.booleanProperty_true("t.none"));
    assertFalse(EndorfSystem.booleanProperty_true("t.no") || EndorfSystem.booleanProperty_false("t.none"));

    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Sends the application output into a buffer so that the error report can be read.
    EndorfSystem.appOut.initPrintStream(new PrintStream(buf, true));
    int errors = EndorfSystem.getErrorNumber();
    Outside.err(null, "f()", new Exception("boom"));
    // Restores the console captured by Framework before startup.
    EndorfSystem.appOut.initPrintStream(Framework.console);
    assertEquals(errors+1, EndorfSystem.getErrorNumber());
    // Each reported error increases the counter by one. Its line carries that number, [E], the
    // entity (null here), the function name and the message.
    assertTrue(buf.toString(), buf.toString().contains(" "+(errors+1)+" [E] null@f(): boom"));
  }

  @Test
  public void supportMapSendsEvents() throws Exception
  {
    SupportMap map = new SupportMap("m");
    List commands = new ArrayList();
    // The recorded source prints as the map's name, here m.
    map.addActionListener(e -> commands.add(e.getActionCommand()+" "+e.getSource()));
    map.put("k", "v");
    // The map remembers the key of the last put under "lastKey".
    assertEquals("k", map.retrieve("lastKey"));
    map.remove("k");
    map.putAll(Map.of("a", "b"));
    map.clear();
    // Each change sends exactly one event, with the method signature as its command.
    assertEquals(List.of("put(Object,Object) m", "remove(Object) m", "putAll(Map) m", "clear() m"), commands);
  }
}

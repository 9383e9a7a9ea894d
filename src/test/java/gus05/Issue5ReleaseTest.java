/*
 * Checks release watching against a stub release site, which runs as a child process on a local
 * port that was free at startup. The site folder holds two areas: "new", with a release and its
 * downloadable zip, and "same", reported as up to date. urlroot_release points at the site, and
 * the application's output stream is redirected into a buffer, so tests wait on printed messages
 * through waitFor and printed. The class shares one site, one output buffer and one event list
 * across all its tests.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.manager.gus.endorf.layer2.EndorfSystem;
import gus05.manager.gus.endorf.layer4.system2.DataManager;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Release watching against the stub release site (stubs/release_site.py) on a free local port. */
public class Issue5ReleaseTest
{
  static Process site;
  static File folder;
  static Service watching;
  /**
   * Collects the action commands fired by the online watching service from the start of the class
   * onward.
   */
  static List events = new ArrayList();
  /**
   * Never cleared, so printed also matches text printed by earlier tests.
   */
  static ByteArrayOutputStream out = new ByteArrayOutputStream();

  @BeforeClass
  public static void startSite() throws Exception
  {
    Framework.start();
    int port;
    // Opening port 0 picks a free port; the socket is closed again so that the site can bind that
    // port.
    try(ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    EndorfSystem.setProperty("urlroot_release", "http://localhost:"+port);
    watching = Framework.service("gus.watching.online");
    watching.addActionListener(e -> events.add(e.getActionCommand()));
    // The watcher's filter is false while the site is not running; siteAnswersAfterAnEvent checks
    // that it turns true once online() has been fired.
    assertFalse(watching.filter(null));

    folder = Files.createTempDirectory("site").toFile();
    write("new/created.html", "");
    write("new/release.properties", "latest=20240101\n20240101=FileExplorer_2.0_x_1.zip\n");
    write("new/download/20240101/FileExplorer_2.0_x_1.zip", "the new release");
    write("same/created.html", "");
    write("same/release.properties", "latest=20230101\n20230101=FileExplorer_1.0_x_1.zip\n");
    // The site takes its port, its folder and the user name and password it accepts; its error
    // output is discarded.
    site = new ProcessBuilder("python3", "stubs/release_site.py", ""+port, folder.getPath(), "user", "pw")
      .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    // Waits until a connection to the port succeeds, so the tests never run before the site is
    // listening.
    waitFor(() -> { try(Socket s = new Socket("localhost", port)) { return true; } catch(Exception e) { return false; } });
    // Autoflush makes each println reach the buffer at once, which printed relies on.
    EndorfSystem.appOut.initPrintStream(new PrintStream(out, true));
  }

  @AfterClass
  public static void stopSite()
  {
    // Puts the console back as the application's output before the site is stopped.
    EndorfSystem.appOut.initPrintStream(Framework.console);
    site.destroy();
  }

  static void write(String path, String text) throws Exception
  {
    File file = new File(folder, path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }

  static void waitFor(BooleanSupplier condition) throws Exception
  {
    // Checks up to 200 times with a 50 ms sleep after each miss, about ten seconds in all, then
    // fails the test.
    for(int i=0; i<200; i++, Thread.sleep(50)) if(condition.getAsBoolean()) return;
    fail();
  }

  static boolean printed(String text) { return out.toString().contains(text); }

  @Test
  public void newerReleaseGetsAMenuThatDownloadsIt() throws Exception
  {
    // The first check runs with empty infos, so it has no area or credentials to use.
    Framework.service("gus.app.watchrelease.infos").give("");
    Framework.service("gus.app.watchrelease.init");
    Thread.sleep(500); // its first check, with no infos, ends
    // Infos are three lines: the area name, the user name and the password.
    Framework.service("gus.app.watchrelease.infos").give("new\nuser\npw");
    waitFor(() -> printed("WARNING: current app version is not up to date !"));
    assertTrue(printed("latest online release: 20240101:FileExplorer_2.0_x_1.zip"));

    JFrame frame = (JFrame) Framework.resource("app.gui.frame");
    waitFor(() -> frame.getJMenuBar() != null && frame.getJMenuBar().getMenuCount() > 0);
    JMenuBar bar = frame.getJMenuBar();
    // The release menu is expected to be the last menu in the frame's bar.
    JMenu menu = bar.getMenu(bar.getMenuCount()-1);
    assertEquals("New release", menu.getText());
    SwingUtilities.invokeAndWait(() -> menu.getItem(0).doClick());
    File file = new File((File) Framework.resource("storeDir"), "FileExplorer_2.0_x_1.zip");
    waitFor(() -> printed("New release downloaded in: "+file.getAbsolutePath()));
    assertEquals("the new release", Files.readString(file.toPath()));
    closeDialogs();

    // With the zip removed from the site, the same menu item must now report a failed download.
    new File(folder, "new/download/20240101/FileExplorer_2.0_x_1.zip").delete();
    SwingUtilities.invokeAndWait(() -> menu.getItem(0).doClick());
    waitFor(() -> printed("Download of FileExplorer_2.0_x_1.zip failed"));
    closeDialogs();
  }

  static void closeDialogs() throws Exception
  {
    // Disposes the first visible dialog titled "New release", so later tests do not find it still
    // open.
    waitFor(() -> { for(Window w : Window.getWindows()) if(w instanceof JDialog && w.isVisible() && "New release".equals(((JDialog) w).getTitle())) { w.dispose(); return true; } return false; });
  }

  @Test
  public void sameReleaseIsUpToDate() throws Exception
  {
    Framework.service("gus.app.watchrelease.infos").give("same\nuser\npw");
    Framework.service("gus.app.watchrelease.init");
    waitFor(() -> printed("current app version is up to date"));
  }

  @Test
  public void wrongCredentialsOrAreaGiveNoProperties() throws Exception
  {
    // The user name and password are registered first, and retrieve then takes the area name and
    // returns that area's release properties as a map.
    Service prop = Framework.service("gus.website.restrict.getreleaseprop");
    prop.register("userName", "user");
    prop.register("password", "pw");
    assertEquals("20240101", ((Map) prop.retrieve("new")).get("latest"));
    try { prop.retrieve("none"); fail(); }
    catch(Exception e) { assertEquals("Restricted area not found: none", e.getMessage()); }
    prop.register("password", "bad");
    // A wrong password is expected to fail with a message holding the HTTP status 401.
    try { prop.retrieve("new"); fail(); }
    catch(Exception e) { assertTrue(e.toString(), e.getMessage().contains("401")); }
  }

  @Test
  public void siteAnswersAfterAnEvent() throws Exception
  {
    waitFor(() -> events.contains("online()"));
    assertTrue(watching.filter(null));
  }

  @Test
  public void infosAndUserNameSurviveARestart() throws Exception
  {
    Service infos = Framework.service("gus.app.watchrelease.infos");
    List sent = new ArrayList();
    infos.addActionListener(e -> sent.add(e.getActionCommand()));
    infos.give("area\nann\nsecret");
    // Giving the same infos a second time fires no second infosUpdated() event.
    infos.give("area\nann\nsecret");
    assertEquals(List.of("infosUpdated()"), sent);
    Framework.service("gus.app.user.findusername").give("Ann");
    assertEquals("Ann", Framework.service("gus.app.user.findusername").provide());

    ((Execute) Framework.resource("app.data")).execute();
    Map saved = (Map) new DataManager().transform("data.map#path.defaultdatamap");
    assertEquals("area\nann\nsecret", saved.get(EndorfSystem.appName));
    assertEquals("Ann", saved.get("USER"));
  }
}

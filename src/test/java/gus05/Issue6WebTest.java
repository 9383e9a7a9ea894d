/*
 * Runs web, file and database services end to end: an authenticated download from a local JDK
 * `HttpServer` with a progress dialog, a URL text field and a demo form, duplicate-file grouping
 * by digest, a CSV round trip, and JDBC driver loading with the application output captured. It
 * reuses `Issue6GuiTest.find` to reach components inside service GUIs.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.manager.gus.endorf.layer2.EndorfSystem;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.Test;

public class Issue6WebTest
{
  @Test(timeout = 60000)
  public void downloadWithBasicAuthorizationAndProgress() throws Exception
  {
    // 10 characters repeated 100 times gives a 1000-byte body, which the progress bar must reach.
    byte[] body = "0123456789".repeat(100).getBytes();
    // Port 0 lets the system pick a free port, read back when the URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/f", ex -> {
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    }).setAuthenticator(new BasicAuthenticator("i6") {
      // Only user "u" with password "p" is accepted, so a successful download shows that the
      // service sent the registered credentials.
      public boolean checkCredentials(String user, String password) { return user.equals("u") && password.equals("p"); }
    });
    server.start();
    try
    {
      Service dialog = Framework.service("gus.web.download.filedownloader.monitor.dialog1.auth1");
      File file = new File(Framework.home, "download6.bin");
      dialog.register("url", new URL("http://localhost:"+server.getAddress().getPort()+"/f"));
      dialog.register("file", file);
      dialog.register("login", "u");
      dialog.register("password", "p");
      String[] last = new String[1];
      CountDownLatch done = new CountDownLatch(1);
      dialog.addActionListener(e -> {
        last[0] = e.getActionCommand();
        // The latch is released by the first event other than `downloadStarted()`, which is
        // expected to be `downloadCompleted()`.
        if(!last[0].equals("downloadStarted()")) done.countDown();
      });
      dialog.execute();
      assertTrue(done.await(30, TimeUnit.SECONDS));
      assertEquals("downloadCompleted()", last[0]);
      assertArrayEquals(body, Files.readAllBytes(file.toPath()));
      boolean counted = false;
      for(Window w : ((JFrame) Framework.resource("app.gui.frame")).getOwnedWindows())
      {
        JProgressBar bar = (JProgressBar) Issue6GuiTest.find(w, JProgressBar.class, null);
        // Any window owned by the app frame with a bar at 1000 of 1000 passes.
        counted |= bar != null && bar.getMaximum() == 1000 && bar.getValue() == 1000;
      }
      assertTrue(counted);
    }
    finally { server.stop(0); }
  }

  @Test
  public void urlTextFieldAndDemoForm() throws Exception
  {
    Service url = Framework.service("gus.web.url.textfield1");
    JTextField field = (JTextField) Issue6GuiTest.find(url.gui(), JTextField.class, null);
    field.setText("example.org");
    field.postActionEvent();
    assertEquals("http://example.org", url.provide().toString());

    Container demo = Framework.service("gus.web.download.filedownloader.monitor.dialog1.auth1.demo").gui();
    // The demo form's first child is expected to hold 8 components.
    assertEquals(8, ((Container) demo.getComponent(0)).getComponentCount());
  }

  @Test
  public void digestGroupsEqualFilesAndPurges() throws Exception
  {
    File a = new File(Framework.home, "d6a"), b = new File(Framework.home, "d6b"), c = new File(Framework.home, "d6c");
    // a and b have equal contents and c differs, so only a and b share a digest.
    Files.writeString(a.toPath(), "same");
    Files.writeString(b.toPath(), "same");
    Files.writeString(c.toPath(), "other");
    Service digest = Framework.service("gus.file.dirscan.info.handler.digest1");
    digest.give(a);
    digest.give(b);
    digest.give(c);
    assertTrue(digest.filter(a));
    assertFalse(digest.filter(c));
    b.delete();
    // After b is deleted, `give(null)` purges entries whose files are gone, leaving a with no
    // duplicate.
    digest.give(null);
    assertFalse(digest.filter(a));
    // The map returned by `provide` is keyed by the digest from `transform`, and a's group now
    // holds only a.
    assertEquals(Set.of(a), ((Map) digest.provide()).get(digest.transform(a)));
  }

  @Test
  public void csvRoundTrip() throws Exception
  {
    // A quote, a semicolon, a newline and an empty cell check that escaping survives the generator
    // and the parser.
    String[][] table = {{"a\"b", "c;d"}, {"e\nf", ""}};
    Object csv = Framework.service("gus.file.convert.csv.generator").transform(table);
    assertArrayEquals(table, (String[][]) Framework.service("gus.file.convert.csv.parser").transform(csv));
  }

  @Test
  public void loadDriverRegistersSqlite() throws Exception
  {
    Service load = Framework.service("gus.database.loaddriver");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Application output is redirected so the load message can be checked, and it is restored in
    // `finally` even if `give` throws.
    EndorfSystem.appOut.initPrintStream(new PrintStream(out, true));
    try { load.give("org.sqlite.JDBC"); }
    finally { EndorfSystem.appOut.initPrintStream(Framework.console); }
    assertTrue(out.toString().contains("JDBC driver loaded: org.sqlite.JDBC"));
    // Opening an in-memory SQLite connection shows the driver is registered with `DriverManager`.
    DriverManager.getConnection("jdbc:sqlite::memory:").close();
    // An unknown class name must throw `ClassNotFoundException`; reaching `fail()` means it was
    // swallowed.
    try { load.give("org.none.Driver"); fail(); }
    catch(ClassNotFoundException e) { }
  }
}

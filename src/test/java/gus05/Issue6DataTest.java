/*
 * Tests the data layer. GUI values registered with the persistence services are written at exit.
 * Data resources named "data.<kind>#<source>" are loaded from a data file, a pool file, a URL or
 * nothing, kept in a cache and written back at exit. Mappings choose how a file is read and how
 * its data is wrapped, and the secured data manager writes data that is not stored as plain text.
 * Path IDs are resolved by prefix and trimming rules, and external entity jars are loaded only if
 * their signature and Java version pass. exit() fires the "exit()" final task, which is where the
 * saves happen.
 */
package gus05;

import static org.junit.Assert.*;

import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.manager.gus.endorf.layer1.EndorfManager;
import gus05.manager.gus.endorf.layer2.EndorfSystem;
import gus05.manager.gus.endorf.layer2.datasupport.SupportDocument;
import gus05.manager.gus.endorf.layer2.datasupport.SupportTree;
import gus05.manager.gus.endorf.layer3.tools.Tools_file;
import gus05.manager.gus.endorf.layer3.tools.Tools_publicKey;
import gus05.manager.gus.endorf.layer4.system2.DataManager;
import gus05.manager.gus.endorf.layer4.system2.DataManager_secured;
import gus05.manager.gus.endorf.layer4.system2.System2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Test;

public class Issue6DataTest
{
  private static File write(File file, String text) throws Exception
  {
    // Creates any missing parent folders first, so nested test paths can be written in one call.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }

  private static String read(File file) throws Exception
  {
    return Files.readString(file.toPath());
  }

  /** A file ID under path.data, and its file holding text. */
  private static File dataFile(String id, String text) throws Exception
  {
    // The ID's property value "<path.data>" plus the ID places the file under the path.data
    // folder, named after the ID.
    EndorfSystem.setProperty(id, "<path.data>"+id);
    return write(new File(System2.getFile("path.data"), id), text);
  }

  private static void exit()
  {
    // Sends "exit()" from EndorfSystem to the final-task listeners, which write the cached and
    // persisted data.
    EndorfSystem.finalTasks.send(EndorfSystem.class, "exit()");
  }

  /**
   * A minimal Give and Provide, registered for file persistence; the file it provides is saved as
   * an absolute path.
   */
  static class Holder implements Give, Provide
  {
    File file;
    public void give(Object obj) { file = (File) obj; }
    public Object provide() { return file; }
  }

  @Test
  public void persValuesSurviveSaveAndLoad() throws Exception
  {
    Framework.start();
    JSlider slider = new JSlider(0, 100, 0);
    Framework.service("gus.graphic.persistence.persistence1").register("i6.slider", slider);
    slider.setValue(42);
    JPanel comp = new JPanel();
    Framework.service("gus.graphic.persistence.positions1").register("i6.pos", comp);
    comp.setBounds(10, 20, 300, 200);
    // An empty invokeAndWait returns only after the events already queued on the event thread,
    // including those from setValue and setBounds, have been handled.
    SwingUtilities.invokeAndWait(() -> {});
    Object files = Framework.resource("gus.file.action.persistence1");
    assertTrue(EndorfSystem.exitSupport.listeners().contains(files));
    Holder holder = new Holder();
    holder.file = new File(Framework.home, "chosen.txt");
    ((Register) files).register("i6.file", holder);
    ((ActionListener) files).actionPerformed(new ActionEvent(this, 0, "exit()"));
    exit();

    // A new DataManager reads the saved map, where the slider is stored as "42" and the bounds as
    // x, y, width and height separated by spaces.
    Map pers = (Map) new DataManager().transform(EndorfSystem.getProperty("app.persdata"));
    assertEquals("42", pers.get("i6.slider"));
    assertEquals("10 20 300 200", pers.get("i6.pos"));
    assertEquals(holder.file.getAbsolutePath(), pers.get("i6.file"));
  }

  @Test
  public void dataFromFilePoolUrlAndScratchCachedAndSaved() throws Exception
  {
    Framework.start();
    String[][] kinds = {{"list", "a\nb"}, {"set", "a\nb"}, {"map", "k=v"}, {"tree", "t"}, {"document", "d"}};
    Object[] data = new Object[5];
    for(int i=0; i<5; i++)
    {
      dataFile("path.i6"+kinds[i][0], kinds[i][1]);
      data[i] = Framework.resource("data."+kinds[i][0]+"#path.i6"+kinds[i][0]);
    }
    assertEquals(Arrays.asList("a", "b"), data[0]);
    assertEquals(new HashSet(Arrays.asList("a", "b")), data[1]);
    assertEquals("v", ((Map) data[2]).get("k"));
    assertEquals("t", ((SupportTree) data[3]).description());
    assertEquals("d", ((SupportDocument) data[4]).getText(0, 1));
    // The same ID returns the same object, so data resources are cached.
    assertSame(data[0], Framework.resource("data.list#path.i6list"));
    // Loading leaves a .bak copy holding the file's contents as they were before any change.
    assertEquals("a\nb", read(new File(System2.getFile("path.i6list")+".bak")));

    write(new File(System2.getFile("path.pool"), "p6/n.txt"), "x\ny");
    // "pool.n.txt@p6" reads n.txt from the p6 folder under path.pool.
    assertEquals(Arrays.asList("x", "y"), Framework.resource("data.list#pool.n.txt@p6"));
    File urlFile = dataFile("path.i6url", "u=1");
    EndorfSystem.setProperty("url.i6", urlFile.toURI().toString());
    Map urlMap = (Map) Framework.resource("data.map#url.i6");
    assertEquals("1", urlMap.get("u"));
    // An ID with no source prefix gives an empty list.
    List scratch = (List) Framework.resource("data.list#i6scratch");
    assertTrue(scratch.isEmpty());

    ((List) data[0]).add("c");
    ((Map) data[2]).put("k2", "v2");
    urlMap.put("u2", "2");
    scratch.add("s");
    ((SupportDocument) data[4]).insertString(0, "x", null);
    exit();
    assertEquals("xd", read(System2.getFile("path.i6document")));
    // After exit, the list is written one item per line with a trailing newline, and the document
    // and map files hold their changes too.
    assertEquals("a\nb\nc\n", read(System2.getFile("path.i6list")));
    assertTrue(read(System2.getFile("path.i6map")).contains("k2=v2"));
    // The URL source is not written back, so its file still reads "u=1".
    assertEquals("u=1", read(urlFile));
  }

  @Test
  public void accessFileAndCustomizeDataByMapping() throws Exception
  {
    Framework.start();
    File file = dataFile("path.i6tab", "a\t\"x\ty\"\nb\t2\n");
    // The "accessfile." and "customizedata." mappings for this data ID choose the service that
    // reads the tab-separated file, where quotes keep a tab inside a value, and the service that
    // wraps the map.
    EndorfSystem.mapping.put("accessfile.data.map#path.i6tab", "gus.file.access.string.csvtab");
    EndorfSystem.mapping.put("customizedata.data.map#path.i6tab", "gus.collection.support");
    Map map = (Map) Framework.resource("data.map#path.i6tab");
    assertEquals("x\ty", map.get("a"));
    assertEquals("gus.collection.support", map.toString());
    map.put("c", "3");
    exit();
    // The new entry is written as a third line, and the quoted value keeps its quotes.
    assertEquals("a\t\"x\ty\"\nb\t2\nc\t3\n", read(file));
  }

  @Test
  public void securedDataIsNotPlainAndReadsBack() throws Exception
  {
    Framework.start();
    File list = dataFile("path.i6slist", "");
    File map = dataFile("path.i6smap", "");
    File doc = dataFile("path.i6sdoc", "");
    DataManager_secured dm = new DataManager_secured();
    ((List) dm.transform("data.list#path.i6slist")).add("h\u00e9llo");
    ((Map) dm.transform("data.map#path.i6smap")).put("key", "value");
    SupportDocument d = (SupportDocument) dm.transform("data.document#path.i6sdoc");
    d.insertString(0, "text", null);
    dm.execute();
    String raw = read(list)+read(map)+read(doc);
    // None of the stored words appears in the raw file contents.
    assertFalse(raw, raw.contains("llo") || raw.contains("key") || raw.contains("text"));

    // A new manager with an empty cache reads the same values back from the files.
    dm = new DataManager_secured();
    assertEquals(Arrays.asList("h\u00e9llo"), dm.transform("data.list#path.i6slist"));
    assertEquals("value", ((Map) dm.transform("data.map#path.i6smap")).get("key"));
    d = (SupportDocument) dm.transform("data.document#path.i6sdoc");
    assertEquals("text", d.getText(0, d.getLength()));
  }

  @Test
  public void fileManagerRules() throws Exception
  {
    Framework.start();
    File root = System2.getFile("path.root");
    assertEquals(new File(Framework.home, ".fileexplorer"), root);
    // "<path.root>" resolves against the root folder, and a value that is another path ID
    // (path.i6b) is followed to that ID.
    EndorfSystem.setProperty("path.i6a", "<path.root>a/b/c");
    EndorfSystem.setProperty("path.i6b", "path.i6a");
    // "[-2]" drops the last two names: a/b/c gives a. "[2]" keeps the first two names: /x/y/z
    // gives /x/y.
    EndorfSystem.setProperty("path.i6up", "[-2]path.i6b");
    EndorfSystem.setProperty("path.i6keep", "[2]/x/y/z");
    EndorfSystem.setProperty("path.i6loop1", "path.i6loop2");
    EndorfSystem.setProperty("path.i6loop2", "path.i6loop1");
    assertEquals(new File(root, "a/b/c"), System2.getFile("path.i6b"));
    assertEquals(new File(root, "a"), System2.getFile("path.i6up"));
    assertEquals(new File("/x/y"), System2.getFile("path.i6keep"));
    assertTrue(System2.fileManager.checkFile("/x/y") && System2.fileManager.checkFile("<path.root>a"));
    int errors = EndorfSystem.getErrorNumber();
    // The two IDs point at each other, so resolving either one gives null and adds one to the
    // error count.
    assertNull(System2.getFile("path.i6loop1"));
    assertEquals(errors+1, EndorfSystem.getErrorNumber());
  }

  private static byte[] sign(PrivateKey key, byte[] data) throws Exception
  {
    Signature s = Signature.getInstance("DSA");
    s.initSign(key);
    s.update(data);
    return s.sign();
  }

  /** An external entity jar with its info file: signed by key over signed (the jar's bytes when null). */
  private static void jar(File dir, String name, byte[] jar, PrivateKey key, byte[] signed, String javaVersion) throws Exception
  {
    Files.write(new File(dir, name+".jar").toPath(), jar);
    Properties info = new Properties();
    // The signature covers signed when it is given, otherwise the jar's own bytes; the tampered
    // jar uses this to carry a signature made over the untampered bytes.
    info.setProperty("sign", Base64.getEncoder().encodeToString(sign(key, signed == null ? jar : signed)));
    info.setProperty("author", "owner6");
    info.setProperty("classpath", "i6.Ext");
    info.setProperty("javaversion", javaVersion);
    try(FileOutputStream out = new FileOutputStream(new File(dir, name+".properties"))) { info.store(out, null); }
  }

  @Test
  public void externalEntityJarsCheckedBySignatureAndJavaVersion() throws Exception
  {
    Framework.start();
    File src = write(new File(Framework.home, "src6/gus05/entity/i6/Ext.java"), "package gus05.entity.i6;"
      +"public class Ext implements gus05.framework.core.Entity{"
      +"public String getName(){return \"i6ext\";} public String getCreationDate(){return \"2024.01.01\";}}");
    File classes = new File(Framework.home, "classes6");
    // The entity source is compiled at test time against the test class path; a result of 0 means
    // compilation succeeded.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
      "-cp", System.getProperty("java.class.path"), src.getPath()));
    File jarFile = new File(Framework.home, "ext6.jar");
    try(JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile)))
    {
      out.putNextEntry(new ZipEntry("gus05/entity/i6/Ext.class"));
      out.write(Files.readAllBytes(new File(classes, "gus05/entity/i6/Ext.class").toPath()));
    }
    byte[] jar = Files.readAllBytes(jarFile.toPath());

    KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    // The public key is stored in path.keys under the author's name, which is the author written
    // in each jar's info file.
    Properties key = Tools_publicKey.publicProp(pair.getPublic(), "owner6", sign(pair.getPrivate(), "owner6".getBytes()));
    try(FileOutputStream out = new FileOutputStream(new File(System2.getFile("path.keys"), "owner6.properties"))) { key.store(out, null); }

    File dir = System2.getFile("path.entities");
    jar(dir, "i6signed", jar, pair.getPrivate(), null, "1.8");
    byte[] tampered = jar.clone();
    // Flipping the lowest bit of the middle byte makes the jar's bytes differ from those its
    // signature was made over.
    tampered[tampered.length/2] ^= 1;
    jar(dir, "i6tampered", tampered, pair.getPrivate(), jar, "1.8");
    // The same valid jar, but with javaversion "99", must not be loaded.
    jar(dir, "i6newjava", jar, pair.getPrivate(), null, "99");
    EndorfManager.loadEntities();

    Object entity = Framework.resource("i6signed");
    assertEquals("gus05.entity.i6.Ext", entity.getClass().getName());
    // The entity class comes from the external jar through its own URLClassLoader.
    assertTrue(entity.getClass().getClassLoader() instanceof URLClassLoader);
    assertFalse(EndorfSystem.isEntity("i6tampered"));
    assertFalse(EndorfSystem.isEntity("i6newjava"));

    // With app.entitysecuredlist removed, a direct load of the tampered jar is expected to throw
    // "Attempt to load insecure entity"; the entry is put back in the finally block.
    Object filter = EndorfSystem.internalMap.remove("app.entitysecuredlist");
    try { System2.entityManager.loadEntity_external("i6nofilter", Tools_file.prop(new File(dir, "i6tampered.properties")), new File(dir, "i6tampered.jar")); }
    catch(Exception e) { assertEquals("Attempt to load insecure entity i6nofilter", e.getMessage()); }
    finally { EndorfSystem.putInternal("app.entitysecuredlist", filter); }
    assertFalse(EndorfSystem.isEntity("i6nofilter"));
  }
}

/*
 * main loads app.properties and passes this object to the launcher. execute runs five phases in a
 * fixed order, reporting each to EndorfSystem.changePhase. Later phases need earlier ones: the
 * window and the start entities are obtained by name through Endorf, which works only once phase 1
 * has registered the resource providers and phase 2 has loaded the entity classes. Menu items,
 * start entities, shared entities, directories and secured entities are named in comma-separated
 * properties, read through list.
 */
package gus05.manager.gus.endorf.layer1;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;
import gus05.framework.features.Filter;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;
import gus05.framework.resources.FileProvider;
import gus05.manager.gus.endorf.layer1.organs.ResourceProvider;
import gus05.manager.gus.endorf.layer2.EndorfSystem;
import gus05.manager.gus.endorf.layer2.Impl_ActionBuilder;
import gus05.manager.gus.endorf.layer2.Impl_AppLauncher;
import gus05.manager.gus.endorf.layer2.Impl_IconProvider;
import gus05.manager.gus.endorf.layer3.tools.Tools_file;
import gus05.manager.gus.endorf.layer3.tools.Tools_publicKey;
import gus05.manager.gus.endorf.layer4.system2.System2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The program's main class: loads the settings, builds the system, loads the entities, opens the
 * main window and creates the start entities.
 */
public class EndorfManager implements Execute
{
  /**
   * Classpath resources; the leading slash makes getResourceAsStream look from the classpath root
   * instead of this class's package.
   */
  public static final String FILE_APPPROPERTIES = "/app.properties";
  public static final String FILE_ENTITIES = "/entities.properties";
  /**
   * Main component used when the app.main property is absent.
   */
  public static final String DEFAULT_MAIN = "gus.file.explorer.editingexplorer1";

  public static void main(String[] args) throws Exception
  {
    EndorfManager manager = new EndorfManager();
    // The application name comes from appProperties, so a system property can override it.
    new Impl_AppLauncher(manager).launchApp(manager, new Date(), appProperties().getProperty("app.name"), args);
  }

  /**
   * app.properties, where a Java system property of the same key overrides a value.
   */
  public static Properties appProperties() throws Exception
  {
    // A system property replaces a value only for keys the file already has. Keys that exist only
    // as system properties are not added here.
    Properties prop = load(FILE_APPPROPERTIES);
    Iterator it = prop.stringPropertyNames().iterator();
    while(it.hasNext())
    {
      String key = (String) it.next();
      if(System.getProperty(key) != null) prop.setProperty(key, System.getProperty(key));
    }
    return prop;
  }

  /**
   * Phase order matters. Each phase is logged only after it returns; an exception from a phase
   * stops the rest.
   */
  public void execute() throws Exception
  {
    EndorfSystem.changePhase(1);
    initSystem();
    log("system initialized");

    EndorfSystem.changePhase(2);
    loadEntities();
    log(EndorfSystem.entityMap.size()+" entities loaded");

    EndorfSystem.changePhase(3);
    buildFrame();
    log("main window opened");

    EndorfSystem.changePhase(4);
    startEntities();
    log(EndorfSystem.startList.size()+" start entities created");

    EndorfSystem.changePhase(5);
    EndorfSystem.start();
    log("application started");
  }

  //-----
  //phase 1: system
  //-----

  public static void initSystem() throws Exception
  {
    // Order matters: properties first, because the mapping scan and the providers below read them.
    EndorfSystem.properties.putAll(appProperties());
    // Each system property and environment variable becomes a path. name. For example, environment
    // variable HOME becomes path.env.HOME. Such names are claimed by the file provider.
    putAll("path.sys.", System.getProperties());
    putAll("path.env.", System.getenv());
    // Scans a copy of the keys. Each mapping. key loses its 8-character prefix:
    // mapping.editor=gus.x maps "editor" to the value of that property.
    Iterator it = new java.util.ArrayList(EndorfSystem.properties.keySet()).iterator();
    while(it.hasNext())
    {
      String key = (String) it.next();
      if(key.startsWith("mapping.")) EndorfSystem.mapping.put(key.substring(8), EndorfSystem.getProperty(key));
    }

    // The data and file providers below call into System2, so it must be initialized first.
    System2.initSystem2();

    EndorfSystem.putProvider("data", new ResourceProvider() {
      // Claims only names that start with "data." and also contain "#". The whole name is passed
      // to the data manager's transform.
      public boolean isResource(String name) { return name.startsWith("data.") && name.contains("#"); }
      public Object provideResource(Entity caller, String name) throws Exception { return ((Transform) System2.dataManager).transform(name); }
    });
    EndorfSystem.putProvider("file", new ResourceProvider() {
      // Claims every path. name. If no file is found, the provider throws instead of declining, so
      // the later property provider is never asked for such a name.
      public boolean isResource(String name) { return name.startsWith("path."); }
      public Object provideResource(Entity caller, String name) throws Exception
      {
        File file = System2.getFile(name);
        if(file == null) throw new Exception("Unknown resource: "+name);
        return file;
      }
    });
    EndorfSystem.putProvider(EndorfSystem.RESOURCEPROVIDER_INTERNAL, new ResourceProvider() {
      public boolean isResource(String name) { return EndorfSystem.isInternal(name); }
      public Object provideResource(Entity caller, String name) { return EndorfSystem.getInternal(name); }
    });
    // Names listed in app.shared are built once and cached; any other entity name gets a new
    // instance on each request.
    final List sharedList = list("app.shared");
    final Map sharedMap = new java.util.HashMap();
    EndorfSystem.putProvider(EndorfSystem.RESOURCEPROVIDER_ENTITY, new ResourceProvider() {
      public boolean isResource(String name) { return EndorfSystem.isEntity(name); }
      public Object provideResource(Entity caller, String name) throws Exception
      {
        if(!sharedList.contains(name)) return newEntity(name);
        // The lock keeps two threads that ask for the same shared entity at the same moment from
        // building it twice. The constructor runs while the lock is held.
        synchronized(sharedMap)
        {
          if(!sharedMap.containsKey(name)) sharedMap.put(name, newEntity(name));
          return sharedMap.get(name);
        }
      }
    });
    EndorfSystem.putProvider("property", new ResourceProvider() {
      public boolean isResource(String name) { return EndorfSystem.hasProperty(name); }
      public Object provideResource(Entity caller, String name) { return EndorfSystem.getProperty(name); }
    });

    EndorfSystem.putInternal("app.data", System2.dataManager);
    EndorfSystem.putInternal("app.actionbuilder", new Impl_ActionBuilder());
    EndorfSystem.putInternal("app.gui.icons", new Impl_IconProvider());
    // The method reference makes System2.getFile serve as the FileProvider.
    EndorfSystem.putInternal("app.files", (FileProvider) System2::getFile);
    EndorfSystem.putInternal("app.executeexit", (Execute) EndorfSystem::exit);
    final List securedList = list("app.entitysecuredlist");
    // The secured list is exposed only as a Filter that tests whether a name is in it.
    EndorfSystem.putInternal("app.entitysecuredlist", (Filter) securedList::contains);

    // Each name in app.dirs is resolved through Endorf and must yield a File. This needs the
    // providers above to be registered first.
    Iterator dirs = list("app.dirs").iterator();
    while(dirs.hasNext()) System2.fileManager.initDir((File) Endorf.provideResource(null, (String) dirs.next()));

    // app.persdata holds the name of a resource that must resolve to a Map; Persistence reads and
    // writes that map directly.
    EndorfSystem.putInternal("app.pers", new Persistence((Map) Endorf.provideResource(null, EndorfSystem.getProperty("app.persdata"))));
  }

  private static void putAll(String prefix, Map map)
  {
    Iterator it = map.keySet().iterator();
    while(it.hasNext())
    {
      Object key = it.next();
      // The cast assumes every value is a String, which holds for environment variables and normal
      // system properties.
      EndorfSystem.setProperty(prefix+key, (String) map.get(key));
    }
  }

  /**
   * app.pers: the stored String of a key, kept in a data map that is saved at exit.
   */
  private static class Persistence implements Retrieve, Register
  {
    private Map map;

    public Persistence(Map map) { this.map = map; }

    public Object retrieve(String key) { return map.get(key); }

    public void register(String key, Object obj) { map.put(key, obj); }
  }

  /**
   * Builds a new instance through the entity class's no-argument constructor, even a private one.
   * An exception thrown inside that constructor is unwrapped, so the report shows the entity's own
   * failure. Other reflection failures reach the caller as they are.
   */
  public static Object newEntity(String name) throws Exception
  {
    Constructor constructor = EndorfSystem.getEntityClass(name).getDeclaredConstructor();
    constructor.setAccessible(true);
    try
    {
      return constructor.newInstance();
    }
    catch(InvocationTargetException e)
    {
      throw new Exception("Entity "+name+" can't be built: "+e.getCause(), e.getCause());
    }
  }

  //-----
  //phase 2: entities
  //-----

  public static void loadEntities() throws Exception
  {
    Properties entities = load(FILE_ENTITIES);
    Iterator it = entities.stringPropertyNames().iterator();
    while(it.hasNext())
    {
      String name = (String) it.next();
      System2.entityManager.loadEntity(name, new Properties(), entities.getProperty(name));
    }

    File[] keys = listFiles("path.keys", ".properties");
    for(int i=0; i<keys.length; i++)
    {
      try
      {
        Properties prop = Tools_file.prop(keys[i]);
        // Each key file is a properties file; its owner value becomes the key of the public key in
        // pKeyMap.
        System2.pKeyMap.put(prop.getProperty("owner"), Tools_publicKey.buildPublicKey(prop));
      }
      catch(Exception e) { EndorfSystem.handleError(EndorfManager.class, "loadEntities()", e); }
    }

    File[] jars = listFiles("path.entities", ".jar");
    for(int i=0; i<jars.length; i++)
    {
      try
      {
        String name = Tools_file.getFileName(jars[i]);
        // A jar's settings come from a properties file next to it in the same directory.
        File info = new File(jars[i].getParentFile(), name+".properties");
        System2.entityManager.loadEntity_external(name, Tools_file.prop(info), jars[i]);
      }
      catch(Exception e) { EndorfSystem.handleError(EndorfManager.class, "loadEntities()", e); }
    }
  }

  /**
   * Gives an empty array when the property is missing, gives no file, or the file is not a
   * directory. Matching files are sorted by path name, which fixes the load order.
   */
  private static File[] listFiles(String dirID, final String ext)
  {
    File dir = EndorfSystem.hasProperty(dirID) ? System2.getFile(dirID) : null;
    if(dir == null || !dir.isDirectory()) return new File[0];
    File[] files = dir.listFiles((d, n) -> n.endsWith(ext));
    Arrays.sort(files);
    return files;
  }

  //-----
  //phase 3: main window
  //-----

  public static JFrame buildFrame() throws Exception
  {
    JFrame frame = new JFrame(EndorfSystem.getProperty("app.name"));
    // The frame is registered before the main component is built, so entities created during this
    // phase can reach it as app.gui.frame.
    EndorfSystem.putInternal("app.gui.frame", frame);

    JMenu menu = new JMenu(EndorfSystem.getProperty("app.name"));
    Iterator it = list("app.menu").iterator();
    while(it.hasNext())
    {
      String name = (String) it.next();
      // Each app.menu name must provide an Action. A failing item is reported and left out, and
      // the rest of the menu is still built.
      try { menu.add((Action) Endorf.provideService(null, name).provide()); }
      catch(Exception e) { EndorfSystem.handleError(EndorfManager.class, "buildFrame()", e); }
    }
    JMenuBar bar = new JMenuBar();
    bar.add(menu);
    frame.setJMenuBar(bar);

    // Unlike the menu, a failure to build the main component is not caught and ends startup.
    frame.getContentPane().add(Endorf.provideService(null, EndorfSystem.getProperty("app.main", DEFAULT_MAIN)).gui());
    // Closing the window does nothing by itself; the listener below routes it through
    // EndorfSystem.exit instead.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { EndorfSystem.exit(); }
    });
    frame.setSize(1000, 700);
    // Passing null centers the 1000 by 700 frame on the screen.
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    return frame;
  }

  //-----
  //phase 4: start entities
  //-----

  public static void startEntities()
  {
    Iterator it = list("app.start").iterator();
    while(it.hasNext())
    {
      String name = (String) it.next();
      try
      {
        Endorf.provideResource(null, name);
        EndorfSystem.startList.add(name);
      }
      catch(Exception e) { EndorfSystem.handleError(EndorfManager.class, "startEntities()", e); }
    }
  }

  //-----
  //tools
  //-----

  private static Properties load(String resource) throws Exception
  {
    Properties prop = new Properties();
    InputStream in = EndorfManager.class.getResourceAsStream(resource);
    // A missing resource is reported by name instead of failing later with a null stream.
    if(in == null) throw new Exception("Resource not found: "+resource);
    try { prop.load(in); }
    finally { in.close(); }
    return prop;
  }

  /**
   * A comma separated property as a list; empty when it is missing.
   */
  public static List list(String key)
  {
    String value = EndorfSystem.getProperty(key, "").trim();
    if(value.equals("")) return new java.util.ArrayList();
    return Arrays.asList(value.split("\\s*,\\s*"));
  }

  private void log(String message)
  {
    // Reported as coming from execute(), because each message marks the end of one of its phases.
    EndorfSystem.printMessage(this, "execute()", message);
  }
}

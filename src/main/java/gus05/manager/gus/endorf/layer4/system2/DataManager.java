/*
 * Turns a dataID string of the form "type#location" into a shared data object and caches each
 * result, so every later request for the same dataID gets the same instance. transform parses the
 * ID and builds a list, set, map, tree or document Support, either empty or read from a file, a
 * pool file or a URL. A registered access transform can do the reading instead, and an optional
 * customizing transform is applied afterwards. Each loaded Support reports changes to
 * actionPerformed, which queues its dataID. saveModifiedData, run by execute or by System2 final
 * tasks, writes every queued ID that has a file back to that file.
 */
package gus05.manager.gus.endorf.layer4.system2;

import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;
import gus05.manager.gus.endorf.layer2.datasupport.SupportDocument;
import gus05.manager.gus.endorf.layer2.datasupport.SupportList;
import gus05.manager.gus.endorf.layer2.datasupport.SupportMap;
import gus05.manager.gus.endorf.layer2.datasupport.SupportSet;
import gus05.manager.gus.endorf.layer2.datasupport.SupportTree;
import gus05.manager.gus.endorf.layer3.tools.Tools_file;
import gus05.manager.gus.endorf.layer3.tools.Tools_url;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Iterator;

/**
 * Acts as Transform (dataID to data), Provide (the whole cache), Execute (flush pending saves) and
 * ActionListener (change notifications from the Supports it builds).
 */
public class DataManager implements Transform, Provide, Execute, ActionListener
{
    
    
    /**
     * Maps a dataID to the object handed to callers, after customization; an entry here is what
     * makes transform return a cached value.
     */
    public SupportMap mapData = new SupportMap("mapData");
    /**
     * Maps a dataID to the uncustomized Support (or a registered map); saving reads from here, not
     * from mapData.
     */
    public SupportMap mapSupport = new SupportMap("mapSupport");
    /**
     * Maps a dataID to its backing File; saveData writes only IDs present here, so URL and scratch
     * data are never saved.
     */
    public SupportMap mapFiles = new SupportMap("mapFiles");
    /**
     * Maps a dataID to the Transform found under "accessfile.<dataID>", which is used instead of
     * the default readers and writers.
     */
    public SupportMap mapAccess = new SupportMap("mapAccess");
    /**
     * Holds dataIDs queued by actionPerformed and drained by saveModifiedData; both methods are
     * synchronized on this instance.
     */
    private java.util.HashSet modifiedData = new java.util.HashSet();
    /**
     * Holds map dataIDs whose access transform delivered a String[][], so saving must convert the
     * map back to a table.
     */
    private java.util.HashSet tableData = new java.util.HashSet();
    
    
    /**
     * Registering here means pending changes are flushed when System2 fires its final tasks, even
     * if execute is never called.
     */
    public DataManager()
    {
        // subscribe for final save modified data
        System2.finalTasks.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) { saveModifiedData(); }
        });
    }
        
    
    @Override
    public Object transform(Object input) throws Exception {
        // build and manage GUS data
        String dataID = (String)input;
        // The check and the later put are not synchronized, so two threads asking for a new dataID
        // at once may both build it.
        if (mapData.containsKey(dataID)) return mapData.get(dataID);
        // build basic data
        Support support = buildData(dataID);
        // The Support is stored before customizing, so saving works on it whatever customizeData
        // returns.
        mapSupport.put(dataID, support);
        // customize data
        Object data = customizeData(dataID, support);
        mapData.put(dataID, data);
        return data;
   }

    
    @Override
    public Object provide() throws Exception {
        return mapData;
    }
        

    
    // basic data building
    
    private Support buildData(String dataID) throws Exception
    {
        // Example: "data.map#path.config" splits at the first '#' into type "data.map" and
        // location "path.config" and is read from a file, while "data.list#temp" has no known
        // prefix and yields an empty in-memory list.
        try {
            if (!dataID.contains("#")) throw new Exception("Wrong dataID: " + dataID);
            if (dataID.contains(" ")) throw new Exception("Wrong dataID: "+ dataID);
            String[] parts = dataID.split("#", 2);
            String type = parts[0];
            String location = parts[1];
            if (location.startsWith("path.")) return buildDataFromFile(type, location, dataID);
            else if (location.startsWith("pool.")) return buildDataFromPool(type, location, dataID);
            else if (location.startsWith("url.")) return buildDataFromURL(type, location, dataID);
            else return buildDataFromScratch(type, dataID);
        }
        catch (Exception e) {
            // The failure is logged with its dataID and then rethrown, so nothing is cached and
            // the caller gets the original exception.
            System2.printMessage(this, "buildData(String)", "dataID " + dataID + " failed");
            throw e;
        }
    }
                
    private Support buildDataFromFile(String type, String location, String dataID) throws Exception
    {
        java.io.File file = System2.getFile(location);
        if (file == null) throw new Exception("Unknown data location: " + location);
        // This must run before the loader, because each loader asks access(dataID) whether a
        // custom reader exists; entries put into mapAccess and mapFiles stay even if loading then
        // throws.
        initDataAccess(dataID);
        Support support = null;
        if (type.equals("data.list")) support = loadList_fromFile(dataID, file);
        else if (type.equals("data.set")) support = loadSet_fromFile(dataID, file);
        else if (type.equals("data.map")) support = loadMap_fromFile(dataID, file);
        else if (type.equals("data.tree")) support = loadTree_fromFile(dataID, file);
        else if (type.equals("data.document")) support = loadDocument_fromFile(dataID, file);
        else throw new Exception("Unknown data type: " + type);
        return support;
    }
    
    private Support buildDataFromPool(String type, String location, String dataID) throws Exception
    {
        // The location must contain '@'; substring(5) drops the five-character "pool." prefix, so
        // "pool.a@b" asks System2 for "a@b".
        if (!location.contains("@")) throw new Exception("Invalid data location: " + location);
        java.io.File file = System2.poolFile(location.substring(5));
        initDataAccess(dataID);
        Support support = null;
        if (type.equals("data.list")) support = loadList_fromFile(dataID, file);
        else if (type.equals("data.set")) support = loadSet_fromFile(dataID, file);
        else if (type.equals("data.map")) support = loadMap_fromFile(dataID, file);
        else if (type.equals("data.tree")) support = loadTree_fromFile(dataID, file);
        else if (type.equals("data.document")) support = loadDocument_fromFile(dataID, file);
        else throw new Exception("Unknown data type: " + type);
        return support;
    }
    
    private Support buildDataFromURL(String type, String location, String dataID) throws Exception
    {
        java.net.URL url = System2.url(location);
        if (url == null) throw new Exception("Unknown data location: " + location);
        // URL data never gets a mapFiles entry, so it can be marked modified but saveData skips
        // it.
        initDataAccess(dataID);
        Support support = null;
        if (type.equals("data.list")) support = loadList_fromURL(dataID, url);
        else if (type.equals("data.set")) support = loadSet_fromURL(dataID, url);
        else if (type.equals("data.map")) support = loadMap_fromURL(dataID, url);
        else if (type.equals("data.tree")) support = loadTree_fromURL(dataID, url);
        else if (type.equals("data.document")) support = loadDocument_fromURL(dataID, url);
        else throw new Exception("Unknown data type: " + type);
        return support;
    }
    
    private Support buildDataFromScratch(String type, String dataID) throws Exception
    {
        // Scratch data gets no access transform, no file and no listener, so it lives only in
        // memory.
        Support support = null;
        if (type.equals("data.list")) support = new SupportList(dataID);
        else if (type.equals("data.set")) support = new SupportSet(dataID);
        else if (type.equals("data.map")) support = new SupportMap(dataID);
        else if (type.equals("data.tree")) support = new SupportTree(dataID);
        else if (type.equals("data.document")) support = new SupportDocument(dataID);
        else throw new Exception("Unknown data type: " + type);
        return support;
    }
    
    
    // special data building
    
    private Object customizeData(String dataID, Object data)
    {
        // customize data via anonymous transform
        try {
            // The lookup key is "customizedata." plus the full dataID; a null result, or any
            // exception from the lookup or the transform, leaves the data uncustomized.
            Transform transform = (Transform)System2.anonymousCall("customizedata." + dataID);
            if (transform == null) return data;
            else return transform.transform(data);
        }
        catch (Exception e) { return data; }
    }
    

    // special data access
    
    private void initDataAccess(String dataID)
    {
        try {
            // A failure or a null result only means there is no custom access for this dataID, and
            // the default readers and writers are used.
            Transform transform = (Transform)System2.anonymousCall("accessfile." + dataID);
            if (transform == null) return;
            else mapAccess.put(dataID, transform);
        }
        catch (Exception e) { return; }
    }
    
    private boolean access(String dataID)
    {
        return mapAccess.containsKey(dataID);
    }
    
    private Object loadFromAccess(String dataID, Object source) throws Exception
    {
        Transform transform = (Transform)mapAccess.get(dataID);
        // The access transform is applied to the source (a File or URL) and must yield a Provide
        // for reading; saveFromAccess expects a Give from the same transform.
        Provide provide = (Provide)transform.transform(source);
        Object obj = provide.provide();
        // Only map data gets the table conversion; recording the ID in tableData makes
        // saveFromAccess convert back with mapToTable.
        if (obj instanceof String[][] && dataID.startsWith("data.map")) { tableData.add(dataID); return DataManager.tableToMap((String[][])obj); }
        return obj;
    }
    
    private void saveFromAccess(String dataID, Object source, Object support) throws Exception
    {
        Transform transform = (Transform)mapAccess.get(dataID);
        Give give = (Give)transform.transform(source);
        // A table-backed Support is passed to mapToTable as a java.util.Map; otherwise the Support
        // itself is given.
        give.give(tableData.contains(dataID) ? DataManager.mapToTable((java.util.Map)support) : support);
    }                

    // map data through a table access (String[][], e.g. gus.file.access.string.csvtab): a row per key and value
    static java.util.Map tableToMap(String[][] table)
    {
        java.util.Map map = new java.util.LinkedHashMap();
        // Rows with fewer than two cells are skipped and cells past the second are ignored; a
        // repeated key keeps its last value at its first position, so
        // {{"a","1"},{"b"},{"a","2","x"}} gives {a=2}.
        for (int i=0; i<table.length; i++) if (table[i].length > 1) map.put(table[i][0], table[i][1]);
        return map;
    }

    static String[][] mapToTable(java.util.Map map)
    {
        String[][] table = new String[map.size()][];
        Iterator it = map.entrySet().iterator();
        // Builds one two-cell row per entry in the map's iteration order; keys and values must be
        // Strings or the casts throw ClassCastException.
        for (int i=0; it.hasNext(); i++) { java.util.Map.Entry e = (java.util.Map.Entry)it.next(); table[i] = new String[]{(String)e.getKey(), (String)e.getValue()}; }
        return table;
    }
    
    
    // load file data
    
    private SupportList loadList_fromFile(String dataID, File file) throws Exception
    {
        // The file is prepared and put in mapFiles before reading, which is what later lets this
        // data be saved.
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        // With an access transform, the result must already be a List; otherwise the default list
        // reader is used.
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file.loadList(file);
        SupportList list = new SupportList(dataID, (java.util.List)obj);
        // Subscribing here routes every change to actionPerformed and so into the save queue.
        list.addActionListener(this);
        return list;
    }

    private SupportSet loadSet_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file.loadSet(file);
        SupportSet set = new SupportSet(dataID, (java.util.Set)obj);
        set.addActionListener(this);
        return set;
    }
    
    private SupportMap loadMap_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        // The default reader is Tools_file.prop, and saveMap later casts the backing map to
        // Properties to write it back.
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file.prop(file);
        SupportMap map = new SupportMap(dataID, (java.util.Map)obj);
        map.addActionListener(this);
        return map;
    }
    
    private SupportTree loadTree_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        // Tree and document data are both read as whole text, so an access result must be a
        // String.
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file.readText(file);
        SupportTree tree = new SupportTree(dataID, (String)obj);
        tree.addActionListener(this);
        return tree;
    }
    
    private SupportDocument loadDocument_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file.readText(file);
        SupportDocument document = new SupportDocument(dataID, (String)obj);
        document.addActionListener(this);
        return document;
    }
    
    
    // load url data
        
    private SupportList loadList_fromURL(String dataID, URL url) throws Exception
    {
        // The URL readers mirror the file ones, but they do not call initFile or touch mapFiles.
        Object obj = access(dataID) ? loadFromAccess(dataID, url) : Tools_url.loadList(url);
        SupportList list = new SupportList(dataID, (java.util.List)obj);
        list.addActionListener(this);
        return list;
    }
    
    private SupportSet loadSet_fromURL(String dataID, URL url) throws Exception
    {
        Object obj = access(dataID) ? loadFromAccess(dataID, url) : Tools_url.loadSet(url);
        SupportSet set = new SupportSet(dataID, (java.util.Set)obj);
        set.addActionListener(this);
        return set;
    }
    
    private SupportMap loadMap_fromURL(String dataID, URL url) throws Exception
    {
        Object obj = access(dataID) ? loadFromAccess(dataID, url) : Tools_url.loadProperties(url);
        SupportMap map = new SupportMap(dataID, (java.util.Map)obj);
        map.addActionListener(this);
        return map;
    }
    
    private SupportTree loadTree_fromURL(String dataID, URL url) throws Exception
    {
        Object obj = access(dataID) ? loadFromAccess(dataID, url) : Tools_url.readText(url);
        SupportTree tree = new SupportTree(dataID, (String)obj);
        tree.addActionListener(this);
        return tree;
    }
    
    private SupportDocument loadDocument_fromURL(String dataID, URL url) throws Exception
    {
        Object obj = access(dataID) ? loadFromAccess(dataID, url) : Tools_url.readText(url);
        SupportDocument document = new SupportDocument(dataID, (String)obj);
        document.addActionListener(this);
        return document;
    }
    
    
    
    // tools
    
    public void registerMap_withFile(String dataID, File file, java.util.Map map) throws Exception
    {
        // register map as data with associated file
        Tools_file.initFile(file);
        // Loaded entries are merged into the caller's map, overwriting equal keys; access() only
        // finds a transform already registered for this dataID, because initDataAccess is not
        // called here.
        map.putAll((java.util.Map)(access(dataID) ? loadFromAccess(dataID, file) : Tools_file.prop(file)));
        mapFiles.put(dataID, file);
        // The same map object goes into mapSupport and mapData without customization, and this
        // method attaches no change listener.
        mapSupport.put(dataID, map);
        mapData.put(dataID, map);
    }
    
    
    
    // save data
    
    @Override
    public void execute() throws Exception
    {  
        // Flushes the queue on demand; the final-task listener calls the same method.
        saveModifiedData();
    }   

    private synchronized void saveModifiedData()
    {
        // save modified data
        if (modifiedData.isEmpty()) return;
        // This is synchronized with actionPerformed, so no ID is added while the set is iterated
        // and cleared.
        System2.printDebug(this, "saveModifiedData", modifiedData.size() + " data have been modified");
        Iterator itr = modifiedData.iterator();
        while (itr.hasNext()) {
            String dataID = (String)itr.next();
            saveData(dataID);
        }
        // The queue is cleared even for IDs whose save failed or was skipped, because saveData
        // reports its own errors and does not rethrow.
        modifiedData.clear();
    }
        
    private void saveData(String dataID)
    {
        try {
            // IDs without a file, such as URL or scratch data, are dropped without a message.
            if (!mapFiles.containsKey(dataID)) return;
            System2.printDebug(this, "saveData(String)", "save " + dataID);
            Support support = (Support)mapSupport.get(dataID);
            File file = (File)mapFiles.get(dataID);
            // A read-only file is logged and skipped, not treated as an error.
            if (!file.canWrite()) { System2.printDebug(this, "saveData(String)", "can not write in file " + file.getAbsolutePath()); return; }
            // A registered access transform takes precedence over the type-based writers.
            if (access(dataID)) { saveFromAccess(dataID, file, support); return; }
            // Dispatch uses the dataID prefix, so an ID whose type matches none of these writes
            // nothing.
            if (dataID.startsWith("data.list")) saveList(file, (SupportList)support);
            else if (dataID.startsWith("data.set")) saveSet(file, (SupportSet)support);
            else if (dataID.startsWith("data.map")) saveMap(file, (SupportMap)support);
            else if (dataID.startsWith("data.tree")) saveTree(file, (SupportTree)support);
            else if (dataID.startsWith("data.document")) saveDocument(file, (SupportDocument)support);
        }
        catch (Exception e) { System2.handleError(this, "saveData(String)", e); }
    }
    
    private void saveList(File file, SupportList list) throws Exception { Tools_file.writeCollection(file, list); }
    private void saveSet(File file, SupportSet set) throws Exception { Tools_file.writeCollection(file, set); }
    /**
     * The backing map is cast to java.util.Properties, so this works only when the SupportMap
     * wraps one.
     */
    private void saveMap(File file, SupportMap map) throws Exception { Tools_file.saveProp(file, (java.util.Properties)map.getMap()); }
    /**
     * A tree is saved as its description() text, the same form it is read from.
     */
    private void saveTree(File file, SupportTree tree) throws Exception { Tools_file.writeText(file, tree.description()); }
    /**
     * The whole document text, from offset 0 to its length, is written to the file.
     */
    private void saveDocument(File file, SupportDocument document) throws Exception { Tools_file.writeText(file, document.getText(0, document.getLength())); }

    @Override
    public synchronized void actionPerformed(ActionEvent e) {
        // mark data for saving
        String dataID = e.getSource().toString();
        // The source's toString() is used as the key, so it must equal the dataID the Support was
        // registered under, or saveData finds no file and skips it.
        modifiedData.add(dataID);
    }

}

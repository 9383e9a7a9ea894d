/*
 * Resolves "type#location" dataIDs into shared, cached data objects: lists, sets, maps, trees or
 * documents, either created empty or read from a path, a pool file or a URL. File content is read
 * and written through Tools_file_secured and URL content through Tools_url, while a per-ID access
 * transform, when registered, replaces both. Customization runs after building, and the
 * uncustomized Support is kept for saving. Each loaded Support notifies actionPerformed on change,
 * and the queued IDs are written back to their files by execute or when System2 runs its final
 * tasks.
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
import gus05.manager.gus.endorf.layer3.tools.Tools_file_secured;
import gus05.manager.gus.endorf.layer3.tools.Tools_url;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Iterator;

/**
 * Combines four roles: Transform resolves one dataID, Provide exposes the cache, Execute flushes
 * pending saves and ActionListener receives change events from the Supports built here.
 */
public class DataManager_secured implements Transform, Provide, Execute, ActionListener
{
    
    
    /**
     * Maps each dataID to the possibly customized object returned by transform; an existing key
     * short-circuits all building.
     */
    public SupportMap mapData = new SupportMap("mapData");
    /**
     * Maps each dataID to the Support before customization; saveData reads this map, never
     * mapData.
     */
    public SupportMap mapSupport = new SupportMap("mapSupport");
    /**
     * Maps each dataID to its File; having an entry here is the only way data gets written back.
     */
    public SupportMap mapFiles = new SupportMap("mapFiles");
    /**
     * Maps each dataID to its custom access Transform, found under the key "accessfile." plus the
     * dataID.
     */
    public SupportMap mapAccess = new SupportMap("mapAccess");
    /**
     * Holds the save queue of dataIDs; it is filled and drained only inside methods synchronized
     * on this object.
     */
    private java.util.HashSet modifiedData = new java.util.HashSet();
    /**
     * Holds map dataIDs that were read as String[][] and must be written back as tables.
     */
    private java.util.HashSet tableData = new java.util.HashSet();
    
    
    /**
     * The final-task subscription ensures queued changes are saved when System2 runs its final
     * tasks, even without an explicit execute.
     */
    public DataManager_secured()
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
        // Lookup and store are separate unsynchronized steps, so concurrent first requests for one
        // ID can each build it.
        if (mapData.containsKey(dataID)) return mapData.get(dataID);
        // build basic data
        Support support = buildData(dataID);
        // The raw Support is recorded first, so later saves use it regardless of what
        // customization returns.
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
        try {
            // For example, "data.set#url.list" gives type "data.set" and location "url.list",
            // chosen by its "url." prefix; an ID without '#' or with a space is rejected.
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
            // The dataID is logged and the exception rethrown, so no cache entry is made.
            System2.printMessage(this, "buildData(String)", "dataID " + dataID + " failed");
            throw e;
        }
    }
                
    private Support buildDataFromFile(String type, String location, String dataID) throws Exception
    {
        java.io.File file = System2.getFile(location);
        if (file == null) throw new Exception("Unknown data location: " + location);
        // The access transform must be registered before the loader runs, since the loader checks
        // access(dataID); mapAccess and mapFiles keep their entries if loading fails.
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
        // Requires an '@' in the location; substring(5) removes "pool.", so "pool.a@b" becomes
        // "a@b".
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
        // No file is registered for URL data, so its changes are queued but never written.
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
        // Data built from scratch has no file and no listener and stays in memory only.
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
            // Without a "customizedata." transform, or if it throws, the Support itself is
            // returned.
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
            // A missing or failing lookup means the default readers and writers apply.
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
        // The transform maps the File or URL to a Provide when reading; on saving the same
        // transform must yield a Give.
        Provide provide = (Provide)transform.transform(source);
        Object obj = provide.provide();
        // Map data that arrives as a String[][] goes through DataManager.tableToMap, which makes
        // one entry per row of at least two cells with later duplicate keys winning, and its ID is
        // remembered in tableData.
        if (obj instanceof String[][] && dataID.startsWith("data.map")) { tableData.add(dataID); return DataManager.tableToMap((String[][])obj); }
        return obj;
    }
    
    private void saveFromAccess(String dataID, Object source, Object support) throws Exception
    {
        Transform transform = (Transform)mapAccess.get(dataID);
        Give give = (Give)transform.transform(source);
        // For IDs in tableData, DataManager.mapToTable turns the map back into two-cell String
        // rows before giving it.
        give.give(tableData.contains(dataID) ? DataManager.mapToTable((java.util.Map)support) : support);
    }                
    
    
    // load file data
    
    private SupportList loadList_fromFile(String dataID, File file) throws Exception
    {
        // The file is prepared through Tools_file, while the reading below and all file writing
        // use Tools_file_secured.
        Tools_file.initFile(file);
        // Registering the file before reading is what makes this data eligible for saveData.
        mapFiles.put(dataID, file);
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file_secured.loadList(file);
        SupportList list = new SupportList(dataID, (java.util.List)obj);
        // The listener links this Support's changes to the save queue.
        list.addActionListener(this);
        return list;
    }

    private SupportSet loadSet_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file_secured.loadSet(file);
        SupportSet set = new SupportSet(dataID, (java.util.Set)obj);
        set.addActionListener(this);
        return set;
    }
    
    private SupportMap loadMap_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        // Without access, the map comes from Tools_file_secured.prop, and saveMap later requires
        // it to be Properties.
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file_secured.prop(file);
        SupportMap map = new SupportMap(dataID, (java.util.Map)obj);
        map.addActionListener(this);
        return map;
    }
    
    private SupportTree loadTree_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        // Tree text from an access transform must be a String, like the default reader's result.
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file_secured.readText(file);
        SupportTree tree = new SupportTree(dataID, (String)obj);
        tree.addActionListener(this);
        return tree;
    }
    
    private SupportDocument loadDocument_fromFile(String dataID, File file) throws Exception
    {
        Tools_file.initFile(file);
        mapFiles.put(dataID, file);
        Object obj = access(dataID) ? loadFromAccess(dataID, file) : Tools_file_secured.readText(file);
        SupportDocument document = new SupportDocument(dataID, (String)obj);
        document.addActionListener(this);
        return document;
    }
    
    
    // load url data
        
    private SupportList loadList_fromURL(String dataID, URL url) throws Exception
    {
        // The URL loaders do not prepare a file or register one in mapFiles.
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
        // Loaded entries are merged into the given map; access() sees only a transform registered
        // earlier for this dataID, since no lookup happens here.
        map.putAll((java.util.Map)(access(dataID) ? loadFromAccess(dataID, file) : Tools_file_secured.prop(file)));
        mapFiles.put(dataID, file);
        mapSupport.put(dataID, map);
        // The map is cached without customization, and no change listener is attached here.
        mapData.put(dataID, map);
    }
    
    
    
    // save data
    
    @Override
    public void execute() throws Exception
    {  
        // Saves the queue on demand, through the same method the final-task listener uses.
        saveModifiedData();
    }   

    /**
     * Synchronized together with actionPerformed, so the set is not changed while it is iterated.
     */
    private synchronized void saveModifiedData()
    {
        // save modified data
        if (modifiedData.isEmpty()) return;
        System2.printDebug(this, "saveModifiedData", modifiedData.size() + " data have been modified");
        Iterator itr = modifiedData.iterator();
        while (itr.hasNext()) {
            String dataID = (String)itr.next();
            saveData(dataID);
        }
        // All IDs are removed afterwards, including ones skipped or failed, since saveData handles
        // its own errors.
        modifiedData.clear();
    }
        
    private void saveData(String dataID)
    {
        try {
            // Data with no registered file is skipped without a message.
            if (!mapFiles.containsKey(dataID)) return;
            System2.printDebug(this, "saveData(String)", "save " + dataID);
            Support support = (Support)mapSupport.get(dataID);
            File file = (File)mapFiles.get(dataID);
            // Non-writable files are only logged.
            if (!file.canWrite()) { System2.printDebug(this, "saveData(String)", "can not write in file " + file.getAbsolutePath()); return; }
            // Custom access writing overrides the type-based writers.
            if (access(dataID)) { saveFromAccess(dataID, file, support); return; }
            // The writer is chosen from the dataID prefix; an unmatched type writes nothing.
            if (dataID.startsWith("data.list")) saveList(file, (SupportList)support);
            else if (dataID.startsWith("data.set")) saveSet(file, (SupportSet)support);
            else if (dataID.startsWith("data.map")) saveMap(file, (SupportMap)support);
            else if (dataID.startsWith("data.tree")) saveTree(file, (SupportTree)support);
            else if (dataID.startsWith("data.document")) saveDocument(file, (SupportDocument)support);
        }
        catch (Exception e) { System2.handleError(this, "saveData(String)", e); }
    }
    
    private void saveList(File file, SupportList list) throws Exception { Tools_file_secured.writeCollection(file, list); }
    private void saveSet(File file, SupportSet set) throws Exception { Tools_file_secured.writeCollection(file, set); }
    /**
     * Works only when the SupportMap's backing map is a java.util.Properties, because of this
     * cast.
     */
    private void saveMap(File file, SupportMap map) throws Exception { Tools_file_secured.saveProp(file, (java.util.Properties)map.getMap()); }
    private void saveTree(File file, SupportTree tree) throws Exception { Tools_file_secured.writeText(file, tree.description()); }
    /**
     * Writes the document's full text from offset 0 to getLength().
     */
    private void saveDocument(File file, SupportDocument document) throws Exception { Tools_file_secured.writeText(file, document.getText(0, document.getLength())); }

    @Override
    public synchronized void actionPerformed(ActionEvent e) {
        // mark data for saving
        String dataID = e.getSource().toString();
        // The event source's toString() must equal the dataID used in mapFiles, or the save for it
        // is skipped.
        modifiedData.add(dataID);
    }

}

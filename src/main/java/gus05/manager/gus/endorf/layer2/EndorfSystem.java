/*
 * Holds the launcher's application-wide state as static fields and static helpers. init must run
 * first: it parses the arguments, builds the support maps, routes System.out and System.err
 * through one shared print stream, and registers each of these objects in internalMap under its
 * key. Other code then reads and writes internals, providers, entity classes and properties
 * through the get/put pairs. Message, warning, debug and error lines all go through printInfo to
 * appOut, tagged with time, phase and error count. exit dispatches exitSupport, then finalTasks,
 * then an optional before-exit hook, closes appOut and ends the JVM.
 */
package gus05.manager.gus.endorf.layer2;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;
import gus05.manager.gus.endorf.layer1.Endorf;
import gus05.manager.gus.endorf.layer1.EndorfManager;
import gus05.manager.gus.endorf.layer1.Source;
import gus05.manager.gus.endorf.layer1.organs.ResourceProvider;
import gus05.manager.gus.endorf.layer2.datasupport.SupportList;
import gus05.manager.gus.endorf.layer2.datasupport.SupportMap;
import gus05.manager.gus.endorf.layer2.errorsupport.ErrorSupport;
import gus05.manager.gus.endorf.layer2.featuresupport.FeatureSupport;
import gus05.manager.gus.endorf.layer2.printstream.PrintStream1;
import gus05.manager.gus.endorf.layer2.printstream.PrintStreamErr;
import gus05.manager.gus.endorf.layer2.printstream.PrintStreamOut;
import gus05.manager.gus.endorf.layer3.system1.Class0;
import gus05.manager.gus.endorf.layer3.system1.MapClass0;

import java.io.File;
import java.io.FileFilter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class EndorfSystem{

    //-- parameters

    public static final String PARAM_APPARGS="app.args";
    /**
     * These keys, with PARAM_APPARGS above, name the launch parameters that init stores in
     * internalMap.
     */
    public static final String PARAM_APPOBJECT="app.object";
    public static final String PARAM_APPSTARTDATE="app.startdate";
    public static final String PARAM_APPNAME="app.name";

    //-- internal objects

    public static final String INTERNAL_MAP_INTERNAL="app.internalmap";             //Map<String,Object>
    /**
     * Keys under which init registers its own maps and list in internalMap, so they can be fetched
     * by name through getInternal.
     */
    public static final String INTERNAL_MAP_PROVIDERS="app.providersmap";           //Map<String,ResourceProvider>
    public static final String INTERNAL_MAP_CLASSENTITY="app.entityclassmap";
    public static final String INTERNAL_MAP_PROPERTIES="app.prop.map";
    public static final String INTERNAL_LIST_START="app.start.list";

    //---

    public static final String INTERNAL_MAP_CALLMAPPING="app.mapping";
    /**
     * init does not register anything under this key; recordMapping looks it up and does nothing
     * while it is absent.
     */
    public static final String INTERNAL_OBJ_MAPPINGRECORDER="app.mappingrecorder";

    //-- support objects

    public static final String INTERNAL_PRINTSTREAM_OUT="app.out";

    public static final String INTERNAL_SUPPORT_ERROR="app.supporterror";
    public static final String INTERNAL_SUPPORT_FEATURE="app.supportfeature";
    public static final String INTERNAL_SUPPORT_START="app.supportstart";
    public static final String INTERNAL_SUPPORT_EXIT="app.supportexit";
    /**
     * Not set by init; beforeExit fetches an Execute under this key and skips the hook when none
     * is found.
     */
    public static final String INTERNAL_EXECUTE_BEFOREXIT="app.executebeforeexit";       //Execute;

    //-----
    //debug keys
    //-----

    public static final String PROPKEY_PRINTSTACKTRACE="app.debug.printstacktrace";
    /**
     * Both debug keys are read with booleanProperty_true, so they count as enabled unless a
     * property explicitly holds a value other than "true".
     */
    public static final String PROPKEY_SYSTEMOUT="app.debug.systemout";

    //-----
    //names
    //-----

    public static final String RESOURCEPROVIDER_INTERNAL="internal";
    public static final String RESOURCEPROVIDER_ENTITY="entity";

    //---

    public static final String FEATURENAME_EXECUTE="execute";
    public static final String FEATURENAME_FILTER="filter";
    public static final String FEATURENAME_FUNCTION="function";
    public static final String FEATURENAME_GIVE="give";
    public static final String FEATURENAME_PROVIDE="provide";
    public static final String FEATURENAME_REGISTER="register";
    public static final String FEATURENAME_RETRIEVE="retrieve";
    public static final String FEATURENAME_TRANSFORM="transform";
    public static final String FEATURENAME_GRAPHIC="graphic";
    public static final String FEATURENAME_SUPPORT_ADD="support_add";
    public static final String FEATURENAME_SUPPORT_REMOVE="support_remove";
    public static final String FEATURENAME_SUPPORT_LIST="support_list";
    public static final String FEATURENAME_RUN="run";


    //-----
    //application objects
    //-----
    //-- parameters

    public static Date appStartDate;
    /**
     * Launch parameters copied in by init; they are null until init has run.
     */
    public static Object appObject;
    public static String[] appArgs;
    public static String appName;

    //-- internal objects

    public static Map internalMap;
    /**
     * Created by init and shared by every static accessor below; calling any accessor before init
     * fails on a null map.
     */
    public static Map providerMap;
    public static MapClass0 entityMap;
    public static Map mapping;
    public static Map properties;
    public static List startList;	

    //-- support objects

    public static PrintStream1 appOut;

    /**
     * Wrappers around appOut that init installs as System.err and System.out.
     */
    public static PrintStreamErr err;
    public static PrintStreamOut out;

    public static ErrorSupport errorSupport;
    public static FeatureSupport featureSupport;
    public static DefaultSupport startSupport;
    public static DefaultSupport exitSupport;
    /**
     * Dispatched by exit right after exitSupport; unlike the other supports it is not registered
     * in internalMap.
     */
    public static DefaultSupport finalTasks;

    //-- debug

    public static boolean debug=false;

    //--

    public static boolean running=false;

    //-----
    //inits
    //-----

    public static void init(Object appObject,Date startDate,String appName,String[] args){
        // Must be called once before any other member is used, since every map, stream and support
        // object starts out null.
        EndorfSystem.appStartDate=startDate;
        EndorfSystem.appObject=appObject;
        EndorfSystem.appName=appName;

        //--
        formatArgs(args);
        //--
        internalMap=new SupportMap("internalMap");
        providerMap=new SupportMap("providerMap");
        entityMap=new MapClass0("entityMap");	
        mapping=new SupportMap("mapping");
        properties=new SupportMap("properties");
        startList=new SupportList("startList");

        //--
        errorSupport=new ErrorSupport();
        featureSupport=new FeatureSupport();
        appOut=new PrintStream1();
        err=new PrintStreamErr(appOut);
        out=new PrintStreamOut(appOut);
        // From here on, anything printed through System.out or System.err goes through the
        // wrappers into appOut.
        System.setErr(err);
        System.setOut(out);
        startSupport=new DefaultSupport();
        exitSupport=new DefaultSupport();
        finalTasks=new DefaultSupport();

        //--
        debug=hasArg("debug");
        // debug is set by hasArg, which scans appArgs, so formatArgs has to run earlier in init;
        // the debug dump also relies on appStartDate and appObject assigned above.
        if(debug){
            appOut.println("DEBUG MODE ACTIVATED for application "+EndorfSystem.appName);
            appOut.println();
            printDebugInfo_Java();
            appOut.println();
            printDebugInfo_App(args);
            appOut.println();
            appOut.println();
        }

        //--  put internal objects

        putInternal(INTERNAL_MAP_INTERNAL,internalMap);
        // Every registration goes into internalMap, including internalMap itself under
        // INTERNAL_MAP_INTERNAL; finalTasks is the only support object left out.
        putInternal(INTERNAL_MAP_PROVIDERS,providerMap);
        putInternal(INTERNAL_MAP_CLASSENTITY,entityMap);
        putInternal(INTERNAL_MAP_CALLMAPPING,mapping);
        putInternal(INTERNAL_MAP_PROPERTIES,properties);
        putInternal(INTERNAL_LIST_START,startList);

        //--

        putInternal(INTERNAL_PRINTSTREAM_OUT,appOut);

        putInternal(INTERNAL_SUPPORT_ERROR,errorSupport);
        putInternal(INTERNAL_SUPPORT_FEATURE,featureSupport);
        putInternal(INTERNAL_SUPPORT_START,startSupport);
        putInternal(INTERNAL_SUPPORT_EXIT,exitSupport);

        //--

        putInternal(PARAM_APPOBJECT,appObject);
        putInternal(PARAM_APPSTARTDATE,startDate);
        putInternal(PARAM_APPNAME,appName);
        // The raw argument array is stored here, not the split appArgs.
        putInternal(PARAM_APPARGS,args);

    }

    /**
     * Prints the runtime version, OS, each class path entry and each extension directory with the
     * jar files it contains.
     */
    private static void printDebugInfo_Java(){
        //-- get info

        String javaVersion=System.getProperty("java.runtime.version");
        String javaHome=System.getProperty("java.home");
        String osName=System.getProperty("os.name");
        String osVersion=System.getProperty("os.version");
        String[] classPath=System.getProperty("java.class.path").split(File.pathSeparator);
        String javaExtDirs=System.getProperty("java.ext.dirs");
        // When java.ext.dirs is unset, the directory list is empty instead of the split failing on
        // null.
        String[] javaLibExtDirs=javaExtDirs==null?new String[0]:javaExtDirs.split(File.pathSeparator);

        //-- print info

        appOut.println(" Java Runtime Version: "+javaVersion);
        appOut.println(" Java Home Dir: "+javaHome);
        appOut.println(" OS: "+osName+" "+osVersion);
        appOut.println();

        appOut.println(" Java class path: "+classPath.length+" path(s)");
        for(int i=0;i<classPath.length;i++) appOut.println("  -path"+i+"="+classPath[i]);
        appOut.println();

        appOut.println(" Java lib ext dirs: "+javaLibExtDirs.length+" dir(s)");
        File dirI;
        for(int i=0;i<javaLibExtDirs.length;i++){
            dirI=new File(javaLibExtDirs[i]);
            appOut.println("  -dir"+i+": "+dirI.getAbsolutePath());
            if(!dirI.exists()) appOut.println("   -does not exist !!");
            else{
                // jarFilter keeps only names ending in ".jar", ignoring case.
                File[] files=dirI.listFiles(jarFilter);
                for(int j=0;j<files.length;j++){
                    appOut.println("   -jar"+j+": "+files[j].getName());
                }
            }
        }
    }

    /**
     * Prints raw and reformatted arguments side by side, e.g. raw {"a","b;debug"} shows two raw
     * entries and the formatted pair "a b" and "debug".
     */
    private static void printDebugInfo_App(String[] args){
        appOut.println(" App name: "+EndorfSystem.appName);
        appOut.println(" App start date: "+yyyyMMdd_HHmmss.format(appStartDate));
        appOut.println(" App manager class: "+EndorfManager.class.getName());
        appOut.println(" App system class: "+EndorfSystem.class.getName());
        appOut.println(" App main class: "+appObject.getClass().getName());
        appOut.println();
        appOut.println(" App args: "+args.length+" argument(s)");
        for(int i=0;i<args.length;i++) appOut.println("  -arg"+i+"="+args[i]);
        appOut.println();
        appOut.println(" App formatted args: "+appArgs.length+" argument(s)");
        for(int i=0;i<appArgs.length;i++) appOut.println("  -arg"+i+"="+appArgs[i]);
    }

    /**
     * Case-insensitive, so "LIB.JAR" is accepted as well as "lib.jar".
     */
    public static FileFilter jarFilter=new FileFilter(){
        public boolean accept(File pathname) {
            return pathname.getName().toLowerCase().endsWith(".jar");
        }

    };

    //-----
    //start and exit
    //-----

    public static void start(){
        // running is set before listeners are notified, so start listeners already see it as true;
        // exit never resets it.
        running=true;
        logDebug("start()","dispatching startSupport");
        startSupport.send(EndorfSystem.class,"start()");
    }

    public static void exit(){
        // Exit order is exitSupport, then finalTasks, then the hook; each log line reports how
        // many listeners the support holds.
        logMessage("exit()","dispatching exitSupport ("+exitSupport.listeners().size()+" tasks)");
        exitSupport.send(EndorfSystem.class,"exit()");

        logMessage("exit()","dispatching finalTasks ("+finalTasks.listeners().size()+" tasks)");
        finalTasks.send(EndorfSystem.class,"exit()");

        //--

        beforeExit();

        //--

        logMessage("exit()","run time: "+fromStart());	

        logMessage("exit()","System.exit(0)");
        appOut.close();
        System.exit(0);
    }

    /**
     * Fetches the hook through getInternal, so a mapping entry can replace it. Any exception is
     * handled here so exit still reaches System.exit.
     */
    private static void beforeExit(){
        try{
            Execute hook=(Execute)getInternal(EndorfSystem.INTERNAL_EXECUTE_BEFOREXIT);
            if(hook==null) return;

            logMessage("beforeExit()","before exit");
            hook.execute();
        }catch(Exception e){
            logError("beforeExit()",e);
        }
    }

    //-----
    //internal objects
    //-----

    public static boolean isInternal(String key){
        return internalMap.containsKey(key);
    }

    public static void putInternal(String key,Object obj){
        internalMap.put(key, obj);
    }

    public static Object getInternal(String key){

        // A mapping entry takes precedence: its value is a resource name resolved through
        // Endorf.provideResource. If that call throws, the error is handled and the lookup falls
        // back to internalMap.
        if(mapping.containsKey(key)){ // use mapping if found
            try{
                return Endorf.provideResource(null,(String)mapping.get(key));
            }catch (Exception e){
                logError("getInternal(String)",new Exception(key+": "+e));
            }
        }

        return internalMap.get(key);
    }

    //-----
    //mapping
    //-----

    public static void recordMapping(String oldUrl,String newUrl){
        // Passes the old and new names to the Register stored under INTERNAL_OBJ_MAPPINGRECORDER;
        // without one the call is a no-op, and any failure is handled rather than thrown.
        try{
            Register mappingRecorder=(Register)getInternal(INTERNAL_OBJ_MAPPINGRECORDER);
            if(mappingRecorder==null) return;

            mappingRecorder.register(oldUrl, newUrl);
        }catch(Exception e){
            logError("recordMapping(String,String)",e);
        }
    }

    //-----
    //providers
    //-----

    public static boolean isProvider(String name){
        return providerMap.containsKey(name);
    }

    public static void putProvider(String name,ResourceProvider provider){
        providerMap.put(name,provider);
    }

    public static ResourceProvider getProvider(String name){
        return (ResourceProvider)providerMap.get(name);
    }

    //-----
    //entity class map
    //-----

    public static boolean isEntity(String name){
        return entityMap.containsKey(name);
    }

    public static void putEntityClass0(String entityName,Class0 entity){
        entityMap.put(entityName,entity);
    }

    public static Class getEntityClass(String entityName)throws Exception{
        return (Class)entityMap.get(entityName);
    }

    //-----
    //properties
    //-----

    public static boolean hasProperty(String key){
        return properties.containsKey(key);
    }

    public static String getProperty(String key){
        return (String)properties.get(key);
    }

    /**
     * The default is used only when the key is absent; a present key returns its stored value as
     * is.
     */
    public static String getProperty(String key,String defaultValue){
        return hasProperty(key)?getProperty(key):defaultValue;
    }

    public static void setProperty(String key,String value){
        properties.put(key,value);
    }

    //-- booleans true

    public static boolean booleanProperty_true(String propertyName){
        // Absent means true; otherwise the value must equal "true" ignoring case, e.g. "TRUE"
        // gives true and "yes" gives false.
        if(!hasProperty(propertyName)) return true;
        return getProperty(propertyName).toLowerCase().equals("true");	
    }

    //-- booleans false

    public static boolean booleanProperty_false(String propertyName){
        // Same comparison as booleanProperty_true, but an absent key gives false.
        if(!hasProperty(propertyName)) return false;
        return getProperty(propertyName).toLowerCase().equals("true");
    }

    //-----
    //debug info
    //-----

    public static boolean printStackTrace(){
        // Stack traces are printed in debug mode or whenever the property is absent or "true";
        // outside debug, only an explicit other value turns them off.
        return debug || booleanProperty_true(PROPKEY_PRINTSTACKTRACE);
    }

    public static boolean systemOutEnabled(){
        return debug || booleanProperty_true(PROPKEY_SYSTEMOUT);
    }

    //-----
    //app support
    //-----

    public static void featureStart(Source source,Object object,String featureName,Object arg){
        featureSupport.featureStart(source, object, featureName, arg);
    }

    public static void featureEnd(Source source,Object object,String featureName,Object arg){
        featureSupport.featureEnd(source,object,featureName,arg);
    }

    //-----
    //utilities
    //-----
    //-- date

    public static SimpleDateFormat yyyyMMdd_HHmmss=new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Formats the current time as four-digit year, month and day, an underscore, then hours,
     * minutes and seconds.
     */
    public static String now(){
        return yyyyMMdd_HHmmss.format(new Date());
    }

    /**
     * Milliseconds since appStartDate, so it needs init to have set the start date.
     */
    public static long fromStart(){
        return System.currentTimeMillis()-appStartDate.getTime();
    }

    //-- args

    private static void formatArgs(String[] args){
        // Joins the arguments with single spaces and then splits on ';', keeping trailing empty
        // pieces. For example, {"a","b;debug"} becomes "a b;debug" and then ["a b","debug"]; no
        // arguments gives one empty entry.
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<args.length;i++){
            sb.append(args[i]+" ");
        }
        if(sb.length()>0) sb.deleteCharAt(sb.length()-1);
        appArgs=sb.toString().split(";",-1);
    }

    public static boolean hasArg(String arg){
        // Matches whole formatted entries ignoring case but not spacing: {"x",";debug"} gives ["x
        // ","debug"] and matches "debug", while {"x","debug"} gives ["x debug"] and does not.
        arg=arg.toLowerCase();
        for(int i=0;i<appArgs.length;i++) if(appArgs[i].toLowerCase().equals(arg)) return true;
        return false;
    }

    //-- messages

    public static void printInfo(String type,Object appObject,String fnName,String message){
        // Line layout: time, phase, error count, the type letter in brackets, then source@function
        // and the message. The letters are M, W, D, E and X.
        appOut.println(now()+" "+phase+" "+errorNumber+" ["+type+"] "+sourceName(appObject)+"@"+fnName+": "+message);
    }

    public static void printMessage(Object appObject,String fnName,String message){
        printInfo("M", appObject, fnName, message);
    }

    public static void printWarning(Object appObject,String fnName,String message){
        printInfo("W", appObject, fnName, message);
    }

    public static void printDebug(Object appObject,String fnName,String message){
        if(!debug) return;
        printInfo("D", appObject, fnName, message);
    }

    //-- phase

    public static int phase=0;
    /**
     * -1 marks that no phase has started yet, so the first changePhase prints no duration.
     */
    public static long phaseInstant=-1;
    public static NumberFormat nf=NumberFormat.getInstance();

    /**
     * Prints the nanosecond length of the phase being left, measured with System.nanoTime between
     * calls, then switches the phase number and prints a banner.
     */
    public static void changePhase(int newPhase){
        long time=phaseInstant;
        phaseInstant=System.nanoTime();
        if(time!=-1) appOut.println("-- phase "+phase+" duration: "+nf.format(phaseInstant-time)+" ns");

        phase=newPhase;
        appOut.println("---------------------phase "+phase+"---------------------");
    }

    //-- errors

    private static int errorNumber=0;

    public static int getErrorNumber(){
        return errorNumber;
    }

    /**
     * errorSupport receives the error first, with non-Entity sources wrapped in ObjectEntity. The
     * counter is incremented before printing, so the first error's line shows 1.
     */
    public static void handleError(Object appObject,String fnName,Exception e){
        //support
        Entity entity=toEntity(appObject);
        errorSupport.handleError(entity, fnName, e);

        errorNumber++;
        printInfo("E",appObject,fnName,displayException(e));
        if(printStackTrace()){
            appOut.println();
            e.printStackTrace(appOut);
        }
    }

    private static String displayException(Exception e){
        // A plain java.lang.Exception shows only its message, while other types keep their class
        // name: Exception("x") gives "x" and IOException("x") gives "java.io.IOException: x".
        if(e.toString().startsWith("java.lang.Exception")) return e.getMessage();
        else return e.toString();
    }

    /**
     * Cases are checked in order, so an object that is both a Source and an Entity is named by
     * toString.
     */
    public static String sourceName(Object appObject){
        if(appObject==null) return "null";
        if(appObject instanceof Source) return appObject.toString();
        if(appObject instanceof Entity) return ((Entity)appObject).getName();
        if(appObject instanceof Class) return ((Class)appObject).getSimpleName();
        return appObject.getClass().getSimpleName();
    }

    public static Entity toEntity(Object appObject){
        if(appObject instanceof Entity) return (Entity)appObject;
        else return new ObjectEntity(appObject);
    }

    /**
     * Lets non-Entity sources reach errorSupport, named the same way as the Class and fallback
     * cases of sourceName, with a fixed asterisk pattern as creation date.
     */
    private static class ObjectEntity implements Entity{
        private Object obj;

        public ObjectEntity(Object obj){
            this.obj=obj;
        }

        public String getCreationDate(){
            return "****.**.**";
        }

        public String getName(){
            return obj instanceof Class ? ((Class)obj).getSimpleName() : obj.getClass().getSimpleName();
        }

    }

    //-- fatal errors

    public static void FATAL_ERROR(Object appObject,String fnName,String message){
        // Logs with type X and shows a modal dialog that blocks until dismissed. It then ends with
        // status 1 without dispatching exitSupport, finalTasks or the hook.
        printInfo("X",appObject,fnName,message);
        JOptionPane.showMessageDialog(null,sourceName(appObject)+"@"+fnName+"\n"+message,"FATAL ERROR",JOptionPane.ERROR_MESSAGE);
        if(!systemOutEnabled()) appOut.initPrintStream(System.out);
        System.exit(1);
    }

    //-----
    //inside
    //-----

    private static void logMessage(String fnName,String message){
        // These helpers pass the class itself as source, so their lines read "EndorfSystem@"
        // followed by the function name.
        printMessage(EndorfSystem.class,fnName,message);
    }

    private static void logWarning(String fnName,String message){
        printWarning(EndorfSystem.class,fnName,message);
    }

    private static void logDebug(String fnName,String message){
        printDebug(EndorfSystem.class,fnName,message);
    }

    private static void logError(String fnName,Exception e){
        handleError(EndorfSystem.class,fnName,e);
    }

}

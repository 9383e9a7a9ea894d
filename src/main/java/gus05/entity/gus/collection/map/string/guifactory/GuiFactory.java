/*
 * Builds Swing views of a map on request and keeps every view it built pointed at the current map.
 * retrieve creates a view by name, applies the map if one has been given, and records the view in
 * guiList. give replaces the map and pushes it to every recorded view through its Give interface.
 * Views built before the first give stay empty until it happens.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.util.Map;
import java.util.Vector;

/** Map Gui factory of String objects as key and value.
<BR>
<pre>
    Give
        /- map, passed on to every gui built
    Provide
        /- map
    Retrieve
        /- mapJTable, mapJPanel, mapJPanel2, mapJList,
           mapJList2, mapJLabel, mapJTextField: builds the gui
        /- keys, returns the names of all guis
</pre>
*/
public class GuiFactory implements
            gus05.framework.core.Entity
        ,   gus05.framework.features.Give
        ,   gus05.framework.features.Provide
        ,   gus05.framework.features.Retrieve
        {

    public String getName(){
        return "gus.collection.map.string.guifactory";
    }
    public String getCreationDate(){
        return "2006.07.07";
    }

    /**
     * Null until give is called; provide returns it as it is.
     */
    private Map map=null;
    /**
     * Holds every view ever built, so each one receives later maps.
     */
    private Vector guiList=new Vector();

    public void give(Object o) throws Exception{
        map=(Map)o;
        mapHasChanged();
    }

    public Object provide() throws Exception{
        return map;
    }

    /**
     * Every call builds a new view, so asking twice for the same name gives two views tied to the
     * same map. keys only returns the names and builds nothing. Any other name throws.
     */
    public Object retrieve(String request)throws Exception {
        if( request.equals("mapJTable") ) return buildMapJTable();
        if( request.equals("mapJPanel") ) return buildMapJPanel();
        if( request.equals("mapJPanel2") ) return buildMapJPanel2();
        if( request.equals("mapJList") ) return buildMapJList();
        if( request.equals("mapJList2") ) return buildMapJList2();
        if( request.equals("mapJLabel") ) return buildMapJLabel();
        if( request.equals("mapJTextField") ) return buildMapJTextField();
        if( request.equals("keys") )
            return new String[]{
                "mapJTable","mapJPanel","mapJPanel2","mapJList",
                "mapJList2","mapJLabel","mapJTextField"};
        throw new Exception("Unknown key: "+request);
    }

    /**
     * The loop stops at the first view whose give throws. Views after it keep the old map, and the
     * error is passed to Outside.err.
     */
    private void mapHasChanged(){
        try{
            for(int i=0;i<guiList.size();i++){
                Give giver=(Give)guiList.get(i);
                giver.give(map);
            }
        }catch(Exception ex){
            Outside.err(this,"mapHasChanged()",ex);
        }
    }

    /**
     * mapHasChanged casts every entry of guiList to Give, so every type built here must implement
     * it.
     */
    private MapJTable buildMapJTable(){
        MapJTable gui=new MapJTable();
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
    private MapJPanel buildMapJPanel(){
        MapJPanel gui=new MapJPanel();
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
    private MapJPanel2 buildMapJPanel2(){
        MapJPanel2 gui=new MapJPanel2();
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
    private MapJList buildMapJList(){
        MapJList gui=new MapJList();
        // The renderer shows each key in bold blue when selected and in plain black otherwise.
        gui.setCellRenderer(new MapJListCellRenderer());
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
    private MapJList2 buildMapJList2(){
        MapJList2 gui=new MapJList2();
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
    private MapJLabel buildMapJLabel(){
        MapJLabel gui=new MapJLabel();
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
    private MapJTextField buildMapJTextField(){
        MapJTextField gui=new MapJTextField();
        if( map!=null ) gui.setMap(map);
        guiList.add(gui);
        return gui;
    }
}

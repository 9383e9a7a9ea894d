/*
 * Keeps a FormJPanel in step with a map by building one row per key, with the value's toString in
 * a JLabel. When the map is a Support, this listens for its action commands and patches single
 * rows. keys holds the row order, matching the panel's children two by two, and comps links each
 * key to its label. Patching a put or a remove also needs the map to be a Retrieve that reports
 * the last touched key under lastKey.
 */
package gus05.entity.gus.collection.map.form2.n;

import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** Gui model of the panel: mediates between the map and the panel.
<BR>Each value is shown in a JLabel.
*/

public class FormPanelModel implements ActionListener {

    private FormJPanel panel;

    /** Each key associated with its component. */
    private Map comps;

    private Map map;
    private List keys;
    private Retrieve map_ret;

    /**
     * keys copies the key set in its iteration order at this moment. The rows are built before
     * this registers as a listener.
     */
    public FormPanelModel(FormJPanel p, Map m){
        panel=p;
        comps=new HashMap();
        map=m;
        keys=new Vector(map.keySet());
        updateLabels();
        if( m instanceof Support ) ((Support)m).addActionListener(this);
        if( m instanceof Retrieve ) map_ret=(Retrieve)m;
    }

    /**
     * A key mapped to null shows "null".
     */
    private JLabel createComp(String key){
        String value=String.valueOf(map.get(key));
        JLabel comp=new JLabel(value);
        return comp;
    }

    /** Clears the Map comps, removing this as listener from text field comps.
    */
    private void clearComps(){
        Iterator i=comps.keySet().iterator();
        while( i.hasNext() ){
            Object key=i.next();
            Object comp=comps.get(key);
            if( comp instanceof JTextField ) ((JTextField)comp).removeActionListener(this);
            // Removing through the iterator empties comps without a
            // ConcurrentModificationException.
            i.remove();
        }
    }

    /** Rebuilds the panel from keys.
    */
    private void updateLabels(){
        clearComps();
        panel.clear();
        for(int i=0;i<keys.size();i++){
            // Keys must be Strings, or this cast fails.
            String key=(String)keys.get(i);
            JLabel comp=createComp(key);
            comps.put(key,comp);
            panel.addLabel(key,comp);
        }
    }

/* map events sent by Support
*/
    public void actionPerformed(ActionEvent e){
        String action=e.getActionCommand();
        mapActionPerformed(action);
    }

    /**
     * Each command is checked on its own. A command that matches none of them leaves the panel as
     * it is.
     */
    private void mapActionPerformed(String action){
        if( action.equals("put(Object,Object)") ) put();
        if( action.equals("remove(Object)") ) removed();
        if( action.equals("clear()") ) cleared();
        if( action.equals("putAll(Map)") ) putAll();
    }

    private void put(){
        try{
            Object new_key=map_ret.retrieve("lastKey");
            // A put that made the map larger than keys means a new key, which is appended as the
            // last row; otherwise that key's label text is refreshed. Example: keys holds 3
            // entries and the map now has 4, so addNewKey runs. If the map is not a Retrieve,
            // map_ret is null, and the resulting exception is swallowed with the panel unchanged.
            if( map.size()>keys.size() ) addNewKey(new_key);
            else updateKey(new_key);
        }catch(Exception ex){}
    }
    private void putAll(){
        keys=new Vector(map.keySet());
        updateLabels();
    }
    private void removed(){
        try{
            Object old_key=map_ret.retrieve("lastKey");
            removeKey(old_key);
        }catch(Exception ex){}
    }
    private void cleared(){
        keys.clear();
        clearComps();
        panel.clear();
    }

    private void addNewKey(Object key){
        keys.add(key);
        String newKey=(String)key;
        JLabel comp=createComp(newKey);
        comps.put(newKey,comp);
        panel.addLabel(newKey,comp);
    }
    private void removeKey(Object key){
        // The index must be read before the key leaves keys, since it locates the label and
        // component pair in the panel.
        int at=keys.indexOf(key);
        keys.remove(key);
        comps.remove(key);
        panel.removeLabelAt(at);
    }
    private void updateKey(Object key){
        JLabel comp=(JLabel)comps.get(key);
        comp.setText( String.valueOf(map.get(key)) );
    }

    /**
     * Reached through FormJPanel.execute. It rebuilds every row, which covers changes the map made
     * without firing events.
     */
    public void mapChanged(){
        keys=new Vector(map.keySet());
        updateLabels();
    }

}

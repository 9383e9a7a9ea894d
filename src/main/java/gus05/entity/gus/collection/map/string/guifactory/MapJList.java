/*
 * List of a map's keys in sorted order; pressing Delete removes the selected key from the map.
 * When the map is a Support, every event it fires reloads the keys, so a deletion shows up through
 * that event and not by editing the list directly.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.JList;

/** Lets show a simple list of a map content.
*/
public class MapJList extends JList
            implements
                    gus05.framework.features.Give
                ,   ActionListener
                {

    /**
     * Protected so that MapJList2's renderer can look up the values.
     */
    protected Map map;

    public MapJList(){
        super();

        addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){

                // Delete with nothing selected does nothing, and other keys are ignored.
                if( isSelectionEmpty() ) return;

                int key=e.getKeyCode();

                if(key==KeyEvent.VK_DELETE) deleteFromJList();

            }
        });

    }
    
    /** Assigns the given map to the local map.
        Rebuilds this gui if apply, while adding <code>this</code> to
        Supports if any and registering it as <code>ActionListener</code>.
    */
    public void setMap(Map m){
        // registries
        if( map!=null && map instanceof Support )
            ((Support)map).removeActionListener(this);

        map=m;
        if( map==null ) return;

        if( map instanceof Support )
            ((Support)map).addActionListener(this);

        updateListMap();
    }

    public Map getMap(){
        return map;
    }

    public void give(Object o) throws Exception{
        setMap((Map)o);
    }

    private void updateListMap(){
        // Keys are sorted by natural order, so they must be mutually Comparable or the sort throws
        // ClassCastException. Each reload gives the list a new Vector of data.
        Vector v=new Vector( map.keySet() );
        Collections.sort(v);
        this.setListData(v);
    }

    public void actionPerformed(ActionEvent e){
        // Any event from the map, whatever its command, triggers a full reload.
        updateListMap();
    }

    private void deleteFromJList(){
        // Only the map is changed here; the list changes when the map's event comes back.
        map.remove( getSelectedValue() );
    }


}

/*
 * Read only form over a map: one row per sorted key, with a JLabel holding the key followed by a
 * JLabel holding its value. When the map is a Support, every event it fires rebuilds the rows.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Lets show a FormLayout of keys and values, read only.
*/
public class MapJPanel2 extends JPanel
            implements
                    gus05.framework.features.Give
                ,   ActionListener
                {

    private Map map;

    public MapJPanel2(){
        super();
        setBorder(new EmptyBorder(10,10,10,10));
        setLayout(new FormLayout(20,5));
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

        updateLabels();
    }

    public Map getMap(){
        return map;
    }

    public void give(Object o) throws Exception{
        setMap((Map)o);
    }

    public void actionPerformed(ActionEvent e){
        updateLabels();
    }

    private void updateLabels(){
        removeAll();
        // The keys must be mutually Comparable for this sort.
        Vector keys=new Vector( map.keySet() );
        Collections.sort(keys);
        for(int i=0;i<keys.size();i++){
            Object key=keys.get(i);
            add(new JLabel(String.valueOf(key)));
            add(new JLabel(String.valueOf(map.get(key))));
        }
        revalidate();
        repaint();
    }
}

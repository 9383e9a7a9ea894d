/*
 * Read only text field showing a map's entries on one line, in sorted key order, as
 * {key1=value1, key2=value2}. When the map is a Support, every event it fires rewrites the text.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTextField;

/** Lets show a map content as one line of text.
*/
public class MapJTextField extends JTextField
            implements
                    gus05.framework.features.Give
                ,   ActionListener
                {

    private Map map;

    public MapJTextField(){
        super();
        setEditable(false);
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

        updateText();
    }

    public Map getMap(){
        return map;
    }

    public void give(Object o) throws Exception{
        setMap((Map)o);
    }

    public void actionPerformed(ActionEvent e){
        updateText();
    }

    private void updateText(){
        // A TreeMap copy sorts the keys, which must be mutually Comparable, and writes the entries.
        setText(new TreeMap(map).toString());
    }
}

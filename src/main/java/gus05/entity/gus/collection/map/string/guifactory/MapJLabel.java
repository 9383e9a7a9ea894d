/*
 * Label that shows a fixed prefix followed by the size of a map. When the map is a Support, the
 * count is redone on every action it fires, whatever the command. setText stores only the prefix,
 * and the count is appended to it.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JLabel;

/** Lets show the size of a Map.
*/
public class MapJLabel extends JLabel
            implements
                    gus05.framework.features.Give
                ,   ActionListener
                {
    private Map map;
    private String text="";

    /** Assigns the given map to the local map.
        Rebuilds this gui if apply, while adding <code>this</code> to
        Supports if any and registering it as <code>ActionListener</code>.
    */
    public void setMap(Map m){
        // registries
        if( map!=null && map instanceof Support )
            ((Support)map).removeActionListener(this);

        // The listener was first taken off the old map, so a replaced map no longer drives this
        // label.
        map=m;
        if( map==null ){ updateLabel(); return; }

        if( map instanceof Support )
            ((Support)map).addActionListener(this);

        updateLabel();
    }

    public Map getMap(){
        return map;
    }

    public void give(Object o) throws Exception{
        setMap((Map)o);
    }

    public void actionPerformed(ActionEvent e){
        updateLabel();
    }

    private void updateLabel(){
        // super.setText is called so the override below is not re-entered. Example: prefix "Size:
        // " and a map of 3 entries shows "Size: 3"; with no map, only the prefix shows.
        if( map!=null )
            super.setText(text+ (String.valueOf(map.size()))  );
        else
            super.setText(text);
    }

    public void setText(String s){
        // The stored prefix is kept for every later update triggered by the map.
        text=s;
        updateLabel();
    }
}

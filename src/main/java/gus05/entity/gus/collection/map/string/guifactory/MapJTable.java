/*
 * Table of a map's entries in two columns, key and value, rows in sorted key order. Only the value
 * column is editable; an edited value is put into the map. When the map is a Support, every event
 * it fires reloads the rows, so an edit shows up through that event.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Lets show a map content in a table of keys and editable values.
*/
public class MapJTable extends JTable
            implements
                    gus05.framework.features.Give
                ,   ActionListener
                {

    private Map map;
    private Vector keys=new Vector();
    private MapTableModel model=new MapTableModel();

    public MapJTable(){
        super();
        setModel(model);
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

        updateKeys();
    }

    public Map getMap(){
        return map;
    }

    public void give(Object o) throws Exception{
        setMap((Map)o);
    }

    public void actionPerformed(ActionEvent e){
        updateKeys();
    }

    private void updateKeys(){
        // The keys must be mutually Comparable for this sort.
        keys=new Vector( map.keySet() );
        Collections.sort(keys);
        model.fireTableDataChanged();
    }

    private class MapTableModel extends AbstractTableModel{
        public int getRowCount(){
            return keys.size();
        }
        public int getColumnCount(){
            return 2;
        }
        public String getColumnName(int column){
            return column==0?"key":"value";
        }
        public Object getValueAt(int row, int column){
            Object key=keys.get(row);
            return column==0?key:map.get(key);
        }
        public boolean isCellEditable(int row, int column){
            return column==1;
        }
        public void setValueAt(Object value, int row, int column){
            map.put(keys.get(row),value);
        }
    }
}

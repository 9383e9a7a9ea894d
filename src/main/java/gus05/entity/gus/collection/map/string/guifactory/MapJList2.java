/*
 * Variant of MapJList that draws each row with the value stored under its key, not the key itself.
 * The keys stay as the list data, so selection and Delete still act on keys. Its renderer wraps
 * the one the list had before, keeping that renderer's look and changing only the text.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Lets show a simple list of a map content, displaying
    the value of each key.
*/
public class MapJList2 extends MapJList {

    private ListCellRenderer previous;

    public MapJList2(){
        super();
        // The renderer in place is captured before it is replaced, so the wrapper can delegate to
        // it.
        previous=getCellRenderer();
        setCellRenderer(new MapValueCellRenderer());
    }

    private class MapValueCellRenderer implements ListCellRenderer{
        public Component getListCellRendererComponent(
                                    JList   list,
                                    Object  value,
                                    int     index,
                                    boolean isSelected,
                                    boolean cellHasFocus
                                    ){
            // The cast needs the wrapped renderer to return a JLabel, as Swing's default list
            // renderer does.
            JLabel comp=(JLabel)previous.getListCellRendererComponent(list
                                                                        ,value
                                                                        ,index
                                                                        ,isSelected
                                                                        ,cellHasFocus);
            // The key is looked up in the current map. A key with no value, or a null value,
            // throws NullPointerException.
            comp.setText(map.get(value).toString());
            return comp;
        }
    }
}

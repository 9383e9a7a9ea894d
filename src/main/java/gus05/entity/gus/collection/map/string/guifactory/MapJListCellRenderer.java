/*
 * A single label is reused for every cell of a list: each call rewrites its text, color and font
 * and then returns the label itself. Selected cells show in bold blue and others in plain black,
 * always on white.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Renders list cells, in bold blue when selected.
*/

public class MapJListCellRenderer extends JLabel implements ListCellRenderer{

    private Font f_bold;
    private Font f_plain;

    public MapJListCellRenderer(){

        // The label must be opaque for the white background to be painted.
        setOpaque(true);

        // Both fonts are derived once from the label's starting font, so each cell only swaps
        // references.
        f_bold=getFont().deriveFont(Font.BOLD);
        f_plain=getFont().deriveFont(Font.PLAIN);

        setBackground(Color.WHITE);
    }

    public Component getListCellRendererComponent(
                                        JList list
                                        , Object value
                                        , int index
                                        , boolean isSelected
                                        , boolean cellHasFocus
                                        ) {

        // The value's toString is shown. cellHasFocus is not used, so focus changes nothing.
        setText(value.toString());

        if( isSelected ){
            setForeground(Color.BLUE);
            setFont(f_bold);
        }else{
            setForeground(Color.BLACK);
            setFont(f_plain);
        }
        
        return this;
    }
}

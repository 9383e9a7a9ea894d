/*
 * Installs a cell renderer on lists that are registered with it. A registration under the id
 * "color" sets the highlight color used by later registrations. Any other id is treated as an icon
 * id, and its item must be a JList, which gets a renderer showing that icon beside every row.
 * Selected rows are drawn bold in the highlight color and other rows plain in black.
 */
package gus05.entity.gus.graphic.list.rendering0;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Register;
import gus05.framework.resources.IconProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListRendering0 implements Entity, Register
{
    public String getName()
    {
        return "gus.graphic.list.rendering0";
    }

    public String getCreationDate()
    {
        return "2007.02.04";
    }

    /**
     * Default highlight color, used until a "color" registration replaces it; the value is read
     * when each renderer is created.
     */
    private Color color = Color.GREEN;

    private IconProvider iconProvider = (IconProvider)Outside.resource( this, "app.gui.icons" );

    private Icon icon( String id )
    {
        return iconProvider.getIcon( id );
    }

    public ListRendering0() throws Exception
    {
    }

    /**
     * Example: register("color", Color.BLUE), then register("x", list) gives that list icon "x"
     * with selected rows in bold blue. A renderer installed earlier keeps its own color. A
     * non-JList item under another id throws ClassCastException.
     */
    public void register( String id, Object item ) throws Exception
    {
        if (id.equals( "color" ))
        {
            color = (Color)item;
            return;
        }

        ((JList)item).setCellRenderer( new ListRenderer0( id, color ) );
    }

    private class ListRenderer0 extends JLabel implements ListCellRenderer
    {
        private Font plain_font, bold_font;
        private Color color;

        /**
         * One label is reused for every cell. It is opaque so its white background is painted, and
         * it shows the same icon on every row.
         */
        public ListRenderer0( String id, Color color )
        {
            this.setOpaque( true );

            this.setIcon( icon( id ) );

            this.color = color;
            plain_font = this.getFont().deriveFont( Font.PLAIN );
            bold_font = this.getFont().deriveFont( Font.BOLD );

            this.setFont( plain_font );

            this.setBackground( Color.WHITE );
        }

        /**
         * Font and color are set on both branches because the shared label keeps whatever the
         * previous cell left. A null value throws NullPointerException at setText.
         */
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            if (isSelected)
            {
                this.setFont( bold_font );
                this.setForeground( color );
            }
            else
            {
                this.setFont( plain_font );

                this.setForeground( Color.BLACK );
            }

            this.setText( value.toString() );

            return this;
        }
    }
}

/*
 * Builds a label that, when pressed, sends its own text as a URL to an operating-system
 * web-browser command service. The platform is detected once from os.name in the constructor. gui
 * returns a new Windows or Mac link label each time, or an inert plain JLabel elsewhere. Each link
 * label shows a highlight color while hovered, returns to its stored foreground on press and
 * passes its text to the matching show method. That method logs any service error instead of
 * throwing.
 */
package gus05.entity.gus.graphic.label.building.weblabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class BuildingWebLabel implements Entity, Graphic
{
    @Override
    public String getName()
    {
        return "gus.graphic.label.building.weblabel";
    }

    @Override
    public String getCreationDate()
    {
        return "2008.12.07";
    }

    /**
     * Both browser services are resolved whatever the platform; showURL_windows and showURL_mac
     * each call theirs only when their own flag is true.
     */
    private Service url_windows = Outside.service( this, "gus.env.windows.command.webbrowser" );
    private Service url_mac = Outside.service( this, "gus.env.mac.command.webbrowser" );

    private Service lingTooltip = Outside.service( this, "gus.ling.support.tooltip" );

    /**
     * Set from a lower-cased substring test on os.name: "Windows 10" sets isWindows and "Mac OS X"
     * sets isMac.
     */
    private boolean isWindows;
    private boolean isMac;

    public BuildingWebLabel() throws Exception
    {
        String OS = System.getProperty( "os.name" );

        this.isWindows = OS.toLowerCase().contains( "windows" );
        this.isMac = OS.toLowerCase().contains( "mac" );
    }

    public JComponent gui()
    {
        // The Windows check comes first; any system matching neither name gets a label that never
        // reacts to the mouse.
        if (isWindows) return new JLinkLabel_windows();
        if (isMac) return new JLinkLabel_mac();

        return new JLabel();
    }

    /**
     * Called on the Swing event thread from mousePressed; exceptions from the browser service are
     * reported through Outside.err and not rethrown.
     */
    private void showURL_windows( String url )
    {
        try
        {
            if (isWindows)
                url_windows.give( url );
        }
        catch (Exception e)
        {
            Outside.err( this, "showURL_windows(String)", e );
        }
    }

    private void showURL_mac( String url )
    {
        try
        {
            if (isMac)
                url_mac.give( url );
        }
        catch (Exception e)
        {
            Outside.err( this, "showURL_mac(String)", e );
        }
    }

    /**
     * Passes the new link label to the tooltip service; if that fails, the error is logged and the
     * label is returned unchanged.
     */
    private void lingTooltip( JLabel component )
    {
        try
        {
            this.lingTooltip.give( component );
        }
        catch (Exception e)
        {
            Outside.err( this, "lingTooltip(JLabel)", e );
        }
    }

    // label that highlights on hover and opens its link on press
    private class JLinkLabel_windows extends JLabel implements MouseListener
    {
        private Color COLOR_HIGHLIGHT = Color.GREEN;

        /**
         * Normal foreground, kept apart from the hover highlight so mouseExited and mousePressed
         * can restore it.
         */
        private Color foreground;

        public JLinkLabel_windows()
        {
            addMouseListener( this );
            setFocusable( true );

            this.foreground = getForeground();

            // This text is already on the label when the tooltip service receives it.
            setToolTipText( "WEB_clickToDisplayLink" );
            BuildingWebLabel.this.lingTooltip( this );
        }

        /**
         * External color changes are stored here. The hover code bypasses this override with
         * super.setForeground, so the highlight never replaces the stored color.
         */
        @Override
        public void setForeground( Color fg )
        {
            this.foreground = fg;
            super.setForeground( fg );
        }

        @Override
        public void mouseClicked( MouseEvent e )
        {
        }

        @Override
        public void mouseReleased( MouseEvent e )
        {
        }

        @Override
        public void mouseEntered( MouseEvent e )
        {
            super.setForeground( COLOR_HIGHLIGHT );
        }

        @Override
        public void mouseExited( MouseEvent e )
        {
            super.setForeground( foreground );
        }

        public void mousePressed( MouseEvent e )
        {
            // Clears the highlight first; the label text itself is the URL handed to the browser
            // service.
            super.setForeground( foreground );

            BuildingWebLabel.this.showURL_windows( getText() );
        }
    }

    // label that highlights on hover and opens its link on press
    private class JLinkLabel_mac extends JLabel implements MouseListener
    {
        /**
         * Same as the Windows link label, but it highlights in red and opens the link through the
         * Mac browser service.
         */
        private Color COLOR_HIGHLIGHT = Color.RED;

        private Color foreground;

        public JLinkLabel_mac()
        {
            addMouseListener( this );
            setFocusable( true );

            this.foreground = getForeground();

            setToolTipText( "WEB_clickToDisplayLink" );
            BuildingWebLabel.this.lingTooltip( this );
        }

        @Override
        public void setForeground( Color fg )
        {
            this.foreground = fg;
            super.setForeground( fg );
        }

        @Override
        public void mouseClicked( MouseEvent e )
        {
        }

        @Override
        public void mouseReleased( MouseEvent e )
        {
        }

        @Override
        public void mouseEntered( MouseEvent e )
        {
            super.setForeground( COLOR_HIGHLIGHT );
        }

        @Override
        public void mouseExited( MouseEvent e )
        {
            super.setForeground( foreground );
        }

        public void mousePressed( MouseEvent e )
        {
            super.setForeground( foreground );

            BuildingWebLabel.this.showURL_mac( getText() );
        }
    }
}

/*
 * Builds a label that, when pressed, passes its own text as a mail address to an operating-system
 * mailto command service. The constructor reads os.name once and sets the platform flags. gui then
 * returns the Windows or Mac label variant, or an inert plain JLabel on other systems. Each
 * variant highlights its text while hovered, restores its normal color on press and hands its text
 * to the matching send method. Service errors are logged through Outside.err and never reach the
 * Swing event code.
 */
package gus05.entity.gus.graphic.label.building.maillabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class BuildingMailLabel implements Entity, Graphic
{

    @Override
    public String getName()
    {
        return "gus.graphic.label.building.maillabel";
    }

    @Override
    public String getCreationDate()
    {
        return "2009.02.03";
    }

    /**
     * Both command services are looked up on every platform, but each one is called only when its
     * own platform flag is set.
     */
    private Service mailto_windows = Outside.service( this, "gus.env.windows.command.mailto" );
    private Service mailto_mac = Outside.service( this, "gus.env.mac.command.mailto" );

    private Service lingTooltip = Outside.service( this, "gus.ling.support.tooltip" );

    /**
     * Both flags come from a case-insensitive substring match on os.name, so a value such as "Mac
     * OS X" sets isMac.
     */
    private boolean isWindows;
    private boolean isMac;

    public BuildingMailLabel() throws Exception
    {
        String OS = System.getProperty( "os.name" );

        this.isWindows = OS.toLowerCase().contains( "windows" );
        this.isMac = OS.toLowerCase().contains( "mac" );
    }

    public JComponent gui()
    {
        if (isWindows) return new JMailLabel_windows();
        if (isMac) return new JMailLabel_mac();

        return new JLabel();
    }

    /**
     * Runs from the label's press handler on the Swing event thread; an exception from the command
     * service is logged and swallowed, so the label keeps responding.
     */
    private void sendMailTo_windows( String address )
    {
        try
        {
            if (isWindows)
                mailto_windows.give( address );
        }
        catch (Exception e)
        {
            Outside.err( this, "sendMailTo_windows(String)", e );
        }
    }

    private void sendMailTo_mac( String address )
    {
        try
        {
            if (isMac)
                mailto_mac.give( address );
        }
        catch (Exception e)
        {
            Outside.err( this, "sendMailTo_mac(String)", e );
        }
    }

    /**
     * Gives the newly built label to the shared tooltip service; a failure is only logged, so the
     * label still works without it.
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

    // label that highlights on hover and opens a mail on press
    private class JMailLabel_windows extends JLabel implements MouseListener
    {
        private Color COLOR_HIGHLIGHT = Color.GREEN;

        /**
         * Last color set through setForeground, which is restored when the pointer leaves or the
         * label is pressed.
         */
        private Color foreground;

        public JMailLabel_windows()
        {
            addMouseListener( this );
            setFocusable( true );

            this.foreground = getForeground();

            // The tooltip text is set before the label reaches the tooltip service, so that
            // service already sees it.
            setToolTipText( "WEB_clickToMailTo" );
            BuildingMailLabel.this.lingTooltip( this );
        }

        /**
         * Records the caller's color as well as applying it. The hover handlers call
         * super.setForeground directly, so the highlight color is never stored here.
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
            // Drops the highlight before sending; the label's current text is passed unchanged as
            // the address.
            super.setForeground( foreground );

            BuildingMailLabel.this.sendMailTo_windows( getText() );
        }
    }

    // label that highlights on hover and opens a mail on press
    private class JMailLabel_mac extends JLabel implements MouseListener
    {
        /**
         * Behaves like the Windows label, but highlights in red and sends through the Mac mailto
         * service.
         */
        private Color COLOR_HIGHLIGHT = Color.RED;

        private Color foreground;

        public JMailLabel_mac()
        {
            addMouseListener( this );
            setFocusable( true );

            this.foreground = getForeground();

            setToolTipText( "WEB_clickToMailTo" );
            BuildingMailLabel.this.lingTooltip( this );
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

            BuildingMailLabel.this.sendMailTo_mac( getText() );
        }
    }
}

/*
 * Entity that displays images in a single ScreenJPanel, which gui returns every time. give takes
 * the image source, converts it through the panel's loaders, stores it and repaints the panel.
 */
package gus05.entity.gus.graphic.panel.screen.image;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.tools.DefaultSupport;

import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.JComponent;

public class ImageScreen extends DefaultSupport implements Entity, Give, Graphic
{
    public String getName()
    {
        return "gus.graphic.panel.screen.image";
    }

    public String getCreationDate()
    {
        return "2006.07.07";
    }

    private ScreenJPanel panel = new ScreenJPanel();

    public JComponent gui()
    {
        return panel;
    }

    /**
     * null clears the image. File and URL load through Toolkit.getImage, byte arrays through
     * createImage, and an Image is stored directly. Any other type throws an exception naming its
     * class.
     */
    public void give( Object item ) throws Exception
    {
        if (item == null)
        {
            panel.setImage( null );
            panel.repaint();
        }
        else if (item instanceof File)
        {
            panel.loadImage2( (File)item );
            panel.repaint();
        }
        else if (item instanceof URL)
        {
            panel.loadImage2( (URL)item );
            panel.repaint();
        }
        else if (item instanceof byte[])
        {
            panel.loadImage( (byte[])item );
            panel.repaint();
        }
        else if (item instanceof Image)
        {
            panel.setImage( (Image)item );
            panel.repaint();
        }
        else
            throw new Exception( "invalid type : " + item.getClass() );
    }
}

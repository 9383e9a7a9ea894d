/*
 * Panel that paints one image over a solid background in one of three modes. normal draws the
 * image at its own size at the top left. distorted stretches it to fill the whole panel. adjusted,
 * the default mode, scales it to fit with its aspect ratio kept and centers it on the free axis.
 * The loaders only store an Image built by the AWT Toolkit; its pixels may still be loading when
 * paintComponent runs.
 */
package gus05.entity.gus.graphic.panel.screen.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.JPanel;

public class ScreenJPanel extends JPanel
{
    public static String NORMAL_MODE = "normal";
    public static String ADJUSTED_MODE = "adjusted";
    public static String DISTORTED_MODE = "distorted";

    protected Image image;
    protected String mode;
    protected Color screenColor = Color.BLACK;

    public ScreenJPanel()
    {
        this.mode = ADJUSTED_MODE;
    }

    public ScreenJPanel( String mode )
    {
        this.mode = mode;
    }

    public void setMode( String mode )
    {
        this.mode = mode;
    }

    public String getMode()
    {
        return mode;
    }

    public void setScreenColor( Color color )
    {
        this.screenColor = color;
    }

    public Color getScreenColor()
    {
        return screenColor;
    }

    public Image getImage()
    {
        return image;
    }

    public void loadImage( byte[] in )
    {
        setImage( java.awt.Toolkit.getDefaultToolkit().createImage( in ) );
    }

    /**
     * createImage builds a new image on each call, while loadImage2 uses Toolkit.getImage, which
     * may return a cached image for the same path.
     */
    public void loadImage( File src )
    {
        setImage( java.awt.Toolkit.getDefaultToolkit().createImage( src.getAbsolutePath() ) );
    }

    public void loadImage2( File src )
    {
        setImage( java.awt.Toolkit.getDefaultToolkit().getImage( src.getAbsolutePath() ) );
    }

    public void loadImage2( URL src )
    {
        setImage( java.awt.Toolkit.getDefaultToolkit().getImage( src ) );
    }

    public void setImage( Image image )
    {
        this.image = image;
    }

    public void paintComponent( Graphics g0 )
    {
        Graphics2D g = (Graphics2D)g0;

        g.setColor( screenColor );
        g.fillRect( 0, 0, this.getWidth(), this.getHeight() );

        // The background is filled first, so a panel with no image shows only screenColor.
        if (image == null) return;

        // getHeight returns -1 while the image size is still unknown; nothing is drawn then.
        // Passing the panel as observer triggers a repaint once loading progresses.
        if (image.getHeight( this ) <= 0) return;

        // The mode is compared with equals, so any string other than the three constants leaves
        // only the background.
        if (mode.equals( ScreenJPanel.DISTORTED_MODE ))
            g.drawImage( image, 0, 0, this.getWidth(), this.getHeight(), null );

        if (mode.equals( ScreenJPanel.NORMAL_MODE ))
            g.drawImage( image, 0, 0, image.getWidth( this ), image.getHeight( this ), this );

        if (mode.equals( ScreenJPanel.ADJUSTED_MODE ))
        {
            // scale to fit while keeping the aspect ratio, centered on the free axis
            double ratioWidth = ((double)this.getWidth()) / image.getWidth( this );
            double ratioHeight = ((double)this.getHeight()) / image.getHeight( this );

            // Example: panel 400x200, image 100x100 gives ratioWidth 4 and ratioHeight 2. The
            // height limits the scale, so the drawn width is 100*2=200 and deltaX=(400-200)/2=100,
            // drawing a 200x200 image at (100,0).
            if (ratioWidth >= ratioHeight)
            {
                int deltaX = (int)((this.getWidth() - image.getWidth( this ) * ratioHeight) / 2.0);
                g.drawImage( image, deltaX, 0, (int)Math.ceil( image.getWidth( this ) * ratioHeight ), this.getHeight(), this );
            }

            if (ratioWidth < ratioHeight)
            {
                int deltaY = (int)((this.getHeight() - image.getHeight( this ) * ratioWidth) / 2.0);
                g.drawImage( image, 0, deltaY, this.getWidth(), (int)Math.ceil( image.getHeight( this ) * ratioWidth ), this );
            }
        }
    }
}

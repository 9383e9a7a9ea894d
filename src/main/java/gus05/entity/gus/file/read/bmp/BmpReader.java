/*
 * Reads an image file through ImageIO and returns it, recording its width, height and bits per
 * pixel as text for retrieve("info").
 */
package gus05.entity.gus.file.read.bmp;

import gus05.framework.core.Entity;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Reads a BMP file into an Image. retrieve("info") describes the last image read: its size and
 * its colour depth.
 */
public class BmpReader implements Entity, Transform, Retrieve
{
  public String getName()
  {
    return "gus.file.read.bmp";
  }

  public String getCreationDate()
  {
    return "2006.07.15";
  }

  /**
   * Holds a single space until the first successful read.
   */
  private String info = " ";

  public Object transform(Object obj) throws Exception
  {
    File file = (File) obj;
    // ImageIO.read returns null when no installed reader handles the file. That case is turned
    // into an exception, and info keeps the previous image's text.
    BufferedImage image = ImageIO.read(file);
    if(image == null) throw new Exception("unreadable image: " + file);
    // For a 640 by 480 image at 24 bits this gives " 640 x 480 pixels, 24 bits per pixel".
    info = " " + image.getWidth() + " x " + image.getHeight() + " pixels, "
      + image.getColorModel().getPixelSize() + " bits per pixel";
    return image;
  }

  public Object retrieve(String key) throws Exception
  {
    if(key.equals("info")) return info;
    throw new Exception("Unknown key: " + key);
  }
}

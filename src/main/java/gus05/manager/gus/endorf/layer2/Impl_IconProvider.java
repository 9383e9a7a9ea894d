package gus05.manager.gus.endorf.layer2;

import gus05.framework.resources.IconProvider;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * No art ships with the program: every id gets a blank 16x16 placeholder.
 */
public class Impl_IconProvider implements IconProvider
{
  private Icon blank = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

  public Icon getIcon(String id)
  {
    return blank;
  }
}

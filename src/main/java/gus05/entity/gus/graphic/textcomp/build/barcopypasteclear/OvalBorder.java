package gus05.entity.gus.graphic.textcomp.build.barcopypasteclear;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Border drawn as a rounded rectangle: light on the top and left edges, dark on the bottom and
 * right ones. It keeps no state of a component, so one instance can be shared.
 */
public class OvalBorder implements Border
{
	private int ovalWidth = 6;
	private int ovalHeight = 6;
	private Color lightColor = Color.WHITE;
	private Color darkColor = Color.GRAY;

	public OvalBorder()
	{
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(ovalHeight, ovalWidth, ovalHeight, ovalWidth);
	}

	public boolean isBorderOpaque()
	{
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		width--;
		height--;
		g.setColor(lightColor);
		g.drawLine(x, y + height - ovalHeight, x, y + ovalHeight);
		g.drawArc(x, y, 2 * ovalWidth, 2 * ovalHeight, 180, -90);
		g.drawLine(x + ovalWidth, y, x + width - ovalWidth, y);
		g.drawArc(x + width - 2 * ovalWidth, y, 2 * ovalWidth, 2 * ovalHeight, 90, -90);

		g.setColor(darkColor);
		g.drawLine(x + width, y + ovalHeight, x + width, y + height - ovalHeight);
		g.drawArc(x + width - 2 * ovalWidth, y + height - 2 * ovalHeight, 2 * ovalWidth, 2 * ovalHeight, 0, -90);
		g.drawLine(x + ovalWidth, y + height, x + width - ovalWidth, y + height);
		g.drawArc(x, y + height - 2 * ovalHeight, 2 * ovalWidth, 2 * ovalHeight, -90, -90);
	}
}

/*
 * Installs HighScrollBarUI on the vertical bar of a scroll pane whose view is a JTextArea, and
 * makes presses and drags on that bar jump straight to the pointed position. move takes the bar
 * and its UI from each event, so one instance can serve every bar it is given without per-bar
 * state. The returned UI is left to the caller to register as a listener.
 */
package gus05.entity.gus.graphic.textcomp.highlight.scrollbar2;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ScrollBarHighlight2 
	implements 
		Entity, 
		Transform, 
		MouseListener, MouseMotionListener
{
	public String getName()
	{
		return "gus.graphic.textcomp.highlight.scrollbar2";
	}
	public String getCreationDate()
	{
		return "2006.12.13";
	}

	

	// COMPONENT
	
	public Object transform(Object incoming) throws Exception 
	{
		JScrollPane scrollPane= (JScrollPane) incoming;
		
		// scroll
		
		JTextArea view= (JTextArea) scrollPane.getViewport().getView();
		JScrollBar bar= scrollPane.getVerticalScrollBar();
		HighScrollBarUI ui = new HighScrollBarUI(view, bar);
		bar.setUI(ui);
		bar.addMouseListener(this);
		bar.addMouseMotionListener(this);
		
		// With a block increment of 0, a press on the track pages by nothing, so only move sets
		// the position.
		bar.setBlockIncrement(0);
		
		return ui;
	}

	
	
	// MOUSE
	
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	public void mousePressed(MouseEvent e) 
	{
		move(e);
	}
	
	public void mouseDragged(MouseEvent e) 
	{
		move(e);
	}
	
	public void mouseMoved(MouseEvent e) {}
	
	
	
	private void move(MouseEvent e)
	{
		JScrollBar bar= (JScrollBar) e.getSource();
		BoundedRangeModel model= bar.getModel();
		// This cast holds only for bars whose UI was set by transform.
		HighScrollBarUI ui= (HighScrollBarUI) bar.getUI();
		
		int upY= ui.getDecrButton().getHeight();
		int downY= ui.getIncrButton().getHeight();
		int fullY= bar.getHeight() - upY - downY;
		
		// Example: a bar 220 high with 10-pixel buttons gives fullY = 200; a press at y = 110
		// gives ratio 0.5, and with minimum 0 and maximum 1000, newValue is 500.
		double ratio= ((e.getPoint().getY() - downY)) / fullY;
		int min= model.getMinimum();
		int newValue= (int) (min + ( (model.getMaximum() - min) * ratio));
		
		bar.getModel().setValue(newValue);
	}
}

/*
 * Toolbar that shows one label per color used by a text component's highlights, giving how many
 * highlights use that color. Callers attach it as a listener, and every handled event calls
 * update, which rebuilds all labels from the highlighter's current state, so no count carries over
 * between updates.
 */
package gus05.entity.gus.graphic.textcomp.highlight.count;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class JToolBarCounter
	extends JToolBar
	implements 
		MouseMotionListener,
		CaretListener,
		ActionListener
{
	private JTextComponent comp;
	/**
	 * Maps each Color to its Integer count; keys compare by Color.equals, so equal RGBA values
	 * share one entry.
	 */
	private HashMap map;
	
	
	
	public JToolBarCounter(JTextComponent comp) throws Exception
	{
		this.setFloatable(false);
		this.comp= comp;
		this.map= new HashMap();
	}
	
	
	
	
	
	
	/**
	 * Example: highlights colored yellow, red, yellow give a yellow label " 2" and a red label "
	 * 1". HashMap order is unspecified, so label order may change between rebuilds.
	 */
	private void update()
	{
		map.clear();
		removeAll();
		
		Highlighter high= comp.getHighlighter();
		Highlighter.Highlight[] highs= high.getHighlights();
		for(int i= 0; i < highs.length; i++)
		{
			Highlighter.Highlight item= highs[i];
			// Every highlight must use a DefaultHighlightPainter or this cast throws.
			DefaultHighlighter.DefaultHighlightPainter painter= (DefaultHighlighter.DefaultHighlightPainter) item.getPainter();
			addColor(painter.getColor());
		}
		
		Set colors= map.keySet();
		Iterator it= colors.iterator();
		while(it.hasNext())
		{
			Color color= (Color) it.next();
			Integer count= (Integer) map.get(color);
			JLabel label= new JLabel(" " + count);
			label.setForeground(color);
			String toolTip= "r=" + color.getRed() + " ,g=" + color.getGreen() + ",b=" + color.getBlue();
			label.setToolTipText(toolTip);
			add(label);
		}
		
		// After removeAll and add, revalidate lays out the new labels and repaint clears the old
		// ones.
		revalidate(); repaint();
	}
	
	
	private void addColor(Color color)
	{
		// A painter without its own color is counted under the component's selection color.
		if(color==null) color= comp.getSelectionColor();
		
		if(!map.containsKey(color))
		{
			map.put(color, new Integer(1));
		}
		else
		{
			Integer i= (Integer) map.get(color);
			map.put(color, new Integer(i.intValue() + 1));
		}
	}
	
	
	
	
	
	public void insertUpdate(DocumentEvent e){ update(); }
	public void removeUpdate(DocumentEvent e){ update(); }
	public void changedUpdate(DocumentEvent e){ update(); }
	
	
	public void actionPerformed(ActionEvent e){ update(); }
	
	public void caretUpdate(CaretEvent e) {	update(); }

	public void mouseDragged(MouseEvent e) { update(); }
	/**
	 * Hovering changes nothing, so only drags trigger a rebuild.
	 */
	public void mouseMoved(MouseEvent e) {}
}

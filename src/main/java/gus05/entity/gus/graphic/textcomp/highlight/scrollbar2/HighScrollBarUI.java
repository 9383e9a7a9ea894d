/*
 * Metal scroll bar look that paints a map of a text area's highlights over the track: each
 * highlight becomes a band whose position and height come from the lines it spans, scaled from
 * line count to track height. The constructor captures the highlighter and the line root once. The
 * listener methods only repaint the bar, which runs paintTrack and paintThumb and so redraws the
 * map from the current highlights. The arrow buttons are exposed for ScrollBarHighlight2 to
 * measure.
 */
package gus05.entity.gus.graphic.textcomp.highlight.scrollbar2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalScrollBarUI;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.PlainDocument;

public class HighScrollBarUI
	extends 
		MetalScrollBarUI
	implements
		DocumentListener,
		MouseMotionListener,
		CaretListener,
		ActionListener
		
{
	private JTextArea view;
	private JScrollBar bar;
	
	private PlainDocument document;
	private Element root;
	
	private Highlighter high;

	
	
	

	public HighScrollBarUI(JTextArea view, JScrollBar bar) throws Exception
	{	
		this.view= view;
		this.bar= bar;
		this.high= view.getHighlighter();
		// The view must hold a PlainDocument; its root element has one child per line, and
		// paintHighlight uses those children as line indexes.
		this.document= (PlainDocument) view.getDocument();
		this.root = document.getDefaultRootElement();	
	}

	
	protected void paintTrack(Graphics g, JComponent c, Rectangle r) 
	{
	    super.paintTrack(g, c, r);
	    paintHighlight(g, r);
	}

	
	protected void paintThumb(Graphics g, JComponent c, Rectangle r) 
	{
	    super.paintThumb(g, c, r);
	    // The map fills the whole track with the background, covering the thumb super just
	    // painted, so the thumb appears as the outline drawn next, on top of the map.
	    paintHighlight(g, getTrackBounds());
		g.setColor(view.getForeground());
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	

	protected void paintHighlight(Graphics g, Rectangle r) 
	{
		int width= r.width;
		int height= r.height;
		int x = r.x;
		int y = r.y;
		
		// border
		g.setColor(view.getBackground());
		g.fillRect(x, y, width, height);
		g.setColor(view.getForeground());
		g.drawRect(x, y, width, height);

		// on refait tous les highlight
		Highlighter.Highlight[] highs = high.getHighlights();
		// Walking backwards paints the first highlights in the array last, so they lie on top
		// where bands overlap.
		for(int i= highs.length-1; i >= 0; i--)
		{
			DefaultHighlighter.DefaultHighlightPainter painter= (DefaultHighlighter.DefaultHighlightPainter) highs[i].getPainter();
			int hStart = highs[i].getStartOffset();
			int hEnd = highs[i].getEndOffset();

			int sLine = root.getElementIndex(hStart);
			int eLine = root.getElementIndex(hEnd);

			int lineCount = root.getElementCount();
			int startY = y + (height * sLine) / lineCount;
			int highLineCount= 1 + (eLine-sLine);
			int highHeight = (height * highLineCount) / lineCount;
			if(highHeight == 0) highHeight = 1;

			// rectangle du highlight
			Color color= painter.getColor();
			if(color==null) color= view.getSelectionColor();
			
			g.setColor(color);
			g.fillRect(x, startY, width, highHeight);
		}
	}
	

	
	
	public void insertUpdate(DocumentEvent e){ bar.repaint(); }
	public void removeUpdate(DocumentEvent e){ bar.repaint(); }
	public void changedUpdate(DocumentEvent e){ bar.repaint(); }
	
	public void actionPerformed(ActionEvent e){ bar.repaint(); }
	
	public void caretUpdate(CaretEvent e) {	bar.repaint(); }

	public void mouseDragged(MouseEvent e) { bar.repaint(); }
	public void mouseMoved(MouseEvent e) {}



	
	
	// DIMENSION
	
	protected Dimension getMinimumThumbSize()
    {		
		// Lets the thumb shrink to 3 by 3 pixels on long documents.
		return new Dimension( 3, 3 );
    }
	
	/**
	 * Exposes the protected button fields of the basic UI so ScrollBarHighlight2 can subtract
	 * their heights.
	 */
	public  JButton getDecrButton()
	{
		return decrButton;
	}
	public JButton getIncrButton()
	{
		return incrButton;
	}
}

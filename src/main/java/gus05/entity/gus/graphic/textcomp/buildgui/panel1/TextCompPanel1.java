/*
 * Wraps a text component in a scroll pane and returns a panel with the pane in the centre and a
 * status component below it. The four services are looked up once, in the constructor, and reused
 * by every transform call. For a JTextArea, the highlight-support object made for the component
 * gets two listeners, one built from the scroll pane and one that is also the south component, so
 * both hear what the support reports. Other components get an empty label below.
 */
package gus05.entity.gus.graphic.textcomp.buildgui.panel1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class TextCompPanel1 implements Entity, Transform
{
	public String getName()
	{
		return "gus.graphic.textcomp.buildgui.panel1";
	}
	public String getCreationDate()
	{
		return "2006.10.06";
	}
	
	
	
	// CONST
	
	public TextCompPanel1() throws Exception
	{
		actionSet= Outside.service(this, "gus.graphic.textcomp.action.set1");
		highlightSupport= Outside.service(this, "gus.graphic.textcomp.highlight.support");
		scrollBarHighlight= Outside.service(this, "gus.graphic.textcomp.highlight.scrollbar");
		countHighlight= Outside.service(this, "gus.graphic.textcomp.highlight.count");
	}
	
	private Service actionSet;
	private Service highlightSupport;
	private Service scrollBarHighlight;
	private Service countHighlight;
	
	
	
	
	
	
	// COMPONENT
	
	public Object transform(Object incoming) throws Exception 
	{
		JTextComponent comp= (JTextComponent) incoming;
		JScrollPane scrollPane= new JScrollPane(comp);
		JComponent highCountBar= new JLabel();

		// The count object is used both as the south component and as a listener, so the service
		// must return something that is both a JComponent and an ActionListener, or the casts
		// throw.
		if(comp instanceof JTextArea) 
		{
			Support highSupport = (Support) highlightSupport.transform(comp);
			ActionListener scrollBar= (ActionListener) scrollBarHighlight.transform(scrollPane);    
			highCountBar= (JComponent) countHighlight.transform(comp);
			ActionListener countListener = (ActionListener) highCountBar;
			
			
			highSupport.addActionListener(scrollBar);
			highSupport.addActionListener(countListener);
		}
		
		// actionSet is given the component for every input type, after any highlight wiring.
		actionSet.give(comp);
		JPanel complete= new JPanel(new BorderLayout());
		complete.add(scrollPane,  BorderLayout.CENTER);
		complete.add(highCountBar,  BorderLayout.SOUTH);

		
		
		return complete;
	}
}

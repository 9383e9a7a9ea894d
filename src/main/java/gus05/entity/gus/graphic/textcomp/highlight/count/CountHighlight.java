/*
 * Turns a text component into a JToolBarCounter bound to it; input that is not a JTextComponent
 * fails the cast.
 */
package gus05.entity.gus.graphic.textcomp.highlight.count;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import javax.swing.text.JTextComponent;

public class CountHighlight implements Entity, Transform
{
	public String getName()
	{
		return "gus.graphic.textcomp.highlight.count";
	}
	public String getCreationDate()
	{
		return "2006.08.16";
	}

	
	
	// COMPONENT
	
	public Object transform(Object incoming) throws Exception 
	{
		JTextComponent comp= (JTextComponent) incoming;
		return new JToolBarCounter(comp);
	}
}

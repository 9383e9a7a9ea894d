/*
 * Builds a row of three buttons that act on the whole text of one text component: copy all of it
 * to the clipboard, replace all of it with the clipboard contents, or empty it. Each transform
 * call makes a new panel bound to the component it is given, and every button of every panel
 * shares one static border.
 */
package gus05.entity.gus.graphic.textcomp.build.barcopypasteclear;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class BarCopyPastClear implements Entity, Transform
{
	public String getName()
	{
		return "gus.graphic.textcomp.build.barcopypasteclear";
	}
	public String getCreationDate()
	{
		return "2009.01.28";
	}

	

	// COMPONENT
	
	@Override
	public Object transform(Object incoming) throws Exception 
	{
		// Any input that is not a JTextComponent fails here with a ClassCastException.
		JTextComponent comp = (JTextComponent) incoming;
		return new ClipboardPanel(comp);
	}
	
	static private OvalBorder border = new OvalBorder();

	
	
	
	
	
	private class ClipboardPanel extends JPanel
	{
		private JTextComponent comp;
		
		public ClipboardPanel(JTextComponent comp)
		{
			// One row of three equal cells with 3-pixel gaps, filled in the order copy, paste,
			// clear.
			super(new GridLayout(1, 3, 3, 3));
			this.comp = comp;
			
			// copy button
			
			JButton btnCopy = new JButton("Copy text");
			btnCopy.setBorder(border);
			btnCopy.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Selecting everything first makes copy take the full text rather than the
					// user's selection; select(0, 0) then collapses the selection so the text does
					// not stay selected.
					ClipboardPanel.this.comp.selectAll();
					ClipboardPanel.this.comp.copy();
					ClipboardPanel.this.comp.select(0, 0);
				}
			});
			
			// paste button
			
			JButton btnPaste = new JButton("Past text");
			btnPaste.setBorder(border);
			btnPaste.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// With everything selected, paste replaces the whole text instead of inserting
					// at the caret.
					ClipboardPanel.this.comp.selectAll();
					ClipboardPanel.this.comp.paste();
				}
			});
			
			// clear button
			
			JButton btnClear = new JButton("Clear text");
			btnClear.setBorder(border);
			btnClear.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ClipboardPanel.this.comp.setText("");
				}
			});
			
			// panel
			
			add(btnCopy);
			add(btnPaste);
			add(btnClear);
		}
	}
}

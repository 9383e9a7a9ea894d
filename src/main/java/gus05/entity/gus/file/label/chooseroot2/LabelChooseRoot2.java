/*
 * Builds a label that opens a menu of filesystem roots and a few well-known folders when pressed,
 * and hands the chosen folder to a Give target. transform() wraps the caller's Give in a
 * JLabelRoot. That label fills its popup once, when it is built, and every item carries the same
 * Give, so picking an item passes its File through giveFile(). File icons come from an icon
 * service, while the label's own icon and the extra folders come from application resources.
 */
package gus05.entity.gus.file.label.chooseroot2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.FileProvider;
import gus05.framework.resources.IconProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class LabelChooseRoot2 implements Entity,Transform
{
	public String getName(){return("gus.file.label.chooseroot2");}
	public String getCreationDate(){return("2009.12.04");}
	
	public LabelChooseRoot2() throws Exception
	{
	}
	
	//dane
	
	private Service fileIcon=Outside.service(this,"gus.icondisplay.file1");
	private IconProvider iconProvider=(IconProvider)Outside.resource(this,"app.gui.icons");
	private FileProvider fileProvider=(FileProvider)Outside.resource(this,"app.files");
	
	//transform
	
	public Object transform(Object data) throws Exception
	{
		// The input must be a Give; anything else fails the cast and the ClassCastException leaves
		// transform().
		Give give=(Give)data;
		
		return(new JLabelRoot(give));
		
	}
	
	//util
	
	private void giveFile(Give give,File root)
	{
		// A failure in the target is logged rather than thrown, because this runs from a menu
		// action that has no caller to receive it.
		try
		{
			give.give(root);
		}
		catch(Exception e)
		{
			Outside.err(this,"giveFile(Give,File)",e);
		}
	}
	
	private Icon icon(File file)
	{
		// Returns null when the icon service fails, so the menu item still shows its path text,
		// just with no icon.
		try
		{
			return((Icon)fileIcon.transform(file));
		}
		catch(Exception e)
		{
			Outside.err(this,"icon(File)",e);
			return(null);
		}
	}
	private Icon icon(String key){return(iconProvider.getIcon(key));}
	
	private File file(String key){return(fileProvider.getFile(key));}
	
	//menu
	
	private JPopupMenu menu_roots(Give give)
	{
		JPopupMenu popup=new JPopupMenu("Roots");
		
		popup.setBorderPainted(false);

		File[] roots=File.listRoots();
		for(int i=0;i<roots.length;i++)
		{
			popup.add(new JMenuItemRoot(give,roots[i]));
		}
		return(popup);
	}
	
	private void addItem(JPopupMenu popup,Give give,File root)
	{
		// Skips a null File and any path that does not exist on this machine, so the menu lists
		// only folders that can actually be opened.
		if(root==null || !root.exists()){return;}
		popup.add(new JMenuItemRoot(give,root));
	}
	
	//label
	
	private class JLabelRoot extends JLabel implements MouseListener
	{
		private JPopupMenu popup;
		
		public JLabelRoot(Give give)
		{
			super(icon("FILEACTION_chooseRoot")); 
			
			setFocusable(true);
			
			addMouseListener(this);
			
			//menu
			
			popup=new JPopupMenu();
			popup.setBorderPainted(false);

			// Roots are read only once, here, so a drive attached after the label is built does
			// not appear in its menu.
			File[] roots=File.listRoots();
			for(int i=0;i<roots.length;i++)
			{
				addItem(popup,give,roots[i]);
			}
			popup.addSeparator();
			addItem(popup,give,file("path.sys.user.home"));
			addItem(popup,give,file("path.env.ProgramFiles"));
			addItem(popup,give,file("path.sys.java.home"));

		}
		public void mouseClicked(MouseEvent e)
		{
		}
		public void mouseEntered(MouseEvent e)
		{
		}
		public void mouseExited(MouseEvent e)
		{
		}
		/**
		 * The menu opens on press rather than on click, and is placed at the label's bottom-left
		 * corner.
		 */
		public void mousePressed(MouseEvent e)
		{
			showPopup();
		}
		public void mouseReleased(MouseEvent e)
		{
		}
		
		private void showPopup()
		{
			popup.show(this,0,getHeight());
		}
	}
	
	private class JMenuItemRoot extends JMenuItem implements ActionListener
	{
		private Give give;
		private File root;

		public JMenuItemRoot(Give give2,File root2)
		{
			// The text is the full absolute path, so a root such as a drive shows as that drive's
			// path rather than as an empty name.
			super(root2.getAbsolutePath(),LabelChooseRoot2.this.icon(root2));
			give=give2;
			root=root2;
			addActionListener(this);
		}
		public void actionPerformed(ActionEvent e)
		{
			giveFile(give,root);
		}
	}
	
}

/*
 * Pairs a toolbar holding a file-load action with a label that shows one chosen file by name, icon
 * and path tooltip. The load action and drag-and-drop onto the label both work with this entity,
 * which takes a file through give() and hands it out through provide(). give() refuses null and
 * directories; handleFile() then redraws the label and sends a handleFile() event when the file
 * exists.
 */
package gus05.entity.gus.file.label.load.filelabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FileLabel extends DefaultSupport implements Entity,Give,Provide,Graphic
{
	public String getName(){return("gus.file.label.load.filelabel");}
	public String getCreationDate(){return("2006.07.13");}

	//dane
	
	private Service dnd;
	private Service fileIcon=Outside.service(this,"gus.icondisplay.file1");
	private Service toolbar=Outside.service(this,"gus.graphic.toolbar.toolbar1");
	private Service load=Outside.service(this,"gus.file.action.load.file");
	
	private JLabel label;
	private JPanel pane;
	
	//ogolne
	
	public FileLabel() throws Exception
	{
		// The load service is handed this entity, a Give and a Provide, when it builds its action.
		Action loadAction=(Action)load.transform(this);
		JToolBar tb=(JToolBar)toolbar.gui();
		tb.add(loadAction);
		tb.addSeparator();
		label=new JLabel("<>");
		pane=new JPanel(new BorderLayout());
		pane.add(tb,BorderLayout.WEST);
		pane.add(label,BorderLayout.CENTER);
		
		// Runs after the label is created, since the dnd service registers the label as its
		// component.
		initDnd();
	}
	private void initDnd()
	{
		try
		{
			dnd=Outside.service(this,"gus.graphic.dnd");
			
			dnd.register("give",this);
			dnd.register("provide",this);
			dnd.register("comp",label);
		}
		catch(Exception e)
		{
			Outside.err(this,"initDnd()",e);
		}
	}

	//stan
	
	private File file;
	
	public void give(Object data) throws Exception
	{
		// Null is ignored, so the current file and label stay as they were.
		if(data==null){return;}
		
		File previous=file;
		if(data instanceof File){file=(File)data;}
		else{file=new File(data.toString());}

		// A directory is refused: the previous file stays, as the label still shows it, and no
		// event is sent.
		if(file.isDirectory()){file=previous;return;}

		handleFile();
		
	}
	public Object provide() throws Exception
	{
		return(file);
	}
	
	public JComponent gui()
	{
		return(pane);
	}
	
	//handleFile()
	
	private void handleFile()
	{
		try
		{

			String path=file.getAbsolutePath();
			String name=file.getName();
			// A root path has an empty name, so its full path is shown instead.
			if(name.equals("")){name=path;}
			label.setToolTipText(path);

			// A missing file is still held and returned by provide(), though it is shown in angle
			// brackets and sends no event.
			if(!file.exists())
			{
				label.setText("<"+name+">");
				label.setIcon(null);
			}
			else
			{
				label.setText(name);
				Icon icon=(Icon)fileIcon.transform(file);
				// With no icon available, the label shows none.
				label.setIcon(icon);
				
				send(this,"handleFile()");
			}

		}
		catch(Exception e)
		{
			Outside.err(this,"handleFile()",e);
		}
	}
}

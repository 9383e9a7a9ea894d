/*
 * Shows one file as a label, with its name and icon and with the full path as a tooltip, and takes
 * or hands out that file through give, provide and drag-and-drop. give() turns a File, or any
 * other object's text, into a File and refuses directories; handleFile() then redraws the label. A
 * fileChanged() event goes out only when an existing file is shown or when a null clears the
 * label.
 */
package gus05.entity.gus.file.label.filelabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class FileLabel extends DefaultSupport implements Entity,Give,Provide,Graphic
{
	public String getName(){return("gus.file.label.filelabel");}
	public String getCreationDate(){return("2006.07.13");}

	//IconDisplay
	
	private Service fileIcon=Outside.service(this,"gus.icondisplay.file1");
	private Icon icon(File file) throws Exception
	{
		return((Icon)fileIcon.transform(file));
	}

	//dane
	
	private Service dnd;
	private JLabel label=new JLabel("<>");
	
	//ogolne
	
	public FileLabel() throws Exception
	{
		initDnd();
	}
	/**
	 * The dnd service is given this entity for both giving and providing, plus the label as its
	 * component; if that fails it is logged, and the label still works without drag-and-drop.
	 */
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
		// Null clears the held file and the label and still sends fileChanged(), unlike the other
		// give paths.
		if(data==null){initialize();return;}
		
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
		return(label);
	}
	
	//handleFile()
	
	private void handleFile()
	{
		try
		{

			String path=file.getAbsolutePath();
			String name=file.getName();
			// A root such as "/" has an empty name, so its full path is shown instead.
			if(name.equals("")){name=path;}
			label.setToolTipText(path);

			// A missing file is still held and returned by provide(), shown in angle brackets with
			// no icon, but no event is sent.
			if(!file.exists())
			{
				label.setText("<"+name+">");
				label.setIcon(null);
			}
			else
			{
				label.setText(name);
				// If the icon service throws, the catch below logs it and fileChanged() is
				// skipped.
				label.setIcon(icon(file));
				fileChanged();
			}

		}
		catch(Exception e)
		{
			Outside.err(this,"handleFile()",e);
		}
	}
	
	private void initialize()
	{
		file=null;
		label.setText(" ");
		label.setToolTipText(null);
		label.setIcon(null);
		fileChanged();
	}
	private void fileChanged()
	{
		send(this,"fileChanged()");
	}
}

package gus05.entity.gus.file.holder.properties;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Exposes a properties file as a map built by the collection support service. Changes to that map
 * raise dataModified(), and register("save") writes prop back to the file.
 */
public class HolderProperties extends DefaultSupport implements Entity,Give,Provide,Register,ActionListener
{
	public String getName(){return("gus.file.holder.properties");}
	public String getCreationDate(){return("2008.06.08");}

	public HolderProperties() throws Exception
	{
	}

	//dane
	private Service collectionSupport=Outside.service(this,"gus.collection.support");

	
	//prop,stan
	private File file;
	private Properties prop;
	private Support map_sup;
	private Map map;

	public void give(Object data) throws Exception
	{
		//ustawienie pliku
		
		file=(File)data;
		// A null file drops the map and stops listening to it.
		if(file==null){if(map_sup!=null){map_sup.removeActionListener(this);}map=null;return;}

		//wczytanie
		
		loadFile();
		
		//zgloszenie
		
		if(map_sup!=null){map_sup.removeActionListener(this);}
		map=(Map)collectionSupport.transform(prop);//PROPTOMAP
		// The map returned by the service must also be a Support, or this cast fails.
		map_sup=(Support)map;
		map_sup.addActionListener(this);

	}
	public Object provide() throws Exception
	{
		return(map);
	}

	//actionPerformed
	
	public void actionPerformed(ActionEvent e)
	{
		dataModified();
	}
	private void dataModified()
	{
		send(this,"dataModified()");
	}
	
	public void register(String key,Object val) throws Exception
	{
		// "save" is the only accepted key. It writes prop, not map.
		if(key.equals("save")){saveFile();return;}
		throw new Exception("Unknown key: "+key);
	}
	private void saveFile() throws Exception
	{
		// A failed save is thrown to the caller, which keeps the changes as unsaved.
		try(FileOutputStream fos=new FileOutputStream(file))
		{
			prop.store(fos,"");//COMMENT
		}
	}
		

	//loadFile()
	
	private void loadFile() throws Exception
	{
		//inicjalizacja
		
		try
		{
			// A fresh Properties on every load, so keys from a previously held file do not carry
			// over.
			prop=new Properties();
		}
		catch(Exception e)
		{
			Outside.err(this,"loadFile()",e);
			return;
		}
		
		//skopiowanie z pliku
	
		try(FileInputStream fis=new FileInputStream(file))
		{
			prop.load(fis);
		}
		catch(Exception e)
		{
			// A file that cannot be read is not held, as if none were given, so no save can write
			// over it; give() fails.
			give(null);
			throw e;
		}
		
	}
	
	
}

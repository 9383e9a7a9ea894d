/*
 * Encrypted counterparts of the Tools_file read and write helpers. Writing first applies
 * Tools_encoding.encode and then Crypter encryption keyed on the file's name, and reading applies
 * the reverse steps in the reverse order. Whole text is stored as one encrypted string, and
 * collections as one encrypted line per entry. Properties reuse Tools_file's load and save with
 * every key and value encrypted.
 */
package gus05.manager.gus.endorf.layer3.tools;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Tools_file_secured{

	/**
	 * Created lazily on first use and then shared by every static method.
	 */
	private static Crypter crypter;
	
	private static Crypter crp() throws Exception{
		if (crypter == null){
			crypter = new Crypter();
		}
		return crypter;
	}

	private static String en(String s, File file) throws Exception{
		return crp().ENCRYPT(s,file);
	}

	private static String de(String s, File file) throws Exception{
		return crp().DECRYPT(s, file);
	}

	private static Properties en(Map map, File file) throws Exception{
		return crp().encrypt(map, file);
	}

	private static Properties de(Map map, File file) throws Exception{
		return crp().decrypt(map,file);
	}

	private static String encodeU(String s){
		return Tools_encoding.encode(s);
	}
	
	private static String decodeU(String s){
		return Tools_encoding.decode(s);
	}
	
	
	private static String read(File file) throws Exception{
		FileReader r = new FileReader(file.getAbsolutePath());
		char[] b = new char[(int)file.length()];
		r.read(b,0,(int)file.length());
		r.close();
		return new String(b);
	}

	/**
	 * Skipped silently when the file is not writable, which includes a file that does not exist
	 * yet.
	 */
	private static void write(File file, String s) throws Exception{
		
		if (!file.canWrite()){
			return;
		}
		PrintStream fw = new PrintStream(file);
		fw.print(s);
		fw.close();
	}
	
	
	/**
	 * The whole file is a single encrypted string: it is decrypted first and then decoded, the
	 * reverse of writeText.
	 */
	public static String readText(File file) throws Exception{
		String result = read(file);
		result = de(result,file);
		result = decodeU(result);
		return result;		
	}
	
	public static void writeText(File file, String txt) throws Exception{
		txt = encodeU(txt);
		txt = en(txt, file);
		write(file, txt);
	}
	
	
	
	public static List loadList(File file) throws Exception{
		List result = new ArrayList();
		
		if (file.length()==0){
			return result;
		}

		String str = read(file);
		// Each line is decrypted on its own, and blank lines vanish because runs of CR and LF are
		// split as one break.
		String[] bloc = str.split("[\r\n]+");
		for (int i=0;i<bloc.length;i++){
			String decrypt = de(bloc[i],file);
			result.add(decodeU(decrypt));
		}
		return result;
	}
	
	public static Set loadSet(File file) throws Exception{
		List out = loadList(file);
		return new HashSet(out);
	}
	
	public static void writeCollection(File file, Collection col) throws Exception{
		if (!file.canWrite()){
			return;
		}
		PrintStream fw = new PrintStream(file);
		Iterator it = col.iterator();
		while (it.hasNext()){
			String str = (String) it.next();
			// Each entry is encoded, then encrypted, and written on its own line, which is the
			// layout loadList expects.
			fw.println(en(encodeU(str),file));
		}
		fw.close();
	}
	
	public static Properties prop(File file) throws Exception{
		// The file is loaded as a plain properties file, then every key and value is decrypted
		// with this file's key.
		Properties prop = Tools_file.prop(file);
		prop = de(prop,file);
		return prop;
	}
	
	public static void saveProp(File file, Properties prop) throws Exception{
		prop = en(prop,file);
		Tools_file.saveProp(file,prop);
		
	}
	
	
	
}

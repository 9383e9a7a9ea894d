/*
 * Static helpers for plain-text files: reading whole files or line lists, writing text or
 * collections through Tools_encoding, loading and saving properties, creating or backing up files,
 * and normalizing path strings into File objects. Read methods decode with Tools_encoding.decode
 * and write methods encode with Tools_encoding.encode, so text written here can be read back the
 * same way. The write methods return silently when the file is not writable, so a file usually has
 * to exist first, for example through initFile.
 */
package gus05.manager.gus.endorf.layer3.tools;

import gus05.manager.gus.endorf.layer3.system1.System1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class Tools_file {


	/**
	 * The buffer is sized from the file's length in bytes, and the chars are filled by a single
	 * read call with the platform default charset.
	 */
	private static String text(File file) throws Exception {

		FileReader reader = new FileReader(file.getAbsolutePath());
		char[] txtBloc = new char[(int) file.length()];
		reader.read(txtBloc, 0, (int) file.length());
		reader.close();

		return new String(txtBloc);
	}



	/**
	 * read file content into a String and decode charset
	 */
	public static String readText(File file) throws Exception {
		return Tools_encoding.decode(text(file));
	}

	/**
	 * read file into a lines list
	 */
	public static String[] readLines(File file) throws Exception {
		String txt = readText(file);
		if (txt.equals("")) {
			return new String[] {};
		}
		// Runs of CR and LF count as one break, so blank lines disappear: "a\r\n\r\nb" gives
		// ["a","b"]. A leading break still yields an empty first entry, since split keeps leading
		// empty strings.
		String[] lines = txt.split("[\r\n]+");
		return lines;
	}

	

	/**
	 * load each lines from file; add them to a list
	 */
	public static List loadList(File file) throws Exception {

		// An empty file returns at once with a new list, without reading anything.
		if (file.length() == 0) {
			return new ArrayList();
		}

		String[] lines = readLines(file);
		// Arrays.asList is fixed-size, so it is copied into an ArrayList the caller can grow.
		return new ArrayList(Arrays.asList(lines));
	}

	/**
	 * load each lines from file; add them to a set
	 */
	public static Set loadSet(File file) throws Exception {
		if (file.length() == 0) {
			return new HashSet();
		}
		String[] lines = readLines(file);
		return new HashSet(Arrays.asList(lines));
	}

	/**
	 * File.canWrite is false for a file that does not exist, so nothing is written unless the file
	 * was created beforehand.
	 */
	public static void writeText(File file, String text) throws Exception {
		if (!file.canWrite()) {
			return;
		}
		PrintStream pS = new PrintStream(file);
		pS.print(Tools_encoding.encode(text));
		pS.close();

	}

	// write set or list
	/**
	 * each lines from the collection are added to file
	 */
	public static void writeCollection(File file, Collection col) throws Exception {

		if (!file.canWrite()) {
			return;
		}
		PrintStream pS = new PrintStream(file);
		Iterator it = col.iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			// Null entries are skipped; every other entry is encoded and written on its own line.
			if (s == null) {
				continue;
			}
			pS.println(Tools_encoding.encode(s));
		}
		pS.close();
	}

	/**
	 * load a properties
	 */
	public static Properties prop(File file) throws Exception {
		Properties prop = new Properties();
		FileInputStream fIn = new FileInputStream(file.getAbsolutePath());
		prop.load(fIn);
		fIn.close();
		return prop;
	}

	/**
	 * save properties into a file
	 */
	public static void saveProp(File file, Properties prop) throws Exception {
		FileOutputStream fOut = new FileOutputStream(file.getAbsolutePath());
		// Properties.store writes an empty comment line and a timestamp line before the entries.
		prop.store(fOut, "");
		fOut.close();
	}



	/**
	 * create a file if not exists
	 * else : backups the existing file
	 */
	public static void initFile(File file) throws IOException {

		// A new file gets its parent directories and an empty file; an existing file is copied to
		// a backup instead.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} 
		else {
			backupFile(file);
		}
	}

	/**
	 * make a backup of file by copying it to file.bak
	 */
	public static void backupFile(File file) throws IOException {
		String ext = ".bak";
		String f = file.getName();
		String bakName = f + ext;
		File bak = new File(file.getParentFile(), bakName);
		// An existing backup is overwritten only if it is writable; a read-only backup is left as
		// it is.
		if (!bak.exists() || bak.canWrite()) {

			System1.printDebug(Tools_file.class, "backupFile(File)", "create backup: "+bak.getAbsolutePath());

			COPY(file, bak);
		}


	}

	/**
	 * Strips only the last extension: "a.tar.gz" splits into ["a","tar","gz"], extlength is 2, and
	 * 8-1-2 = 5 gives "a.tar".
	 */
	public static String getFileName(File file) {
		String name = file.getName();
		if (!name.contains(".")) {
			return name;
		}
		String[] split = name.split("\\.");
		int extlength = split[split.length - 1].length();
		return name.substring(0, name.length()-1 - extlength);
	}

	/**
	 * copy src to dst
	 */
	public static void COPY(File src, File dst) throws IOException {
		// The copy moves src.length() bytes in one transferFrom call, after creating dst's parent
		// directories.
		dst.getParentFile().mkdirs();
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dst);
		FileChannel iC = in.getChannel();
		FileChannel oC = out.getChannel();
		oC.transferFrom(iC, 0, src.length());
		in.close();
		out.close();
	}


	/**
	 * Both slash kinds become the platform separator, one pass folds doubled separators, and one
	 * leading and one trailing separator are dropped. On Unix, "\dir//sub/" becomes "/dir/sub/"
	 * and then "dir/sub".
	 */
	public static String pathOS(String path){

		path = path.replace("\\", File.separator);
		path = path.replace("/", File.separator);
		path = path.replace(File.separator+File.separator, File.separator);
		
		if (path.startsWith(File.separator)){
			path = path.substring(1);
		}
		
		if (path.endsWith(File.separator)){
			path = path.substring(0, path.length()-1);
		}
		
		return path;
		
	}
	
	public static File fileOS(String path){
		// pathOS drops a leading separator, so it is added back here to keep "/etc/x" absolute;
		// "c:/x" has no leading slash and stays as the normalized "c:" path.
		boolean absolute = path.startsWith("/") || path.startsWith("\\");
		return new File((absolute ? File.separator : "") + pathOS(path));
    }
	
	/**
	 * The path is normalized and resolved against parent, so a leading separator does not make it
	 * absolute.
	 */
	public static File fileOS(File parent, String path){
		return new File(parent,pathOS(path));
	}
	

}

/*
 * Reads a URL as decoded text, as a list of its lines, as a set of those lines, or as Properties.
 */
package gus05.manager.gus.endorf.layer3.tools;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Tools_file's reading over a URL.
 */
public class Tools_url {

	public static String readText(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			// The bytes become a String in the platform default charset before the escapes are
			// decoded.
			return Tools_encoding.decode(new String(in.readAllBytes()));
		} finally {
			in.close();
		}
	}

	public static List loadList(URL url) throws Exception {
		String txt = readText(url);
		// Without this, split would return a list holding one empty string.
		if (txt.equals("")) {
			return new ArrayList();
		}
		// Runs of CR/LF count as one separator, so blank lines vanish. A leading line break still
		// gives an empty first element.
		return new ArrayList(Arrays.asList(txt.split("[\r\n]+")));
	}

	public static Set loadSet(URL url) throws Exception {
		return new HashSet(loadList(url));
	}

	public static Properties loadProperties(URL url) throws Exception {
		Properties prop = new Properties();
		InputStream in = url.openStream();
		try {
			// Properties.load reads ISO-8859-1 and handles backslash-u escapes itself, so no
			// decode step is needed.
			prop.load(in);
		} finally {
			in.close();
		}
		return prop;
	}

}

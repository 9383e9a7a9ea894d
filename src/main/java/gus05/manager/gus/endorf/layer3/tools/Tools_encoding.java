/*
 * Converts between text and an ASCII form. encode writes each char above 127 as a backslash-u
 * escape of four lowercase hex digits. decode turns valid escapes back into chars.
 */
package gus05.manager.gus.endorf.layer3.tools;

/**
 * Writes each char above 127 as \\uXXXX and reads such escapes back.
 */
public class Tools_encoding {

	public static String encode(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 127) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	public static String decode(String s) {
		StringBuilder b = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("\\u", i) && i + 6 <= s.length() && s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
				b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				b.append(s.charAt(i++));
			}
		}
		return b.toString();
	}

}

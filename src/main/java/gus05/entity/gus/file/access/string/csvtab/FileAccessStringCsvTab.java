/*
 * Gives file-backed access to tab-separated tables. transform wraps a File in a FileHolder: its
 * provide reads and parses the whole file through CsvTabParser, and its give writes a String[][]
 * back, quoting values with formatValue so the parser can read them again. Each call reopens the
 * file, so the holder keeps no content between calls.
 */
package gus05.entity.gus.file.access.string.csvtab;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;

public class FileAccessStringCsvTab implements Entity, Transform
{
	public String getName()    {return "gus.file.access.string.csvtab";}
	public String getCreationDate() {return "2009.02.04";}


	// ------------------------

	private CsvTabParser parser = new CsvTabParser();


	/**
	 * @param value (File)
	 * @return (Give + Provide) access to the file as String[][]
	 */
	@Override
	public Object transform(Object value) throws Exception
	{
		return new FileHolder((File) value);
	}
	
	
	// -------------------------------------------------------------------

	private class FileHolder implements Give, Provide
	{
		private File file;


		FileHolder(File file)
		{
			this.file = file;
		}


		@Override
		public void give(Object value) throws Exception
		{
			write(file, (String[][]) value);
		}

		@Override
		public Object provide() throws Exception
		{
			return read(file);
		}
	}
	
	
	// -------------------------------------------------------------------

	private void write(File file, String[][] text) throws Exception
	{
		// The file is created or truncated before the size checks, so an empty table, or one whose
		// first row is empty, leaves an empty file.
		PrintStream out = new PrintStream(file);

		int sizeLines = text.length;
		if(sizeLines == 0)
		{
			out.close();
			return;
		}

		// The first row sets the width. Missing entries of a shorter later row are written empty,
		// and entries beyond it are not written.
		int sizeElemMax = text[0].length;
		if(sizeElemMax == 0)
		{
			out.close();
			return;
		}

		for(int indexLine = 0; indexLine < sizeLines; indexLine++)
		{
			for(int indexElem = 0; indexElem < sizeElemMax; indexElem++)
			{
				String value = formatValue(indexElem < text[indexLine].length ? text[indexLine][indexElem] : null);
				// println ends each row with the platform line separator; a carriage return before
				// the newline is dropped again by the parser.
				if(indexElem == sizeElemMax - 1) // last element of line
					out.println(value);
				else                             // element is NOT last on line
					out.print(value + CsvTabParser.STRING_DELIM);
			}
		}

		out.close();
	}


	public String formatValue(String value)
	{
		// 1) null
		if(value == null)
			return "";

		// 2) if contain delimiter of delimiter inside: quote
		if(!value.contains("\"") && !value.contains("\n") && !value.contains("\r") && !value.contains(CsvTabParser.STRING_DELIM))
			return value;

		// 3) double quote (make 2 occurrences "") + quote on both sides
		String valueNew = value.replace("\"", "\"\"");

		return "\"" + valueNew + "\"";
	}


	// -------------------------------------------------------------------

	private String[][] read(File file) throws Exception
	{
		String text = readTextFile(file);
		return parser.parse(text);
	}


	private String readTextFile(File file) throws Exception
	{
		FileReader fr = new FileReader(file);
		char[] tmp = new char[(int) file.length()];
		// the file length is in bytes: keep only the chars actually read
		int count = 0;
		int n;
		// read returns -1 at end of stream, which also ends the loop before the buffer is full.
		while(count < tmp.length && (n = fr.read(tmp, count, tmp.length - count)) > 0)
			count += n;
		fr.close();
		return new String(tmp, 0, count);
	}
	
}

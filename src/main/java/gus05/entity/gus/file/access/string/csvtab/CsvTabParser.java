/*
 * Parses tab-separated text with double-quote escaping into a rectangular String array.
 * formatInput rewrites the text in one pass, using a three-state machine kept in situation: it
 * turns unquoted tabs and newlines into marker strings and drops quotes and unquoted carriage
 * returns. parse then splits the text on the markers and pads short rows with empty strings.
 */
package gus05.entity.gus.file.access.string.csvtab;

/**
 * Parser for tab separated values, with double quote escaping.
 */
public class CsvTabParser
{
	// internal markers replacing line and element delimiters
	public static String  delim_line   = "@@@@LINE@@@@";

	public static String  delim_elem   = "@@@@ELEM@@@@";

	public  static char    CHAR_DELIM = '\t'; // TAB
	public static String STRING_DELIM = "" + CsvTabParser.CHAR_DELIM;


	private int situation;


	// FONC -----------------------------------------------------------------------------

	/**
	 * @param  input the text to be parsed
	 */
	public String[][] parse(String input) throws Exception
	{
		input = formatInput(input);

		// split treats the markers as regular expressions, and they hold no special characters.
		// The limit of -1 keeps trailing empty rows; only the empty string after a final newline
		// is left out, so a final newline adds no empty row.
		String[] arrLines = input.split(delim_line, -1);
		int sizeLines = input.endsWith(delim_line) ? arrLines.length - 1 : arrLines.length;

		// max number of elements
		int sizeElemMax = 0;
		for(int indexLine = 0; indexLine < sizeLines; indexLine++)
		{
			// The limit of -1 keeps trailing empty fields, so "a<TAB>b<TAB>" counts three
			// elements.
			String[] arrElem = arrLines[indexLine].split(delim_elem, -1);
			sizeElemMax = Math.max(sizeElemMax, arrElem.length);
		}

		// split returns at least one row here: an empty input, or a single newline, yields one
		// row with one empty cell.
		if(sizeLines == 0)
			throw new Exception("no line delimiters found");

		if(sizeElemMax == 0)
			throw new Exception("no elements delimiters found");

		String[][] out = new String[sizeLines][sizeElemMax];
		for(int indexLine = 0; indexLine < sizeLines; indexLine++)
		{
			for(int indexElem = 0; indexElem < sizeElemMax; indexElem++)
			{
				out[indexLine][indexElem] = "";
			}
		}

		for(int indexLine = 0; indexLine < sizeLines; indexLine++)
		{
			String[] arrElem = arrLines[indexLine].split(delim_elem, -1);
			for(int indexElem = 0; indexElem < arrElem.length; indexElem++)
			{
				out[indexLine][indexElem] = arrElem[indexElem];
			}
		}

		return out;
	}


	/**
	 * <PRE>
	 * Replaces unquoted delimiters and newlines by the internal markers,
	 * removes unquoted carriage returns and unescapes quoted values
	 * (a doubled double quote "" inside quotes stands for one ").
	 * </PRE>
	 */
	private String formatInput(String input)
	{
		StringBuffer sb = new StringBuffer();
		situation = 0;
		for(int indexChar = 0; indexChar < input.length(); indexChar++)
		{
			perform_FormatInput(sb, input, input.charAt(indexChar), indexChar);
		}

		return sb.toString();
	}

	private void perform_FormatInput(StringBuffer sb, String input, char ch, int indexChar)
	{
		// Trace for a<TAB>"b""c"<LF>: a is copied and the tab becomes the element marker. The
		// first quote moves to state 1 and b is copied. The next quote moves to 2, and the doubled
		// quote appends one quote and returns to 1. c is copied, the closing quote moves to 2, and
		// the newline returns to 0 as a line marker, giving the row [a, b"c].
		switch(situation)
		{
			case 0: // outside string
			{
				// A quote opens quoted mode wherever it appears outside quotes, even in the middle
				// of a field.
				if(ch == '"')
				{
					situation = 1;
				}
				else if(ch == CsvTabParser.CHAR_DELIM)
				{
					sb.append(delim_elem);
				}
				else if(ch == '\n')
				{
					sb.append(delim_line);
				}
				else if(ch == '\r')
				{
				}
				else
					sb.append(ch);
				break;
			}

			case 1: // inside string
			{
				if(ch == '"')
					situation = 2;
				else
					sb.append(ch);
				break;
			}

			// State 2 follows a quote seen in quoted mode. A second quote is an escaped quote;
			// anything else closes the quoted part and is handled as in state 0.
			case 2: // second quote, after inside string
			{
				if(ch == '"') // double quote -> go back to wait for close quote
				{
					situation = 1;
					sb.append('"');
				}
				else
				{
					situation = 0;
					if(ch == CsvTabParser.CHAR_DELIM)
					{
						sb.append(delim_elem);
					}
					else if(ch == '\n')
					{
						sb.append(delim_line);
					}
					else if(ch == '\r')
					{
					}
					else
						sb.append(ch);
				}
				break;
			}

		}
	}
}

/*
 * Turns semicolon-separated text into a rectangular String[][] in two passes. formatInput scans
 * the text once with a three-state machine kept in situation. It rewrites unquoted semicolons and
 * newlines into the two marker strings, drops the quotes that open, close or escape a quoted
 * section, and drops carriage returns outside quotes. transform then splits on the markers, sizes
 * the table by the longest row and pads shorter rows with empty strings.
 */
package gus05.entity.gus.file.convert.csv.parser;

import gus05.framework.core.Entity;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;

public class CsvParser implements Entity, Transform, Retrieve {


	public String getName() {return "gus.file.convert.csv.parser";}
	public String getCreationDate() {return "2006.07.15";}
	
	
	 
	public static String delim_line = "@@<@@LINE@@>@@";
	public static String delim_elem = "@@<@@ELEM@@>@@";
	
	public static char CHAR_DELIM = ';';
	public static String STRING_DELIM = ";";
	


	/**
	 * 0 means outside quotes, 1 inside a quoted section, and 2 just after a quote seen inside one.
	 * It is reset to 0 at the start of each formatInput, so no state carries over between calls on
	 * this instance.
	 */
	private int situation;
	
	
 	public CsvParser() {}

	
	/**
	 * Trace: "a""b";c\n becomes a"b, the element marker, c, the line marker, giving
	 * [["a\"b","c"]]. Empty input splits into one empty line and gives [[""]].
	 */
	public Object transform(Object param) throws Exception {

		// FORMATTAGE DES DONNEES EN ENTREE
		String input = formatInput(param.toString());

		// PARSAGE DES FORMATS CSV
		String[] lineElements = input.split(delim_line);
		
		// CALCUL DU NOMBRE DE COLONNES (CELLULES VIDES EN FIN DE LIGNE COMPRISES)
		int lin = lineElements.length;
		int col = 0;
		// The limit -1 keeps trailing empty cells, so a;b; counts as three columns. The widest row
		// sets the width for all rows.
		for (int i=0; i<lin; i++) col = Math.max(col,lineElements[i].split(delim_elem,-1).length);

		// LEVEE D'UNE EXCEPTION SI  INTERCEPTION D'UN CAS D'ERREUR
		if (lin == 0) 	throw new Exception("no line delimiters found");
		if (col == 0) 	throw new Exception("no elements delimiters found");
		
		// SCHEMA
		String[][] result = new String[lin][col];
		// The table is filled with "" first, so cells beyond a short row's length hold an empty
		// string, not null.
		for (int i=0; i<lin; i++) for (int j=0; j<col; j++) result[i][j] = "";
		
		// POUR TOUTES LES LIGNES
		for (int i=0; i<lin; i++) {
			
			// CELLULES
			String[] elements = lineElements[i].split(delim_elem,-1);
			
			// POUR TOUTES LES CELLULES
			for (int j=0; j<elements.length; j++)
			
				// CONTENU
				result[i][j] = elements[j];
		}
		
		// RESULTAT
		return result;
	}
	

	
	
	/**
	 * Remplace dans input tous les caractères
	 * délimiteurs de cellules
	 * par delim_elem
	 * et tous les caractère délimiteur de lignes 
	 * par delim_line
	 * 
	 * les caractères délimiteurs de cellules et de lignes faisant partie
	 * de la chaine de la cellule encadrée de guillemets
	 * ne sont pas modifiés
	 */
	
	private String formatInput(String input) {
		
		// CREATION D'UN BUFFER
		StringBuffer result = new StringBuffer();
		
		// ETAT
		situation = 0;
		
		// POUR CHAQUE CHAR DE INPUT
		
		for (int i=0; i<input.length(); i++)
			
			// LE CHAR COURANT ET L'INDEX SONT TRANSMIS A LA METHODE
			// SPECIFIQUE DE MISE EN BUFFER EN TENANT COMPTE DE L'ETAT
			// DANS LEQUEL SE TROUVE L'ALGORITHME

			perform_FormatInput(result, input, input.charAt(i), i);
		
		return result.toString();
	}
	
	private void perform_FormatInput(StringBuffer result, String input, char current, int index) {
		
		// A quote anywhere in unquoted text opens quoting, not only at the start of a cell.
		// x"y;z"w gives the single cell xy;zw.
		switch(situation) {
		
		// PAS ENCADRE DE QUILLEMETS ACTUELLEMENT PAR LES QUILLEMETS
		
		case 0:

			// INCIDENCE L'OUVERTURE DE L'ENCADREMENT
			// PAR LES QUILLEMETS
			
			if (current == '"') situation=1;

			// INCIDENCE DE REMPLACEMENT DE DELIM_CHAR
			else if (current == CHAR_DELIM) result.append(delim_elem);

			
			// INCIDENCE DE REMPLACEMENT DE DELIM_LINE
			else if (current == '\n') result.append(delim_line);

			else if (current == '\r') {}

			
			// AUTRES INCIDENCES SANS INFLUENCE
			else result.append(current);
			
			break;
			
			
		// ENCADREMENT PAR LES QUILLEMETS
		
		case 1:

			// UN GUILLEMET PEUT FERMER L'ENCADREMENT
			// OU ETRE LE PREMIER D'UN GUILLEMET DOUBLE
			
			if (current == '"') situation=2;
			
			else result.append(current);
			
			break;
			
			
		// SOUS-PHASE D'ETAT 2
		
		case 2:

			// INCIDENCE DE PUISQUE LES QUILLEMETS SONT ENCADREMENT
			// DU DOUBLE QUILLEMETS SIGNIFIE UN SIMPLE QUILLEMETS

			if (current == '"') {situation=1; result.append('"');}	// on passe de 2 à 1

			else {situation = 0;	// on passe de 2 à 0
				
				// INCIDENCE DE REMPLACEMENT DE DELIM_CHAR
				if (current == CHAR_DELIM) result.append(delim_elem);
				
				// INCIDENCE DE REMPLACEMENT DE DELIM_LINE
				else if (current == '\n') result.append(delim_line);
				
				else if (current == '\r') {}
				
				// AUTRES INCIDENCES SANS INFLUENCE
				else result.append(current);
			}
			
			break;
		}
	}




	/**
	 * Only the key help is recognised, and any other key throws.
	 */
	public Object retrieve(String key) throws Exception {

		if (key.equals("help")) return help();
		throw new Exception("Unknown key: " + key);
	}
	
	
	private String help() {
		
		StringBuffer result = new StringBuffer("Aide pour CVS PARSER\n\n");
		result.append("Parseur de format CVS qui génére un String[][] à partir d'un String\n");
		
		return result.toString();
	}
}

/*
 * Writes a String[][] as semicolon-separated text. Each cell goes through formatValue, cells are
 * joined with STRING_DELIM, and every row, the last one included, ends with a newline. The help
 * text is available through retrieve.
 */
package gus05.entity.gus.file.convert.csv.generator;

import gus05.framework.core.Entity;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;

public class CsvGenerator implements Entity, Transform, Retrieve {

	
	public String getName() {return "gus.file.convert.csv.generator";}
	public String getCreationDate() {return "2006.07.15";}
	
	
	
	public static String STRING_DELIM = ";";
	
	
	public CsvGenerator() {}

	
	/**
	 * Example: [["a","b;c"],["x\"y","z"]] gives a;"b;c"\n"x""y";z\n.
	 */
	public Object transform(Object param) throws Exception {

		// CONVERSION DU PARAMETRE
		String[][] input = (String[][])param;
		StringBuffer result = new StringBuffer();
		
		// PARAMETRES
		int lin = input.length;
		if (lin == 0) return "";
		// The column count comes from the first row only. Every later row must have at least that
		// many cells, or the loop throws ArrayIndexOutOfBoundsException, and extra cells are
		// dropped.
		int col = input[0].length;
		if (col == 0) return "";

		// POUR TOUTES LES LIGNES
		for (int i=0; i<lin; i++) {
			
			// MISE EN BUFFER
			// caractères spéciaux pour les séparations
			// de cellules et de lignes
			
			for (int j=0; j<col; j++) {
				
				// CHAINE FORMATEE
				String elem = formatValue(input[i][j]);
				
				// DERNIERE CELLULE DE CETTE LIGNE
				// INCIDENCE d'une fin de ligne
				
				if (j==col-1) result.append(elem + "\n");
				
				// INCIDENCE d'une fin de cellule
				
				else result.append(elem + STRING_DELIM);
			}
		}
		
		return result.toString();
	}
	
	
	
	
	
	/**
	 * Formatte la valeur
	 * Si cell contient au moins un caractère spécial
	 * n'autorisant pas son passage en l'état, cell est modifiée
	 * telle que tous les éventuels guillemets sont doublés
	 * et que la chaine résultante est encadrées de guillemets
	 */
	
	public String formatValue(String value) {
		
		// DECLENCHEMENT DE L'ENCADREMENT
		// PAR LES GUILLEMETS STANDARDS
		
		boolean containsSpecialChar = false;
		// value must not be null, since contains would throw NullPointerException. STRING_DELIM is
		// read here too, so changing it changes both the separator and the quoting trigger.
		containsSpecialChar = containsSpecialChar || value.contains("\"");
		containsSpecialChar = containsSpecialChar || value.contains("\n");
		containsSpecialChar = containsSpecialChar || value.contains("\r");
		containsSpecialChar = containsSpecialChar || value.contains(STRING_DELIM);
		
		// Text with no quote, newline, carriage return or delimiter passes unchanged. a;b becomes
		// "a;b", and x"y becomes "x""y".
		if (!containsSpecialChar) return value;
		
		
		// REMPLACEMENT DE CHAQUE GUILLEMET STANDARD
		// PAR DEUX GUILLEMETS STANDARDS
		
		value = value.replace("\"", "\"\"");
		
		
		// ENCADREMENT
		// PAR LES GUILLEMETS STANDARDS
		
		return "\"" + value + "\"";
	}
	
	
	
	
	
	
	/**
	 * Only the key help is recognised, and any other key throws.
	 */
	public Object retrieve(String key) throws Exception {

		if (key.equals("help")) return help();
		throw new Exception("Unknown key: " + key);
	}
	
	
	private String help() {
		
		StringBuffer result = new StringBuffer("Aide pour CVS GENERATOR\n\n");
		result.append("Generator de format CVS qui génére un String à partir d'un String[][]\n");
		
		return result.toString();
	}
}

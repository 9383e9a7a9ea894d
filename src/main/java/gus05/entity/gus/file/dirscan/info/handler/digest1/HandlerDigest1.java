/*
 * Groups files by the digest string from the gus.file.read.info.messagedigest service, in two
 * mirrored tables: md_file maps a digest to its set of files, and file_md maps a file to its
 * digest. give and transform pass files to handleFile, which skips directories and keeps both
 * tables in step, while give(null) runs purge instead. filter tells whether a digest, or the
 * digest of an already handled file, is shared by more than one file. provide returns md_file
 * itself.
 */
package gus05.entity.gus.file.dirscan.info.handler.digest1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class HandlerDigest1 implements Entity, Give, Provide, Transform, Filter {

	
	public String getName() {return "gus.file.dirscan.info.handler.digest1";	}
	public String getCreationDate() {return "2006.09.06";	}
	

	
	private Service digest;
	/**
	 * Rule kept by handleFile and purge: a file is in set(d) exactly when file_md maps it to d.
	 * Both sides are always updated together.
	 */
	private Hashtable md_file;
	private Hashtable file_md;

	
	public HandlerDigest1() throws Exception {
		
		this.digest = Outside.service(this, "gus.file.read.info.messagedigest");
		this.md_file = new Hashtable(200);
		this.file_md = new Hashtable(200);
	}
	
	

	/**
	 * Retourne le set de fichiers répondant à un digest
	 * Crée le set si absent
	 */
	
	private HashSet set(String digest) {

		// SET ABSENT
		if (!this.md_file.containsKey(digest)) {
			
			// CREATION
			this.md_file.put(digest, new HashSet());
		}
		
		// RETOUR
		return (HashSet)this.md_file.get(digest);
	}

	
	
	/**
	 * An unknown digest goes through set, which adds an empty set for it to md_file as a side
	 * effect. The answer is then false.
	 */
	private boolean isMultipleMD(String digest) {

		// TAILLE DU SET
		return set(digest).size() > 1;
	}
	
	

	/**
	 * Directories are never recorded by handleFile, so a directory throws here. For the same
	 * reason, transform returns null for a directory.
	 */
	private boolean isMultipleMDFile(File file) throws Exception {
		
		// FICHIER TRAITE
		if (!this.file_md.containsKey(file)) throw new Exception("File not handled yet: " + file);
		
		// TEST SUR LE DIGEST
		return isMultipleMD((String)this.file_md.get(file));
	}
	


	
	
	
	


	
	
	// *************************************************** GIVE ***********************************************************

	/**
	 * Traite le fichier
	 * 
	 * Si null en paramètre, purge les référence des fichiers
	 * devenus inexistants entre temps
	 */
	
	public void give(Object file) throws Exception {

		// NULL EN PARAM => PURGE LA MEMOIRE
		if (file == null) purge();
	
		// METHODE DE TRAITEMENT DU FICHIER
		else handleFile((File)file);
	}


	
	
	
	
	
	// ************************************************* PROVIDE **********************************************************

	/**
	 * Retourne l'état courant
	 * 
	 * c'est une référence directe à la hashtable des paires digest/files
	 * 
	 */
	
	public Object provide() throws Exception {

		// This is the live table, so the caller sees later updates, and any change made through it
		// alters this handler's state.
		return this.md_file;
	}



	
	// ************************************************** TRANSFORM ******************************************************

	/**
	 * Transforme le file en digest
	 * 
	 * 
	 */

	public Object transform(Object param) throws Exception {

		// PARAMETRES
		File file = (File)param;
		
		// TRAITEMENT DU FICHIER
		// SI C'EST LA PREMIERE FOIS QUE L'ON S'INTERROGE A SON SUJET
		if (!this.file_md.containsKey(file)) handleFile(file);
		
		// RETOUR
		return this.file_md.get(file);
	}

	
	
	

	
	// ****************************************************** FILTER *****************************************************

	/**
	 * Si le filtre reçoit un String, permet de tester
	 * si le digest décrit l'existence de multiples fichiers
	 * 
	 * Si le filtre reçoit un File, permet de tester
	 * le digest du fichier qui a été préalablement transmis
	 * au filtre par méthode give
	 * 
	 * 
	 */
	

	public boolean filter(Object param) throws Exception {

		// SI C'EST UNE CHAINE
		if (param instanceof String) return isMultipleMD((String)param);
		
		// SI C'EST UN FICHIER
		else if (param instanceof File) return isMultipleMDFile((File)param);

		// TYPE NON PRIS EN CHARGE
		throw new Exception ("Invalid data type: " + param.getClass().getName());
	}


	
	

	
	
	
	
	
	
	
	
	
	// *********************************** METHODES METIERS **************************************************************
	
	// **************************************************** COEUR ******************************************************
	
	/**
	 * Traite le fichier: 
	 * - met à jour les tables de digests et de fichiers
	 * - met à jour les paires digest/file
	 * 
	 * Un fichier déjà connu dont le digest a changé
	 * est retiré du set de son ancien digest
	 */
	
	
	private void handleFile(File file) throws Exception {
		
		// CE N'EST PAS UN FICHIER
		if (file.isDirectory()) return;
		
		// DIGEST
		String digest = (String)this.digest.transform(file);
		
		// FICHIER DEJA CONNU
		if (this.file_md.containsKey(file)) {
			// Example: file f was recorded with digest A and now digests to B. f leaves set(A),
			// joins set(B), and file_md[f] becomes B. An unchanged digest returns early and
			// touches neither table. An emptied old set stays in md_file.
			String oldDigest = (String)this.file_md.get(file);
			
			// DIGEST INCHANGE
			if (oldDigest.equals(digest)) return;
			
			// DIGEST DIFFERENT => RETRAIT DU SET DE L'ANCIEN DIGEST
			else this.set(oldDigest).remove(file);
		}
		
		// CREATION DANS LA HASHTABLE DIGEST => SET[FILES]
		this.set(digest).add(file);
		
		// CREATION DANS LA HASHTABLE FILE => DIGEST
		this.file_md.put(file, digest);
	}
	
	
	

	// ***************************************** PURGE DES FICHIER DEVENUS INEXISTANTS ***********************************

	/**
	 * Purge les references de digest/file sur les fichiers devenus inexistants
	 * 
	 * 
	 */
	
	private void purge() {

		// Entries are removed through the iterator, because removing from the Hashtable directly
		// during this loop would make the iterator throw ConcurrentModificationException. The
		// digest is read before it.remove, so the file can still be taken out of its digest's set.
		for (Iterator it=this.file_md.keySet().iterator(); it.hasNext(); ) {
			File file = (File)it.next();
			
			// FICHIER DEVENU INEXISTANT
			if (!file.exists()) {

				// SUPPRESSION DU FICHIER DU SET DE SON DIGEST
				this.set((String)this.file_md.get(file)).remove(file);
				
				// SUPPRESSION DE LA PAIRE FILE DIGEST
				it.remove();			}
			}
	}
}

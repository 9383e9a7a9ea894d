/*
 * Wraps a file editor and player in a panel with a toolbar and keeps the toolbar switches in step
 * with the editor holder. A file comes in through give and goes to the file label, whose action
 * event triggers newFileReceived. That handler offers to save unsaved changes, clears the modified
 * and playing state and hands the file to the holder. The holder reports back to actionPerformed
 * with command strings that show or hide the save/reload and repeat/next switches and, when
 * playback ends, may start the next file or replay this one. execute, register and retrieve are
 * passed to the holder unchanged.
 */
package gus05.entity.gus.file.editing.editor2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class Editor2 extends DefaultSupport implements Entity, Give, Register, Retrieve, Graphic, Execute, ActionListener {

	
	public String getName() {return "gus.file.editing.editor2"; }
	public String getCreationDate() {return "2006.07.14"; }
	
	
	
	private Service editorHolder;
	private Service fileLabel;
	
	private Service findNextFile;
	private Service dnd;
	private Service toolBarHolder;

	private JPanel panel;
	private JPanel viewPane;
	private JToolBar toolBar;
	
	private ActionBuilder actionBuilder;
	
	private JLabel infoLabel;
	private Action saveAction;
	private Action reloadAction;
	private Action repeatPlayAction;
	private Action playNextAction;
	
	/**
	 * The current file, set only in newFileReceived. Reload, repeat, the next-file search and the
	 * save prompt all read it.
	 */
	private File file;
	/**
	 * Set after each new file from the holder's editorName entry. It is shown as the info label's
	 * tooltip and handed to drag and drop.
	 */
	private String editorName;
	
	
	
	
	
	
	/**
	 * True from a dataModified() command until the next save, reload or new file. Only
	 * checkModification reads it.
	 */
	private boolean hasBeenModified = false;
	private boolean playActivated = false;
	
	/**
	 * Flipped by the repeat and next toolbar actions. Both start false, and nothing resets them
	 * when a new file arrives.
	 */
	private boolean repeating = false;
	private boolean playingNext = false;
	

	

	
	/**
	 * Editeur de fichiers
	 */
	
	public Editor2() throws Exception {

		// INSTANCIATIONS
		this.actionBuilder = (ActionBuilder)Outside.resource(this,"app.actionbuilder");
		this.findNextFile = Outside.service(this, "gus.file.action.findnextfile");
		
		this.toolBarHolder = Outside.service(this, "gus.graphic.toolbar.holder1");
		this.editorHolder = Outside.service(this, "gus.file.editing.editorholder");
		this.fileLabel = Outside.service(this, "gus.file.label.filelabel");
		this.dnd = Outside.service(this, "gus.graphic.dnd");

		// TOOLBAR
		this.toolBar = (JToolBar)this.toolBarHolder.gui();
		
		// ECOUTE DE L'HOLDER D'EDITOR
		this.editorHolder.addActionListener(this);
		

		
		// ECOUTE DU LABEL DE FICHIER
		this.fileLabel.addActionListener(new ActionListener() {
			// Every event from the file label is taken as the arrival of a new file.
			public void actionPerformed(ActionEvent e) {Editor2.this.newFileReceived();}
		});
		
		// RESTE DE L'INITIALISATION
		this.initActions();
		
		// LABEL INFO qui sera donné en D&D
		this.infoLabel = new JLabel(" (?) ");
		
		// DND
		this.dnd.register("provide", new Provide() {
			// The name is read at drag time, so it follows the latest file, not the one present at
			// registration.
			public Object provide() throws Exception {return Editor2.this.editorName;}
		});
		this.dnd.register("give", null);
		this.dnd.register("comp", this.infoLabel);


		// ******************************ATTACHEMENT DANS LA TOOLBAR**********************************************

		// ATTACHEMENT DU LABEL D'INFORMATION DU FICHIER
		this.toolBarHolder.register("filelabel", this.fileLabel.gui());
		

		// SEPARATION DU LABEL ET DES ACTIONS
		this.toolBar.addSeparator();
		
		// ATTACHEMENT DES ACTIONS
		this.toolBarHolder.register("save", this.saveAction);
		// The keys save, reload, repeat and next registered here are the names the show and hide
		// methods pass later, so they must stay identical. initActions has to run before this
		// point, or null actions would be registered.
		this.toolBarHolder.register("reload", this.reloadAction);
		this.toolBarHolder.register("repeat", this.repeatPlayAction);
		this.toolBarHolder.register("next", this.playNextAction);
		
		// ACTIONS CACHEES DANS LA TOOLBAR
		// JUSQU'A AFFICHAGE VOLONTAIRE
		this.hideModifiedState();
		// All four switches start hidden until the holder reports a modification or the start of
		// playback.
		this.hidePlayingState();
		
		// PANNEAU DE VUE DE L'EDITEUR 
		this.viewPane = (JPanel)this.editorHolder.gui();
		
		
		// ********************************IHM************************************************************************
		
		// CONTENU DE L'IHM
		
		JPanel pane = new JPanel(new BorderLayout());
		// The toolbar takes the width and the info label sits at its right. This strip goes above
		// the holder's view.
		pane.add(this.toolBar, BorderLayout.CENTER);
		pane.add(this.infoLabel, BorderLayout.EAST);
		
		
		this.panel = new JPanel(new BorderLayout());
		this.panel.add(pane,BorderLayout.NORTH);
		this.panel.add(this.viewPane, BorderLayout.CENTER);

		
		// *********************************ECOUTE DE LA FERMETURE******************************************************

		// VERIFICATIONS FINALES
		Outside.service(this,"app.supportexit").addActionListener(new ActionListener() {
			// On application exit, the user is offered to save unsaved changes.
			public void actionPerformed(ActionEvent e) {Editor2.this.checkModification();}
		});
	}
	

	
	

	
	
	
	
	
	// ************************************************* GIVE **********************************************************
	
	/**
	 * Délègue au FileLabel qui charge le fichier
	 * et envoie un actionEvent d'arrivée du nouveau fichier
	 */
	
	
	public void give(Object param) throws Exception {

		// The parameter is passed on unchanged. This editor only learns the file when the label
		// fires its event.
		this.fileLabel.give(param);
	}
	
	
	
	
	
	
	

	
	// **************************************************** GUI ********************************************************

	/**
	 * Afficheur
	 */
	
	public JComponent gui() {

		// The same panel, built once in the constructor, is returned on every call.
		return this.panel;
	}
	 



	
	
	
	
	
	
	// *************************************************** EXECUTE ******************************************************
	
	/**
	 * Délégation à l'editor holder
 	 */
	
	
	public void execute() throws Exception {
		
		// DELEGATION A L'EDITOR HOLDER
		this.editorHolder.execute();
	}


	
	
	
	
	
	// *************************************************** REGISTER *****************************************************
	
	/**
	 * Délégation à l'editor holder
	 */
	
	public void register(String key, Object caller) throws Exception {

		// TRANSMISSION AU EDITOR HOLDER QUI GERERA LE REGISTER
		this.editorHolder.register(key, caller);
	}





	
	
	// *************************************************** RETRIEVE *****************************************************
	
	/**
	 * Délégation à l'editor holder
	 */
	

	public Object retrieve(String key) throws Exception {

		// DELEGATION
		return this.editorHolder.retrieve(key);
	}

	






	
	
	// ************************************* METHODES METIERS ******************************************************






	/**
	 * Crée les actions de la toolbar
	 * en utilisant les clés ressource indiquées
	 */
	
	private void initActions() {

		// ACTION SAVE
		this.saveAction = this.actionBuilder.build("FILEACTION_save", new Execute() {
			// The actions call private methods through anonymous Execute wrappers.
			public void execute() throws Exception {Editor2.this.saveFile();}});
		
		
		// ACTION RELOAD
		this.reloadAction = this.actionBuilder.build("FILEACTION_reload", new Execute() {
			public void execute() throws Exception {Editor2.this.reloadFile();}});
		

		// ACTION REPEAT		
		this.repeatPlayAction = this.actionBuilder.build("PLAY_repeat", new Execute() {
			// Repeat and next only flip flags. Their effect shows when the holder later sends
			// playFinished().
			public void execute() throws Exception {Editor2.this.repeating = !Editor2.this.repeating;}});
		

		// ACTION PLAY NEXT
		this.playNextAction = this.actionBuilder.build("PLAY_next", new Execute() {
			public void execute() throws Exception {Editor2.this.playingNext = !Editor2.this.playingNext;}});
	}
	
	
	
	


	
	
	/**
	 * Un nouveau fichier est apparu
	 *
	 */
	
	private void newFileReceived() {

		// checkModification must run before this.file is replaced, since its prompt shows the old
		// path. The flags are then cleared whatever the user answered, so declined edits are not
		// asked about again.
		try {
			
			// VERIFICATION DE LA NON PRESENCE DE MODIFICATIONS N'AYANT PAS ETE SAUVEES
			// ATTRIBUTION A INIT DES ETATS DE L'EDITEUR ET DU LECTEUR
			this.checkModification();
			this.hideModifiedState();
			this.hasBeenModified = false;
			
			this.hidePlayingState();
			// Repeat and next stay hidden for the new file until the holder sends playStarted().
			this.playActivated = false;
			
			// DEMANDE AU FILE LABEL
			this.file = (File)this.fileLabel.provide();

			// TRANSMISSION DU FICHIER A L'EDITORHOLDER
			this.editorHolder.give(file);
			
			// RETRIEVE DE L'ELEMENT EDITOR NAME UNE FOIS L'EDITEUR CREE/IDENTIFIE
			this.editorName = (String)this.editorHolder.retrieve("editorName");

			// MISE A JOUR DE L'INFOLABEL
			this.infoLabel.setToolTipText(this.editorName);
			
		} catch (Exception e) {Outside.err(this, "newFileReceived()", e);}
	}	 
	
	
	
	


	/**
	 * Les commandes envoyées par l'editor holder
	 */
	
	public void actionPerformed(ActionEvent e) {

		// ACTION COMMAND
		String command = e.getActionCommand();

		// COMMANDES APPARENTEES A L'EDITEUR
		
		// COMMANDE dataModified()
		if (command.equals("dataModified()")) this.dataModified();
		
		// COMMANDE fileSaved()
		if (command.equals("fileSaved()")) this.fileSaved();

		
		// COMMANDES DE LECTURE
		
		if (command.equals("playStarted()")) this.playStarted();

		//LE PLAY EST TERMINE
		if (command.equals("playFinished()")) this.playFinished();
	}
	
	
	
	
	
	
	

	/**
	 * Les données ont été modifiées
	 */

	
	private void dataModified() {
		
		// AFFICHAGE DANS LA TOOLBAR DES INTERRUPTEURS SAVE ET RELOAD
		this.showModifiedState();
		
		// DECLENCHEMENT DE LA VERIFICATION DE SAUVEGARDE A LA FERMETURE DE L'APPLI
		this.hasBeenModified = true;
	}
	
	
	

	/**
	 * Le fichier a été sauvegardé
	 *
	 */
	
	private void fileSaved() {

		// CACHAGE DES BOUTONS SAVE ET RELOAD
		this.hideModifiedState();
		
		// PAS D'ACTIVATION DE LA VERIFICATION A LA FERMETURE
		this.hasBeenModified = false;
	}
	
	
	
	
	/**
	 * Le play d'un fichier a commencé
	 */
	
	private void playStarted() {

		// AFFICHAGE DANS LA TOOLBAR DES INTERRUPTEURS REPEAT ET NEXT
		this.showPlayingState();
		
		this.playActivated = true;
	}
	
	
	
	
	/**
	 * Le play d'un fichier est terminé:
	 * lecture du fichier suivant si la lecture chaînée est active,
	 * sinon relecture du même fichier si la répétition est active
	 */
	
	private void playFinished() {


		// SI REPEAT OU CHAIN
		if (this.playingNext) this.playNext();
		
		else if (this.repeating) this.repeatPlay();
	}
	


	
	







	/**
	 * Si le fichier a été modifié sans être par la suite sauvé
	 * une confirmation s'affiche
	 * si acceptation alors le fichier est sauvé
	 */
	
	private void checkModification() {

		// AUCUNE MODIFICATION A ENREGISTRER
		if (!this.hasBeenModified) return;
		
		// CONFIRMATION PAR L'UTILISATEUR
		// SAUVEGARDE DU FICHIER
		if (this.confirmModification(
				"File saving",
				"File " + this.file.getAbsolutePath() + "\n" +
				"has been modified.\n" +
				"Do you want to save modifications ?"
		)) this.saveFile();
	}

	
	/**
	 * The dialog has no parent. Only an explicit Yes returns true, so closing the dialog counts as
	 * No.
	 */
	private boolean confirmModification(String title, String message) {
		
		// DEMANDE SI VOLONTE DE SAUVEGARDER LES MODIFICATIONS DE FICHIER
		int choice = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		
		// SAUVEGARDE SI BESOIN
		return choice == JOptionPane.YES_OPTION;

	}
	
	
	


	



	
	
	
	
	/**
	 * Sauvegarde du fichier
	 *
	 */
	
	private void saveFile() {
		
		// A save is requested by registering key save with a null value on the holder. If that
		// throws, the error is reported and hasBeenModified stays true, so the exit check still
		// offers to save.
		try {
			
			// DEMANDE DE SAUVEGARDE A L'EDITOR HOLDER
			this.editorHolder.register("save", null);
			
			// NETTOYAGE DES BOUTONS SAVE ET RELOAD
			this.hideModifiedState();
			this.hasBeenModified = false;
			
		} catch (Exception e) {Outside.err(this,"saveFile()",e);}
	}
	
	
	
	
	
	

	/**
	 * Rechargement du fichier
	 *
	 */
	
	private void reloadFile() {

		// The flags are cleared before the file is given again, so the save and reload switches
		// disappear even if that give fails.
		try {
			
			// NETTOYAGE DES BOUTONS SAVE ET RELOAD
			this.hideModifiedState();
			this.hasBeenModified = false;
			
			// RELOAD DU FICHIER
			this.editorHolder.give(this.file);
			
		} catch (Exception e) {Outside.err(this,"reloadFile()",e);}
	}
	
	
	
	
	

	/**
	 * Lecture de l'élément suivant
	 *
	 */
	
	private void playNext() {

		// Reached from playFinished only when next is on, which takes precedence over repeat.
		// Repeat then only picks the mode string sent to the next-file service before the search.
		try {

			// RECHERCHE DU FICHIER SUIVANT
			File nextFile = this.findNextFile();
			// When no next file is found, nothing is given, so playback stops here. The next file
			// goes through the file label, which makes it the current file as a given one does.
			if (nextFile != null) this.fileLabel.give(nextFile);
			
		} catch (Exception e) {Outside.err (this, "playNext()", e);}
	}	
	






	/**
	 * Réitération du play du même fichier
	 *
	 */
	
	private void repeatPlay() {

		// The same File object is given again. Nothing is re-read from the file label.
		try {
			
			// LE MEME FICHIER EST RE-DONNE
			this.editorHolder.give(this.file);
			
		} catch (Exception e) {Outside.err (this, "repeatPlay()", e);}
	}








	
	
	
	/**
	 * Recherche l'existence d'un fichier suivant le fichier courant
	 *
	 */
	
	private File findNextFile() throws Exception {

		// MODE DE RECHERCHE SELON L'ETAT REPEAT
		
		if (this.repeating) this.findNextFile.give("+*");
		else this.findNextFile.give("+");
		
		
		// RECHERCHE
		return (File)this.findNextFile.transform(this.file);
	}
	




	


	
	
	
	
	// ****************************************** AFFICHAGE DES INTERRUPTEURS ****************************************************

	/**
	 * Affiche les interrupteurs save et reload
	 *
	 */

	private void showModifiedState() {

		// register with key show or hide and a switch name as value changes that switch's
		// visibility. Errors are reported, not thrown, so the callers go on.
		try {
			
			// INTERRUPTEURS SAVE ET RELOAD
			this.toolBarHolder.register("show", "save");
			this.toolBarHolder.register("show", "reload");
			
		} catch (Exception e) {Outside.err (this, "showModifiedState()", e);}
	}

 









	/**
	 * Masque les interrupteurs save et reload
	 *
	 */
	
	private void hideModifiedState() {

		try {

			// INTERRUPTEURS SAVE ET RELOAD
			this.toolBarHolder.register("hide", "save");
			this.toolBarHolder.register("hide", "reload");
			
		} catch (Exception e) {Outside.err (this, "hideModifiedState()", e);}
	}




	
	
	
	/**
	 * Affiche les interrupteurs du lecteur
	 *
	 */

	private void showPlayingState() {

		try {
			
			// INTERRUPTEURS REPEAT ET NEXT
			this.toolBarHolder.register("show", "repeat");
			this.toolBarHolder.register("show", "next");
			
		} catch (Exception e) {Outside.err (this, "showPlayingState()", e);}
	}
	
	
	
	
	
	
	
	
	/**
	 * Masque les interrupteurs du lecteur
	 *
	 */
	
	private void hidePlayingState() {

		// Called in the constructor and on every new file.
		try {

			// INTERRUPTEURS REPEAT ET NEXT
			this.toolBarHolder.register("hide", "repeat");
			this.toolBarHolder.register("hide", "next");
			
		} catch (Exception e) {Outside.err (this, "hidePlayingState()", e);}
	}
}

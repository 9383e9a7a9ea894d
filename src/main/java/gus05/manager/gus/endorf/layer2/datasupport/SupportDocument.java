/*
 * Adapts a Swing PlainDocument to the Support feature. The document listens to itself and turns
 * each insert, remove or attribute change into an ActionEvent, sent through its own
 * DefaultSupport. Only the command string tells listeners which kind of edit happened.
 */
package gus05.manager.gus.endorf.layer2.datasupport;

import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

/**
 * A PlainDocument sending an event with itself as source on each edit.
 */
public class SupportDocument extends PlainDocument implements Support, DocumentListener
{
  private String name;
  private DefaultSupport support = new DefaultSupport();

  public SupportDocument(String name)
  {
    this(name, "");
  }

  public SupportDocument(String name, String text)
  {
    this.name = name;
    // The starting text is inserted before the document registers as its own listener, so it fires
    // no event.
    try { insertString(0, text, null); }
    catch(Exception e) { throw new IllegalArgumentException(e); }
    addDocumentListener(this);
  }

  /**
   * The DocumentEvent is dropped; listeners must read the document itself to learn what changed.
   */
  public void insertUpdate(DocumentEvent e) { support.send(this, "insertUpdate()"); }
  public void removeUpdate(DocumentEvent e) { support.send(this, "removeUpdate()"); }
  public void changedUpdate(DocumentEvent e) { support.send(this, "changedUpdate()"); }

  public void addActionListener(ActionListener l) { support.addActionListener(l); }
  public void removeActionListener(ActionListener l) { support.removeActionListener(l); }
  public List listeners() { return support.listeners(); }

  /**
   * The name, not the text, is what toString shows.
   */
  public String toString() { return name; }
}

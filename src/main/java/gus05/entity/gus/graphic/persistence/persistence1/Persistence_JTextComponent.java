package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps a text component's text under the key, stored again on every edit of its document.
 */
class Persistence_JTextComponent implements DocumentListener
{
  private JTextComponent obj;
  private String key;
  private Service pers;
  
  public Persistence_JTextComponent(Service pers, String key, JTextComponent obj) throws Exception
  {
    this.obj = obj;
    this.key = key;
    this.pers = pers;
    
    String text = (String) pers.retrieve(key);
    
    if(text != null)
      obj.setText(text);
    
    // Listens to the document in place now; a document set later is not followed.
    obj.getDocument().addDocumentListener(this);
  }
  
  public void insertUpdate(DocumentEvent e)
  {
    update();
  }
  
  public void removeUpdate(DocumentEvent e)
  {
    update();
  }
  
  public void changedUpdate(DocumentEvent e) { }
  
  private void update()
  {
    try
    {
      pers.register(key, obj.getText());
    }
    catch(Exception e) { }
  }
}

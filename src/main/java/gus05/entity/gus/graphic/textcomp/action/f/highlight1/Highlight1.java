/*
 * Adds a toggling find-and-highlight action to text components. give binds the action to Ctrl+F in
 * the component's input map, while transform only returns it. Either way the action runs a
 * HighlightExecute that marks in green every literal occurrence of the selected text, or of text
 * typed in a dialog. While active, each document edit clears and redraws the marks, and a second
 * run clears them or switches to a newly selected expression.
 */
package gus05.entity.gus.graphic.textcomp.action.f.highlight1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class Highlight1 implements Entity, Give, Transform
{
  public String getName()
  { 
    return "gus.graphic.textcomp.action.f.highlight1"; 
  }
  
  public String getCreationDate()
  { 
    return "2006.10.06"; 
  }

  private ActionBuilder actionBuilder = (ActionBuilder)Outside.resource(this, "app.actionbuilder");
  private KeyStroke highlightKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);

  public Highlight1() throws Exception { }
  
  public void give(Object obj) throws Exception
  {
    JTextComponent comp = (JTextComponent) obj;
    HighlightExecute he = new HighlightExecute(comp);
    Action a = actionBuilder.build("TEXTCOMP_highlight", he);
    comp.getInputMap().put(highlightKey, a);
  }

  /**
   * Each call builds a new HighlightExecute with its own painter and document listener, so two
   * actions on one component manage separate highlight sets.
   */
  public Object transform(Object obj) throws Exception
  {
    HighlightExecute he = new HighlightExecute((JTextComponent)obj);
    return actionBuilder.build("TEXTCOMP_highlight", he);
  }

  private class HighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
  {
    public HighlightPainter()
    {
      super(Color.GREEN);
    }
  }

  /**
   * Toggle state: activated is true only after an activation found at least one match; exp holds
   * the expression that update redraws.
   */
  private class HighlightExecute implements Execute, DocumentListener
  {
    private JTextComponent comp;
    private Highlighter high;
    private HighlightPainter painter;
    private boolean activated = false;
    private String exp;
    private boolean found;
    
    private String selected()
    {
      return comp.getSelectedText();
    }

    private boolean hasSelection()
    {
      return selected() != null && !selected().equals("");
    }

    public HighlightExecute(JTextComponent comp)
    {
      this.comp = comp;
      this.high = comp.getHighlighter();
      this.painter = new HighlightPainter();

      comp.getDocument().addDocumentListener(this);
    }

    public void activate()
    {
      exp = retrieveExpression();
      
      if(exp == null || exp.equals(""))
        return;
      
      addHighlights();

      if(!found)
        return;

      // Collapsing the selection at the caret means the next run just clears the marks unless the
      // user has selected new text, which disactivate then uses to activate again.
      int caret = comp.getCaretPosition();
      comp.select(caret, caret);   

      activated = true;
    }

    public void disactivate()
    {
      removeHighlights();
      activated = false;
      
      if(hasSelection())
        activate();
    }

    /**
     * Called on every insert, remove or attribute change, so each edit rescans the whole text
     * while active.
     */
    public void update()
    {
      removeHighlights();

      if(activated)
        addHighlights();
    }

    public void execute() throws Exception
    { 
      if(activated)
        disactivate();
      else
        activate();
    }

    private String retrieveExpression()
    {
      if(hasSelection())
        return selected();
      else
        return JOptionPane.showInputDialog(null, "Please, type an expression:", "Search expression", JOptionPane.PLAIN_MESSAGE);
    }

    public void addHighlights()
    {
      try
      {
        // Pattern.quote makes exp match literally, so "a.b" finds only that text; for "bc" in
        // "abcabc" the marks cover offsets 1 to 3 and 4 to 6.
        Pattern compiled = Pattern.compile(Pattern.quote(exp), Pattern.DOTALL);

        Matcher m = compiled.matcher(comp.getText());

        found = false;

        while(m.find())
        {
          found = true;
          
          int start = m.start();
          int end = m.end();

          high.addHighlight(start, end, painter);
        }
      }
      catch(Exception e)
      {
        Outside.err(Highlight1.this, "addHighlights()", e);
      }
    }

    /**
     * Removes only highlights drawn with this instance's painter, leaving the selection and marks
     * from other painters in place.
     */
    public void removeHighlights()
    {
      Highlighter.Highlight[] highs = high.getHighlights();
      for(int i=0; i<highs.length; i++)
      {
        if(highs[i].getPainter().equals(painter))
        {
          high.removeHighlight(highs[i]);
        }
      }
    }

    public void insertUpdate(DocumentEvent e) 
    {
      update();
    }

    public void removeUpdate(DocumentEvent e) 
    {
      update();
    }
    
    public void changedUpdate(DocumentEvent e) 
    {
      update();
    }
  }


}

/*
 * Installs a highlighter that reports its own changes on a text component and returns that
 * highlighter, which also serves as the Support to listen to. Each overridden change calls the
 * DefaultHighlighter method first and sends its event only afterwards, so listeners see the
 * updated highlights. A BadLocationException from the parent method skips the event. Listener
 * registration passes to an inner DefaultSupport.
 */
package gus05.entity.gus.graphic.textcomp.highlight.support;

import gus05.framework.core.Entity;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * Text component -> a Support sending an event each time a highlight is added, changed or removed
 * on it. The component is given a highlighter that reports its changes, so this must happen
 * before anything keeps the component's highlighter.
 */
public class HighlightSupport implements Entity, Transform
{
  public String getName()
  {
    return "gus.graphic.textcomp.highlight.support";
  }

  public String getCreationDate()
  {
    return "2006.10.06";
  }

  public Object transform(Object obj) throws Exception
  {
    JTextComponent comp = (JTextComponent) obj;
    SupportHighlighter high = new SupportHighlighter();
    // The component is given the new highlighter, and the same object is returned, so callers hold
    // the instance the component actually uses.
    comp.setHighlighter(high);
    return high;
  }

  private static class SupportHighlighter extends DefaultHighlighter implements Support
  {
    /**
     * The class already extends DefaultHighlighter, so event sending is delegated to this inner
     * DefaultSupport.
     */
    private DefaultSupport support = new DefaultSupport();

    public Object addHighlight(int p0, int p1, HighlightPainter p) throws BadLocationException
    {
      Object tag = super.addHighlight(p0, p1, p);
      // The event text names the method that caused it, so listeners can tell the four kinds of
      // change apart.
      support.send(this, "addHighlight()");
      return tag;
    }

    public void changeHighlight(Object tag, int p0, int p1) throws BadLocationException
    {
      super.changeHighlight(tag, p0, p1);
      support.send(this, "changeHighlight()");
    }

    public void removeHighlight(Object tag)
    {
      super.removeHighlight(tag);
      support.send(this, "removeHighlight()");
    }

    public void removeAllHighlights()
    {
      super.removeAllHighlights();
      support.send(this, "removeAllHighlights()");
    }

    public void addActionListener(ActionListener l) { support.addActionListener(l); }
    public void removeActionListener(ActionListener l) { support.removeActionListener(l); }
    public List listeners() { return support.listeners(); }
  }
}

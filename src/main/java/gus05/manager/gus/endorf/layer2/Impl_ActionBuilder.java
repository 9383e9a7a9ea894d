package gus05.manager.gus.endorf.layer2;

import gus05.framework.features.Execute;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.IconProvider;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Builds the actions of the program: name from the texts file (or the id), icon from the icon
 * provider, and a failure of the target goes to the error handling.
 */
public class Impl_ActionBuilder implements ActionBuilder
{
  public static final String FILE_TEXTS = "/texts.properties";

  private static Properties texts;

  public static String text(String key)
  {
    if(texts == null)
    {
      texts = new Properties();
      try(InputStream in = Impl_ActionBuilder.class.getResourceAsStream(FILE_TEXTS)) { texts.load(in); }
      catch(Exception e) { EndorfSystem.handleError(Impl_ActionBuilder.class, "text(String)", e); }
    }
    return texts.getProperty(key, key);
  }

  public Action build(final String id, final Execute target)
  {
    Action action = new AbstractAction(text(id), ((IconProvider) EndorfSystem.getInternal("app.gui.icons")).getIcon(id))
    {
      public void actionPerformed(ActionEvent e)
      {
        try { target.execute(); }
        catch(Exception ex) { EndorfSystem.handleError(Impl_ActionBuilder.this, "actionPerformed(ActionEvent) "+id, ex); }
      }
    };
    action.putValue(Action.ACTION_COMMAND_KEY, id);
    action.putValue(Action.SHORT_DESCRIPTION, text(id));
    return action;
  }
}

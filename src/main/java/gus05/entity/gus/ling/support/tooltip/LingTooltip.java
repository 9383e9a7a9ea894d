package gus05.entity.gus.ling.support.tooltip;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.resources.ActionBuilder;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Given a component whose tooltip is a text key (e.g. "WEB_clickToDisplayLink"), puts the text of
 * that key in its place.
 */
public class LingTooltip implements Entity, Give
{
  public String getName()
  {
    return "gus.ling.support.tooltip";
  }

  public String getCreationDate()
  {
    return "2008.12.07";
  }

  private ActionBuilder actionBuilder;

  public LingTooltip() throws Exception
  {
    actionBuilder = (ActionBuilder) Outside.resource(this, "app.actionbuilder");
  }

  public void give(final Object value) throws Exception
  {
    JComponent component = (JComponent) value;
    String key = component.getToolTipText();
    if(key == null) return;

    // The action builder names an action by the text of its id in the texts file.
    component.setToolTipText((String) actionBuilder.build(key, null).getValue(Action.NAME));
  }
}

/*
 * Feature for entities that notify ActionListeners, which can be added, removed and listed.
 */
package gus05.framework.features;

import java.awt.event.ActionListener;
import java.util.List;

public interface Support
{
  public void addActionListener(ActionListener l);
  public void removeActionListener(ActionListener l);
  public List listeners();
}

/*
 * The main frame is looked up once at construction and is only used to place new windows. Each
 * give looks up the explorer service, hands it the folder and puts the explorer's gui into a new
 * window titled with the folder's absolute path.
 */
package gus05.entity.gus.file.action.exploredir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.io.File;

import javax.swing.JFrame;

/**
 * Shows a folder in a new window holding a new explorer rooted there.
 */
public class ExploreDir implements Entity, Give
{
  public static final String EXPLORER = "gus.file.explorer.editingexplorer1";

  private JFrame mainFrame;

  public String getName()
  {
    return "gus.file.action.exploredir";
  }

  public String getCreationDate()
  {
    return "2008.06.28";
  }

  public ExploreDir() throws Exception
  {
    mainFrame = (JFrame) Outside.resource(this, "app.gui.frame");
  }

  public void give(final Object value) throws Exception
  {
    File dir = (File) value;
    Service explorer = Outside.service(this, EXPLORER);
    explorer.give(dir);

    JFrame frame = new JFrame(dir.getAbsolutePath());
    // Closing this window disposes only it and leaves the main window running.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(explorer.gui());
    frame.setSize(800, 600);
    // Centres the new window over the main frame.
    frame.setLocationRelativeTo(mainFrame);
    frame.setVisible(true);
  }
}

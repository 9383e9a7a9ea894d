package gus05.entity.gus.graphic.progressbar.progress1;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/**
 * A progress bar: register("size", "n") starts it over for n steps ("-1": size unknown, the bar
 * turns indeterminate), and each execute() is one step.
 */
public class ProgressBar1 implements Entity, Graphic, Register, Execute
{
  public String getName()
  {
    return "gus.graphic.progressbar.progress1";
  }

  public String getCreationDate()
  {
    return "2009.01.30";
  }

  private JProgressBar bar = new JProgressBar();

  public ProgressBar1() throws Exception
  {
    bar.setStringPainted(true);
  }

  public JComponent gui()
  {
    return bar;
  }

  public void register(String key, Object obj) throws Exception
  {
    if(!key.equals("size")) throw new Exception("Unknown key: "+key);
    int size = Integer.parseInt((String) obj);
    bar.setValue(0);
    bar.setIndeterminate(size < 0);
    bar.setStringPainted(size >= 0);
    if(size >= 0) bar.setMaximum(size);
  }

  public void execute() throws Exception
  {
    bar.setValue(bar.getValue()+1);
  }
}

package gus05.manager.gus.endorf.layer2;

import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;
import gus05.manager.gus.endorf.layer1.Source;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * Wraps a resource as a Service. Each call is bracketed by featureStart and featureEnd; a feature
 * the target lacks fails with "<feature> not supported by <name>".
 */
public class Impl_Service implements Service, Source
{
  private String name;
  private Object target;

  public Impl_Service(String name, Object target)
  {
    this.name = name;
    this.target = target;
  }

  public String toString()
  {
    return name;
  }

  private Object check(Class feature, String featureName, Object arg) throws Exception
  {
    if(!feature.isInstance(target)) throw new Exception(featureName+" not supported by "+name);
    EndorfSystem.featureStart(this, target, featureName, arg);
    return target;
  }

  private void end(String featureName, Object arg)
  {
    EndorfSystem.featureEnd(this, target, featureName, arg);
  }

  private Object checkUnchecked(Class feature, String featureName, Object arg)
  {
    try { return check(feature, featureName, arg); }
    catch(Exception e) { throw new UnsupportedOperationException(e.getMessage()); }
  }

  public void execute() throws Exception
  {
    try { ((Execute) check(Execute.class, EndorfSystem.FEATURENAME_EXECUTE, null)).execute(); }
    finally { end(EndorfSystem.FEATURENAME_EXECUTE, null); }
  }

  public void give(Object obj) throws Exception
  {
    try { ((Give) check(Give.class, EndorfSystem.FEATURENAME_GIVE, obj)).give(obj); }
    finally { end(EndorfSystem.FEATURENAME_GIVE, obj); }
  }

  public Object provide() throws Exception
  {
    try { return ((Provide) check(Provide.class, EndorfSystem.FEATURENAME_PROVIDE, null)).provide(); }
    finally { end(EndorfSystem.FEATURENAME_PROVIDE, null); }
  }

  public Object transform(Object obj) throws Exception
  {
    try { return ((Transform) check(Transform.class, EndorfSystem.FEATURENAME_TRANSFORM, obj)).transform(obj); }
    finally { end(EndorfSystem.FEATURENAME_TRANSFORM, obj); }
  }

  public boolean filter(Object obj) throws Exception
  {
    try { return ((Filter) check(Filter.class, EndorfSystem.FEATURENAME_FILTER, obj)).filter(obj); }
    finally { end(EndorfSystem.FEATURENAME_FILTER, obj); }
  }

  public Object retrieve(String key) throws Exception
  {
    try { return ((Retrieve) check(Retrieve.class, EndorfSystem.FEATURENAME_RETRIEVE, key)).retrieve(key); }
    finally { end(EndorfSystem.FEATURENAME_RETRIEVE, key); }
  }

  public void register(String key, Object obj) throws Exception
  {
    try { ((Register) check(Register.class, EndorfSystem.FEATURENAME_REGISTER, key)).register(key, obj); }
    finally { end(EndorfSystem.FEATURENAME_REGISTER, key); }
  }

  public void run()
  {
    try { ((Runnable) checkUnchecked(Runnable.class, EndorfSystem.FEATURENAME_RUN, null)).run(); }
    finally { end(EndorfSystem.FEATURENAME_RUN, null); }
  }

  public JComponent gui()
  {
    if(target instanceof JComponent && !(target instanceof Graphic)) return (JComponent) target;
    try { return ((Graphic) checkUnchecked(Graphic.class, EndorfSystem.FEATURENAME_GRAPHIC, null)).gui(); }
    finally { end(EndorfSystem.FEATURENAME_GRAPHIC, null); }
  }

  public void addActionListener(ActionListener l)
  {
    try { ((Support) checkUnchecked(Support.class, EndorfSystem.FEATURENAME_SUPPORT_ADD, l)).addActionListener(l); }
    finally { end(EndorfSystem.FEATURENAME_SUPPORT_ADD, l); }
  }

  public void removeActionListener(ActionListener l)
  {
    try { ((Support) checkUnchecked(Support.class, EndorfSystem.FEATURENAME_SUPPORT_REMOVE, l)).removeActionListener(l); }
    finally { end(EndorfSystem.FEATURENAME_SUPPORT_REMOVE, l); }
  }

  public List listeners()
  {
    try { return ((Support) checkUnchecked(Support.class, EndorfSystem.FEATURENAME_SUPPORT_LIST, null)).listeners(); }
    finally { end(EndorfSystem.FEATURENAME_SUPPORT_LIST, null); }
  }
}

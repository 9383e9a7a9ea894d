/*
 * Lets a caller use every feature on any resource. Each feature method checks that the target has
 * the matching interface, calls EndorfSystem.featureStart, forwards the call, then calls
 * featureEnd in a finally block. So every call that passes the check gets exactly one start and
 * one end, even when it throws. Methods whose signature allows no checked exception report a
 * missing feature as an UnsupportedOperationException.
 */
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
  /**
   * Name the resource was resolved under; it appears in error messages and is what toString
   * returns.
   */
  private String name;
  private Object target;

  public Impl_Service(String name, Object target)
  {
    this.name = name;
    this.target = target;
  }

  /**
   * Gives the resource name, which names this object when it acts as a Source.
   */
  public String toString()
  {
    return name;
  }

  /**
   * The type test comes before featureStart and outside the callers' try blocks, so an unsupported
   * call fails with no start and no end being recorded.
   */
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

  /**
   * Only the message is kept. Any failure from check, including one thrown by featureStart,
   * becomes an UnsupportedOperationException.
   */
  private Object checkUnchecked(Class feature, String featureName, Object arg)
  {
    try { return check(feature, featureName, arg); }
    catch(Exception e) { throw new UnsupportedOperationException(e.getMessage()); }
  }

  public void execute() throws Exception
  {
    Execute target = (Execute) check(Execute.class, EndorfSystem.FEATURENAME_EXECUTE, null);
    try { target.execute(); }
    finally { end(EndorfSystem.FEATURENAME_EXECUTE, null); }
  }

  public void give(Object obj) throws Exception
  {
    Give target = (Give) check(Give.class, EndorfSystem.FEATURENAME_GIVE, obj);
    try { target.give(obj); }
    finally { end(EndorfSystem.FEATURENAME_GIVE, obj); }
  }

  public Object provide() throws Exception
  {
    Provide target = (Provide) check(Provide.class, EndorfSystem.FEATURENAME_PROVIDE, null);
    try { return target.provide(); }
    finally { end(EndorfSystem.FEATURENAME_PROVIDE, null); }
  }

  public Object transform(Object obj) throws Exception
  {
    Transform target = (Transform) check(Transform.class, EndorfSystem.FEATURENAME_TRANSFORM, obj);
    try { return target.transform(obj); }
    finally { end(EndorfSystem.FEATURENAME_TRANSFORM, obj); }
  }

  public boolean filter(Object obj) throws Exception
  {
    Filter target = (Filter) check(Filter.class, EndorfSystem.FEATURENAME_FILTER, obj);
    try { return target.filter(obj); }
    finally { end(EndorfSystem.FEATURENAME_FILTER, obj); }
  }

  public Object retrieve(String key) throws Exception
  {
    Retrieve target = (Retrieve) check(Retrieve.class, EndorfSystem.FEATURENAME_RETRIEVE, key);
    try { return target.retrieve(key); }
    finally { end(EndorfSystem.FEATURENAME_RETRIEVE, key); }
  }

  public void register(String key, Object obj) throws Exception
  {
    // The hooks see only the key; the stored object is not passed to them.
    Register target = (Register) check(Register.class, EndorfSystem.FEATURENAME_REGISTER, key);
    try { target.register(key, obj); }
    finally { end(EndorfSystem.FEATURENAME_REGISTER, key); }
  }

  public void run()
  {
    Runnable target = (Runnable) checkUnchecked(Runnable.class, EndorfSystem.FEATURENAME_RUN, null);
    try { target.run(); }
    finally { end(EndorfSystem.FEATURENAME_RUN, null); }
  }

  public JComponent gui()
  {
    // A plain JComponent resource is returned as it is, with no featureStart or featureEnd. For
    // example, a JPanel target skips the hooks, while a Graphic, even one that is also a
    // JComponent, goes through them.
    if(target instanceof JComponent && !(target instanceof Graphic)) return (JComponent) target;
    Graphic target = (Graphic) checkUnchecked(Graphic.class, EndorfSystem.FEATURENAME_GRAPHIC, null);
    try { return target.gui(); }
    finally { end(EndorfSystem.FEATURENAME_GRAPHIC, null); }
  }

  public void addActionListener(ActionListener l)
  {
    Support target = (Support) checkUnchecked(Support.class, EndorfSystem.FEATURENAME_SUPPORT_ADD, l);
    try { target.addActionListener(l); }
    finally { end(EndorfSystem.FEATURENAME_SUPPORT_ADD, l); }
  }

  public void removeActionListener(ActionListener l)
  {
    Support target = (Support) checkUnchecked(Support.class, EndorfSystem.FEATURENAME_SUPPORT_REMOVE, l);
    try { target.removeActionListener(l); }
    finally { end(EndorfSystem.FEATURENAME_SUPPORT_REMOVE, l); }
  }

  public List listeners()
  {
    Support target = (Support) checkUnchecked(Support.class, EndorfSystem.FEATURENAME_SUPPORT_LIST, null);
    try { return target.listeners(); }
    finally { end(EndorfSystem.FEATURENAME_SUPPORT_LIST, null); }
  }
}

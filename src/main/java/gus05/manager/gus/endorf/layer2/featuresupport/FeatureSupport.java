/*
 * Lets listeners watch feature calls. featureStart and featureEnd both copy the call's details
 * into public fields and then send one event with this object as source, naming which phase it is.
 */
package gus05.manager.gus.endorf.layer2.featuresupport;

import gus05.framework.tools.DefaultSupport;
import gus05.manager.gus.endorf.layer1.Source;

/**
 * Sends an event at the start and at the end of each feature call made through a Service.
 */
public class FeatureSupport extends DefaultSupport
{
  /**
   * Listeners read these from the event source during send, so each call overwrites the last
   * call's values.
   */
  public Source source;
  public Object object;
  public String featureName;
  public Object arg;

  public void featureStart(Source source, Object object, String featureName, Object arg)
  {
    feature(source, object, featureName, arg, "featureStart()");
  }

  public void featureEnd(Source source, Object object, String featureName, Object arg)
  {
    feature(source, object, featureName, arg, "featureEnd()");
  }

  private void feature(Source source, Object object, String featureName, Object arg, String command)
  {
    // With no listeners it returns before writing the fields, which then keep the earlier call's
    // values.
    if(listeners().isEmpty()) return;
    this.source = source;
    this.object = object;
    this.featureName = featureName;
    this.arg = arg;
    send(this, command);
  }
}

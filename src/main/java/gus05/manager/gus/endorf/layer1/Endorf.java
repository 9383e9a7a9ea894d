/*
 * Resolves a name to an object for Outside. A name in EndorfSystem.mapping is replaced by its
 * target and resolved again. Otherwise the providers are asked in PROVIDERS order, and the first
 * one that claims the name supplies the object. provideService builds on provideResource, adding
 * only the wrapping into a Service.
 */
package gus05.manager.gus.endorf.layer1;

import gus05.framework.core.Entity;
import gus05.framework.core.Service;
import gus05.manager.gus.endorf.layer1.organs.ErrorHandler;
import gus05.manager.gus.endorf.layer1.organs.ResourceProvider;
import gus05.manager.gus.endorf.layer2.EndorfSystem;
import gus05.manager.gus.endorf.layer2.Impl_ErrorHandler;
import gus05.manager.gus.endorf.layer2.Impl_Service;

/**
 * Resolves names for Outside: the mapping first, then each resource provider in turn.
 */
public class Endorf
{
  //providers asked in this order
  public static final String[] PROVIDERS = {"data", "file", EndorfSystem.RESOURCEPROVIDER_INTERNAL, EndorfSystem.RESOURCEPROVIDER_ENTITY, "property"};

  /**
   * Public and static, so the handler for every err call can be swapped at run time.
   */
  public static ErrorHandler errorHandler = new Impl_ErrorHandler();

  public static Object provideResource(Entity caller, String name) throws Exception
  {
    // The alias target goes back through this method, so chains are followed. For example, the
    // property mapping.x=gus.y makes "x" resolve exactly as "gus.y".
    if(EndorfSystem.mapping.containsKey(name))
      return provideResource(caller, (String) EndorfSystem.mapping.get(name));

    for(int i=0; i<PROVIDERS.length; i++)
    {
      ResourceProvider provider = EndorfSystem.getProvider(PROVIDERS[i]);
      // A provider not registered yet comes back null and is skipped. The first provider whose
      // isResource is true wins, and its exception reaches the caller without any fallback to
      // later providers.
      if(provider != null && provider.isResource(name)) return provider.provideResource(caller, name);
    }
    // Reached only when no provider claims the name.
    throw new Exception("Unknown resource: "+name);
  }

  public static Service provideService(Entity caller, String name) throws Exception
  {
    Object obj = provideResource(caller, name);
    if(obj instanceof Service) return (Service) obj;
    // An object that is not already a Service is wrapped, so callers can use every feature on it;
    // calls to a feature it lacks fail inside the wrapper.
    return new Impl_Service(name, obj);
  }

  public static void err(Entity caller, String fnName, Exception e)
  {
    errorHandler.sendError(caller, fnName, e);
  }
}

package gus05.framework.core;

import gus05.framework.features.Execute;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;

/**
 * What Outside.service gives: every feature in one type, so a caller needs no cast.
 */
public interface Service extends Execute, Give, Provide, Transform, Filter, Retrieve, Register, Graphic, Support, Runnable
{
}

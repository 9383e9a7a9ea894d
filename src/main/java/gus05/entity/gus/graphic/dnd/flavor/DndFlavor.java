/*
 * Entity whose provide call returns a new ObjectFlavor every time, so each caller gets its own
 * drag-and-drop flavor instance.
 */
package gus05.entity.gus.graphic.dnd.flavor;

import gus05.framework.core.Entity;
import gus05.framework.features.Provide;

public class DndFlavor implements Entity, Provide
{
    public String getName()
    {
        return "gus.graphic.dnd.flavor";
    }

    public String getCreationDate()
    {
        return "2007.03.11";
    }

    public Object provide() throws Exception
    {
        return new ObjectFlavor();
    }
}

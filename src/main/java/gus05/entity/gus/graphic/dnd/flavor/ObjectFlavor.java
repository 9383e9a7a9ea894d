/*
 * Data flavor for handing any Java object by reference during drag and drop inside a single JVM.
 */
package gus05.entity.gus.graphic.dnd.flavor;

import java.awt.datatransfer.DataFlavor;

public class ObjectFlavor extends DataFlavor
{
    public ObjectFlavor() throws ClassNotFoundException
    {
        super( DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object" );

    }
}

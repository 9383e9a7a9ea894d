/*
 * Carries one object through Swing data transfer, advertising a single flavor.
 */
package gus05.entity.gus.graphic.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class ObjectTransferable implements Transferable {

    private Object object;
    private DataFlavor[] dataFlavor;

    // supports a single DataFlavor
    public ObjectTransferable(Object object, DataFlavor dataFlavor) {
        this.object = object;
        // getTransferDataFlavors returns this same one-element array each time.
        this.dataFlavor = new DataFlavor[]{dataFlavor};
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (isObjectFlavor(flavor)) {
            return object;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavor;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return isObjectFlavor(flavor);
    }

    // accepts any flavor whose class is named ObjectFlavor
    private boolean isObjectFlavor(DataFlavor flavor) {
        // Support is decided by the runtime class's simple name, not by equality with the stored
        // flavor, so any flavor of a class named ObjectFlavor gets the object whatever its MIME
        // type.
        return flavor.getClass().getSimpleName().equals("ObjectFlavor");
    }
}

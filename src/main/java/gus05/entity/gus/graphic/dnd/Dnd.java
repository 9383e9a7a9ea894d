/*
 * Makes Swing components drag sources and drop targets for plain objects: dragging takes an object
 * from a registered Provide, dropping passes the received object to a registered Give. The data
 * flavor is fetched once, at construction, from the "gus.graphic.dnd.flavor" service. Each
 * component gets its own handler that copies the give and provide set at that moment, so both must
 * be registered before "comp" is registered or gui() is called.
 */
package gus05.entity.gus.graphic.dnd;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

// entity: component accepts drops and drags, using a registered pair of give / provide objects

public class Dnd implements Entity, Register, Graphic {

    @Override
    public String getName() {
        return "gus.graphic.dnd";
    }

    @Override
    public String getCreationDate() {
        return "2006.07.07";
    }
    private Service flavorProvider;
    private DataFlavor flavor;

    public Dnd() throws Exception {
        flavorProvider = Outside.service(this, "gus.graphic.dnd.flavor");
        flavor = (DataFlavor) flavorProvider.provide();
    }

    // parameters
    private Give give = null;
    private Provide provide = null;

    // Register
    @Override
    public void register(String key, Object value) throws Exception {
        if (key.equals("give")) {
            give = (Give) value;
            return;
        }
        if (key.equals("provide")) {
            provide = (Provide) value;
            return;
        }
        if (key.equals("comp")) {
            if (value == null) {
                throw new Exception("Invalid null comp");
            }
            initTransfert((JComponent) value);
            return;
        }
        // Any other key is refused with an exception.
        throw new Exception("Unknown key: " + key);
    }

    // add transfert handlers
    private void initTransfert(JComponent comp) {
        // The handler installs itself on comp in its constructor, so the new instance needs no
        // reference here.
        new TransferHandler0(give, provide, comp, flavor);
    }

    @Override
    public JComponent gui() {
        JLabel label = new JLabel(" ");
        initTransfert(label);
        return label;
    }

    // transfer handler bound to a component; a drag starts on mouse press
    private class TransferHandler0 extends TransferHandler
            implements MouseListener {

        private Give give;
        private Provide provide;
        private DataFlavor flavor;

        // directly bind the two handlers to the object
        public TransferHandler0(Give give, Provide provide, JComponent comp, DataFlavor flavor) {
            this.give = give;
            this.provide = provide;
            this.flavor = flavor;
            // cross reference
            comp.setTransferHandler(this); // this handler
            comp.addMouseListener(this); // mouse listener
        }

        // DRAG - create: provide object upon mouse event
        @Override
        protected Transferable createTransferable(JComponent comp) {
            try {
                // Without a provide no Transferable is created, so Swing has nothing to drag.
                if (provide == null) {
                    return null;
                }
                Object obj = provide.provide();
                // The object is wrapped with the flavor fetched at construction;
                // ObjectTransferable hands it back only to flavors whose class is named
                // ObjectFlavor.
                return new ObjectTransferable(obj, flavor);
            } catch (Exception ex) {
                Outside.err(Dnd.this, "createTransferable(JComponent)", ex);
                // Failures from provide are logged and end the drag without data.
                return null;
            }
        }

        // DRAG - source: support move/copy
        @Override
        public int getSourceActions(JComponent comp) {
            // Copy and move are both allowed as source actions, though a drag started by
            // mousePressed asks for copy.
            return TransferHandler.COPY_OR_MOVE;
        }

        // DROP - accepted?: only when a give is set
        @Override
        public boolean canImport(JComponent comp, DataFlavor[] flavors) {
            // The offered flavors are not checked: any drop is accepted while a give is set, and a
            // mismatch shows up later in importData.
            return give != null;
        }

        // DROP - consume
        @Override
        public boolean importData(JComponent comp, Transferable t) {
            try {
                if (give == null) {
                    return false;
                }
                // getTransferData throws UnsupportedFlavorException when the source does not carry
                // this flavor; the catch below logs it and refuses the drop.
                Object obj = t.getTransferData(flavor);
                give.give(obj);
                return true;
            } catch (Exception ex) {
                Outside.err(Dnd.this, "importData(JComponent,Transferable)", ex);
                return false;
            }
        }

        // Mouse
        @Override
        public void mouseClicked(MouseEvent e) {
        }

        // DRAG - initiate: depends on createTransferable()
        @Override
        public void mousePressed(MouseEvent evt) {
            JComponent comp = (JComponent) evt.getSource();
            // Every press on the bound component starts a copy drag, which calls
            // createTransferable to obtain the data.
            exportAsDrag(comp, evt, TransferHandler.COPY);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }
}

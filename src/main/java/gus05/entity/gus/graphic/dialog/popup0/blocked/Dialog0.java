package gus05.entity.gus.graphic.dialog.popup0.blocked;

import gus05.framework.tools.DefaultSupport;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Modal, undecorated popup; showContent blocks the calling thread until hideContent disposes the
 * dialog.
 */
class Dialog0 extends JDialog {

    private JFrame parent;
    private DefaultSupport support;

    public Dialog0(JFrame aParent, DefaultSupport aSupport) {
        super(aParent, true); // true => modal
        parent = aParent;
        support = aSupport; // to report back
        setUndecorated(true); // hide the borders, the close button, etc.
        setResizable(false); // can't change the size of the dialog
    }

    public void showContent(JComponent comp, int width, int height) {
        setContentPane(comp);
        pack();
        // -1 keeps the packed size on that axis, e.g. width 400 with height -1 gives 400 by the
        // packed height.
        setSize(width == -1 ? getWidth() : width, height == -1 ? getHeight() : height);
        setLocationRelativeTo(null); // center it on the screen
        setVisible(true);
        // blocked here
    }

    public void hideContent() {
        // Repeat calls while hidden do nothing, so dialogHidden() is sent once per showing.
        if (!isVisible()) {
            return;
        }
        dispose();
        dialogHidden();
    }

    private void dialogHidden() {
        // report back
        support.send(this, "dialogHidden()");
    }
}

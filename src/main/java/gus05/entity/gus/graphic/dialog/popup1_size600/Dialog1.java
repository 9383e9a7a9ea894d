package gus05.entity.gus.graphic.dialog.popup1_size600;

import gus05.framework.tools.DefaultSupport;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Non-modal popup that closes on any mouse press in the application or any state change of the
 * parent frame.
 */
class Dialog1 extends JDialog implements AWTEventListener, WindowStateListener {

    private JFrame parent;
    private DefaultSupport support;

    public Dialog1(JFrame aParent, DefaultSupport aSupport) {
        super(aParent, false); // false => not modal
        parent = aParent; // needed for removing the window state listener
        support = aSupport; // to report back
        setUndecorated(true); // hide the borders, the close button, etc.
        setResizable(false); // can't change the size of the dialog
    }

    public void showContent(JComponent comp, int width) {
        setContentPane(comp);
        pack();
        // The width is fixed; the height comes from pack().
        setSize(width, getHeight());
        setLocationRelativeTo(null); // center it on the screen
        // Listeners are added on every showing and removed in dispose, so one pair is active only
        // while the dialog is shown.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        parent.addWindowStateListener(this);
        // Not modal, so this returns immediately.
        setVisible(true);
    }

    // Dialog closing: global listener reacting on a mouse press
    @Override
    public void eventDispatched(AWTEvent evt) {
        // Any press closes it, including a press inside the dialog itself.
        if (evt.getID() != MouseEvent.MOUSE_PRESSED) {
            return;
        }
        hideContent();
    }

    // Main frame changes: window state listener
    @Override
    public void windowStateChanged(WindowEvent evt) {
        hideContent();
    }

    public void hideContent() {
        // The guard keeps a press and a frame state change from sending dialogHidden() twice.
        if (!isVisible()) {
            return;
        }
        dispose();
        dialogHidden();
    }

    @Override
    public void dispose() {
        // remove listeners: always put in the dispose() method
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        // Needs the parent reference kept by the constructor.
        parent.removeWindowStateListener(this);
        super.dispose();
    }

    private void dialogHidden() {
        // report back
        support.send(this, "dialogHidden()");
    }
}

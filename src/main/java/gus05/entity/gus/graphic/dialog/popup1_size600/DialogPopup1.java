/*
 * Shows a caller's component in a non-modal, undecorated popup 600 pixels wide, as tall as the
 * packed content, centred on the screen and parented to the "app.gui.frame" window. give returns
 * at once; the popup hides on any mouse press in the application, a state change of the main
 * frame, or give(null), then reports "dialogHidden()".
 */
package gus05.entity.gus.graphic.dialog.popup1_size600;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.tools.DefaultSupport;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class DialogPopup1 extends DefaultSupport implements Entity, Give {

    @Override
    public String getName() {
        return "gus.graphic.dialog.popup1_size600";
    }

    @Override
    public String getCreationDate() {
        return "2008.12.10";
    }
    private JFrame mainFrame;
    private Dialog1 dialog;
    // option: dialog size
    public static final int WIDTH = 600;

    public DialogPopup1() throws Exception {
        // get parent
        mainFrame = (JFrame) Outside.resource(this, "app.gui.frame");
        dialog = new Dialog1(mainFrame, this);
    }

    // component dependant: Give
    @Override
    public void give(Object context) throws Exception {
        if (context == null) {
            dialog.hideContent();
            return;
        }
        JComponent comp = (JComponent) context;
        dialog.showContent(comp, WIDTH);
        // when the dialog is hidden, it reports back: dialogHidden()
    }
}

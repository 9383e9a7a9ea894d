/*
 * Shows a caller's component in a modal, undecorated popup centred on the screen, parented to the
 * frame looked up as "app.gui.frame". give with a component packs and sizes the popup and, since
 * the dialog is modal, returns only after it is hidden; give with null hides it, and the hidden
 * popup reports "dialogHidden()" through this support. register sets the size used by the next
 * give.
 */
package gus05.entity.gus.graphic.dialog.popup0.blocked;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class DialogPopup0Blocked extends DefaultSupport
        implements Entity, Give, Register, Filter {

    @Override
    public String getName() {
        return "gus.graphic.dialog.popup0.blocked";
    }

    @Override
    public String getCreationDate() {
        return "2009.03.07";
    }
    private JFrame mainFrame;
    private Dialog0 dialog;
    // option: dialog size. -1: automatic
    private int width = 400;
    /**
     * With width 400 and height -1, the popup is 400 pixels wide and as tall as the packed content
     * needs.
     */
    private int height = -1;

    public DialogPopup0Blocked() throws Exception {
        // get parent
        mainFrame = (JFrame) Outside.resource(this, "app.gui.frame");
        dialog = new Dialog0(mainFrame, this);
    }

    @Override
    public void register(String key, Object value) throws Exception {
        if (key.equals("width")) {
            // A null value restores automatic sizing (-1); any other value must be a String
            // holding an int, else the cast or parse throws.
            width = value == null ? -1 : Integer.parseInt((String) value);
            return;
        }
        if (key.equals("height")) {
            height = value == null ? -1 : Integer.parseInt((String) value);
            return;
        }
        // Keys other than these three fall through and are ignored.
        if (key.equals("dimension")) {
            Dimension dim = (Dimension) value;
            width = dim.width;
            height = dim.height;
            return;
        }
    }

    // component dependant: Give
    @Override
    public void give(Object context) throws Exception {
        if (context == null) {
            dialog.hideContent();
            return;
        }
        JComponent comp = (JComponent) context;
        dialog.showContent(comp, width, height);
        // when the dialog is hidden, it reports back: dialogHidden()
    }

    // if visible => already something is shown
    // @return true, when a dialog is already visible
    @Override
    public boolean filter(Object value) throws Exception {
        return dialog.isVisible();
    }
}

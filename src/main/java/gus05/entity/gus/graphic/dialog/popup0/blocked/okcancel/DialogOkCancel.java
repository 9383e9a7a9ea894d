/*
 * Asks the user to accept or reject a component: filter places it above an OK / Cancel button row,
 * hands the panel to the blocked popup service, then returns true only when OK was the last button
 * pressed. Each button stores its outcome and hides the popup through give(null); with the modal
 * popup, that hiding is what lets the pending filter call return. register forwards size options
 * (width, height, dimension) to the popup.
 */
package gus05.entity.gus.graphic.dialog.popup0.blocked.okcancel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Filter;
import gus05.framework.features.Register;
import gus05.entity.gus.graphic.textcomp.build.barcopypasteclear.OvalBorder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DialogOkCancel implements Entity, Filter, Register {

    @Override
    public String getName() {
        return "gus.graphic.dialog.popup0.blocked.okcancel";
    }

    @Override
    public String getCreationDate() {
        return "2009.03.17";
    }
    private Service dialog;
    private JPanel panel;
    private JButton button_ok;
    private JButton button_cancel;
    /**
     * Outcome of the last button press, read by filter once the popup closes; it starts false and
     * keeps its value between calls.
     */
    private boolean ok = false;

    public DialogOkCancel() throws Exception {
        dialog = Outside.service(this, "gus.graphic.dialog.popup0.blocked");

        // CONFIG: buttons
        button_ok = new JButton("OK");
        button_ok.setBorder(new OvalBorder());
        button_ok.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                confirm();
            }
        });
        // CONFIG: cancel
        button_cancel = new JButton("Cancel");
        button_cancel.setBorder(new OvalBorder());
        button_cancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });
        // CONFIG: panel
        JPanel panel2 = new JPanel(new GridLayout(1, 2, 8, 8));
        panel2.add(button_ok);
        panel2.add(button_cancel);

        panel = new JPanel(new BorderLayout());
        panel.add(panel2, BorderLayout.SOUTH);
    }

    @Override
    public void register(String key, Object value) throws Exception {
        dialog.register(key, value);
    }

    // Filter
    @Override
    public boolean filter(Object context) throws Exception {
        JComponent comp = (JComponent) context;
        // BorderLayout keeps one component per region, so each call puts the new component in the
        // centre slot.
        panel.add(comp, BorderLayout.CENTER);
        // Blocks here while the modal popup is shown and resumes after a button hides it.
        dialog.give(panel);
        return ok;
    }

    private void cancel() {
        try { // outcome
            ok = false;
            dialog.give(null);
        } catch (Exception ex) {
            Outside.err(this, "cancel()", ex);
        }
    }

    private void confirm() {
        try { // outcome
            // The outcome is stored before the popup is hidden so the returning filter call sees
            // it.
            ok = true;
            dialog.give(null);
        } catch (Exception ex) {
            Outside.err(this, "confirm()", ex);
        }
    }
}

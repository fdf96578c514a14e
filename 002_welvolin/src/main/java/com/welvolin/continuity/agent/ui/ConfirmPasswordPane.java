/*
 * Builds a panel with labelled fields for a new password and its confirmation, above a
 * right-aligned OK and Cancel pair, and can wrap itself in a modal dialog. The panel wires no
 * listeners itself. Callers read the fields and attach actions through the public getters, then
 * show the dialog from createDialog.
 */
package com.welvolin.continuity.agent.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ConfirmPasswordPane extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPasswordField txtNewPassword = null;
    private JPasswordField txtConfirmPassword = null;
    private JButton btnOk = null;
    private JButton btnCancel = null;

    //Constructor
    public ConfirmPasswordPane() {
        //Initialize super class
        super();

        //Initialize class
        initialize();
    }

    /**
     * Called once from the constructor. Because it goes through the lazy getters, every field and
     * button exists as soon as the panel is constructed.
     */
    private void initialize() {
        //Create labels
        JLabel lblConfirmPassword = new JLabel();
        lblConfirmPassword.setText(ViewUtil.getMessage("backup.settings.confirmpassword"));
        JLabel lblNewPassword = new JLabel();
        lblNewPassword.setText(ViewUtil.getMessage("backup.settings.newpassword"));

        //Layout password panel
        this.setLayout(new FormLayout("4dlu, pref, 2dlu, fill:pref:grow, 4dlu", "4dlu, pref, 2dlu, pref, 4dlu, pref, 4dlu"));
        // Column 2 holds the labels and column 4 holds the fields, which take any extra width.
        // Rows 2, 4 and 6 carry the new password, the confirmation and the buttons. The button
        // panel spans columns 2 to 4 and is aligned right.
        CellConstraints cc = new CellConstraints();

        //Create button panel
        JPanel buttonPanel = new JPanel(new FormLayout("pref, 2dlu, pref", "pref"));
        buttonPanel.add(getBtnOk(), cc.xy(1, 1));
        buttonPanel.add(getBtnCancel(), cc.xy(3, 1));

        //Add components to panel
        add(lblNewPassword, cc.xy(2, 2));
        add(lblConfirmPassword, cc.xy(2, 4));
        add(getTxtNewPassword(), cc.xy(4, 2));
        add(getTxtConfirmPassword(), cc.xy(4, 4));

        //Add button panel
        add(buttonPanel, cc.xyw(2, 6, 3, "right, center"));
    }

    /**
     * Created on the first call, and the same instance is returned after that, so the layout and
     * callers share one field.
     */
    public JPasswordField getTxtNewPassword() {
        if (txtNewPassword == null) {
            txtNewPassword = new JPasswordField();
        }
        return txtNewPassword;
    }

    public JPasswordField getTxtConfirmPassword() {
        if (txtConfirmPassword == null) {
            txtConfirmPassword = new JPasswordField();
        }
        return txtConfirmPassword;
    }

    public JButton getBtnOk() {
        if (btnOk == null) {
            btnOk = new JButton();
            btnOk.setText(ViewUtil.getMessage("backup.settings.changepassword.ok"));
        }
        return btnOk;
    }

    public JButton getBtnCancel() {
        if (btnCancel == null) {
            btnCancel = new JButton();
            btnCancel.setText(ViewUtil.getMessage("backup.settings.changepassword.cancel"));
        }
        return btnCancel;
    }

    /**
     * Create modal dialog with panel added
     */
    public JDialog createDialog(Frame owner, String title) {
        // The true argument makes the dialog modal, so showing it blocks the caller until it is
        // hidden. Packing before centring gives the window its real size for the centring.
        JDialog d = new JDialog(owner, title, true);
        d.setContentPane(this);
        d.pack();
        JideSwingUtilities.centerWindow(d);
        return d;
    }
}

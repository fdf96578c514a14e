/*
 * Modal dialog for editing the backup server host, secure port and updates (unsecure) port held in
 * Property values. The constructor builds the form, defers filling the fields from the current
 * properties, then builds the validation Rules. Each field's document listener re-tests every rule
 * and enables or disables OK to match. OK passes the typed values to
 * ChangeBackupServerCredentialsDialog, and only when that returns PROCEED are the properties
 * saved, clients reset, a success message shown and account status refreshed. showDialog blocks
 * while the dialog is visible, then returns the result the button handlers recorded.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.UpdateAccountStatus;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.constraint.Constraint;
import com.welvolin.continuity.agent.ui.constraint.Constraints;
import com.welvolin.continuity.agent.ui.constraint.DefaultValidationCallback;
import com.welvolin.continuity.agent.ui.constraint.MultiConstraint;
import com.welvolin.continuity.agent.ui.constraint.Rules;
import com.welvolin.continuity.agent.ui.constraint.TextChangeListener;
import com.welvolin.continuity.agent.ui.constraint.ValidationCallback;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ChangeBackupServerDialog extends JDialog {

    /**
     * Created lazily by the matching getters, so initialize and createRules share the same field
     * instances and their listeners.
     */
    private JTextField txtServerPort;
    private JTextField txtBackupServer;
    private JTextField txtUpdatesPort;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Stays null until createRules runs, and doValidate dereferences it, so no field text may
     * change before the constructor finishes; populateValues defers its setText calls for that
     * reason.
     */
    private Rules rules;

    public static enum Result {
        PROCEED,
        CAN_NOT_PROCEED
    }

    /**
     * Starts as CAN_NOT_PROCEED, so closing the window without a button also reports
     * CAN_NOT_PROCEED.
     */
    private Result selectedResult;

    public ChangeBackupServerDialog(Frame owner) {
        // The true flag makes the dialog modal, which is what lets showDialog block in
        // setVisible(true) until a handler hides it.
        super(owner, ViewUtil.getMessage("change.backup.server.title"), true);
        selectedResult = Result.CAN_NOT_PROCEED;
        // Order matters: initialize creates the fields, populateValues only schedules their text,
        // and createRules must assign rules before that scheduled text fires the listeners.
        initialize();
        populateValues();
        createRules();
    }

    private void populateValues() {
        //Fill the fields with the current settings once the dialog has been built
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                txtUpdatesPort.setText(Property.USER_UNSECURE_PORT.getValue());
                txtServerPort.setText(Property.USER_SECURE_PORT.getValue());
                txtBackupServer.setText(Property.USER_HOST.getValue());
            }
        });

    }

    private void initialize() {
        //Create UI Panel
        JPanel panel = new JPanel(new FormLayout("4dlu, pref, 4dlu, fill:250px, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
        CellConstraints cc = new CellConstraints();

        //BACKUP SERVER ROW
        panel.add(new JLabel(ViewUtil.getMessage("change.backup.server.backup.server")), cc.xy(2, 2));
        txtBackupServer = getBackupServerField();
        panel.add(txtBackupServer, cc.xy(4, 2));

        //SERVER PORT ROW
        panel.add(new JLabel(ViewUtil.getMessage("change.backup.server.server.port")), cc.xy(2, 4));
        txtServerPort = getServerPortField();
        // Wrapping a port field in its own pref-sized panel keeps it at its five-column width
        // instead of stretching across the 250px fill column.
        panel.add(createComponentPanel(txtServerPort), cc.xy(4, 4, CellConstraints.LEFT, CellConstraints.CENTER));

        //UPDATE PORT ROW
        panel.add(new JLabel(ViewUtil.getMessage("change.backup.server.updates.port")), cc.xy(2, 6));
        txtUpdatesPort = getUpdatePortField();
        panel.add(createComponentPanel(txtUpdatesPort), cc.xy(4, 6));

        //OK CANCEL ROW
        JPanel buttonPanel = new JPanel(new FormLayout("pref, 4dlu, pref", "pref"));
        // The outer CellConstraints is reused here; its coordinates refer to the button panel's
        // own three-column grid.
        buttonPanel.add(getOkButton(), cc.xy(1, 1));
        buttonPanel.add(getCancelButton(), cc.xy(3, 1));
        panel.add(buttonPanel, cc.xy(4, 8, CellConstraints.RIGHT, CellConstraints.CENTER));
        setContentPane(panel);
    }

    private JPanel createComponentPanel(JTextField textField) {
        CellConstraints cellConstraints = new CellConstraints();
        JPanel textFieldPanel = new JPanel(new FormLayout("pref", "pref"));
        textFieldPanel.add(textField, cellConstraints.xy(1, 1));
        return textFieldPanel;
    }

    /**
     * The null check means a second call cannot register duplicate rules for the same fields.
     */
    private void createRules() {
        //Build rules for validation
        if (rules == null) {
            rules = new Rules();
            rules.addRule(getBackupServerField(), getBackupServerConstraints());
            rules.addRule(getServerPortField(), getServerPortConstraints());
            rules.addRule(getUpdatePortField(), getUpdatePortConstraints());
        }
    }

    private Constraint getUpdatePortConstraints() {
        // Each call builds a new MultiConstraint, so the field listener and Rules hold separate
        // instances carrying the same two checks: non-blank, then port number.
        return new MultiConstraint<>(Constraints.notBlank(), Constraints.portNumberConstraint());
    }

    private Constraint getServerPortConstraints() {
        return new MultiConstraint<>(Constraints.notBlank(), Constraints.portNumberConstraint());
    }

    private Constraint getBackupServerConstraints() {
        return Constraints.notBlank();
    }

    public JButton getCancelButton() {
        if (cancelButton == null) {
            // create the cancel button
            cancelButton = new JButton(ViewUtil.getMessage("change.backup.server.cancel"));
            // set up handler for the cancel button
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    canNotProceed();
                    // Hiding the modal dialog returns control to showDialog, which then reads
                    // selectedResult.
                    setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            // Create the ok button
            okButton = new JButton(ViewUtil.getMessage("change.backup.server.ok"));
            // set up handler for the ok button
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String host = txtBackupServer.getText();
                    String securePort = txtServerPort.getText();
                    String unsecurePort = txtUpdatesPort.getText();
                    // Blocks until the credentials dialog closes; the values are passed exactly as
                    // typed, without trimming.
                    ChangeBackupServerCredentialsDialog.Result credentialsDialogResult =
                            ChangeBackupServerCredentialsDialog.showDialog(AgentFrame.staticInstance, host, securePort, unsecurePort);
                    if (credentialsDialogResult == ChangeBackupServerCredentialsDialog.Result.PROCEED) {

                        //User confirmed credentials, determine if account is confirmed and update UI if needed
                        Property.USER_HOST.setValue(host);
                        Property.USER_SECURE_PORT.setValue(securePort);
                        Property.USER_UNSECURE_PORT.setValue(unsecurePort);
                        ClientSingleton.resetClients();
                        //Notify user
                        JOptionPane.showMessageDialog(AgentFrame.staticInstance, ViewUtil.getMessage("change.backup.server.success.message"),
                                ViewUtil.getMessage("change.backup.server.success.title"), JOptionPane.INFORMATION_MESSAGE,
                                ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
                        new UpdateAccountStatus(AgentDesktopManager.getInstance().getAgentFrame(), false).execute();
                        proceed();
                    } else if (credentialsDialogResult == ChangeBackupServerCredentialsDialog.Result.CAN_NOT_PROCEED) {
                        canNotProceed();
                    }
                    // Runs on every branch, so OK always closes this dialog, even when the
                    // credentials step was not confirmed.
                    setVisible(false);
                }
            });
        }
        return okButton;
    }

    private JTextField getUpdatePortField() {
        if (txtUpdatesPort == null) {
            txtUpdatesPort = new JTextField();
            // Five columns size the field for a five-digit port such as 65535.
            txtUpdatesPort.setColumns(5);
            setupField(txtUpdatesPort, getUpdatePortConstraints());
        }
        return txtUpdatesPort;
    }

    private JTextField getServerPortField() {
        if (txtServerPort == null) {
            txtServerPort = new JTextField();
            txtServerPort.setColumns(5);
            setupField(txtServerPort, getServerPortConstraints());
        }
        return txtServerPort;
    }

    private JTextField getBackupServerField() {
        if (txtBackupServer == null) {
            txtBackupServer = new JTextField();
            setupField(txtBackupServer, getBackupServerConstraints());
        }
        return txtBackupServer;
    }


    /**
     * Each field's TextChangeListener checks only that field's constraints. The callback first
     * gives DefaultValidationCallback's per-field feedback, then re-tests the whole form, so OK
     * stays enabled only while all three fields pass.
     */
    private void setupField(JTextField field, Constraint... constraints) {
        field.getDocument().addDocumentListener(new TextChangeListener(field, new ValidationCallback() {
            DefaultValidationCallback validationCallBack = new DefaultValidationCallback();

            @Override
            public void valid(JTextField field) {
                validationCallBack.valid(field);
                doValidate();
            }

            @Override
            public void invalid(JTextField field) {
                validationCallBack.invalid(field);
                doValidate();
            }
        }, constraints));
    }

    private boolean doValidate() {
        // Tests every registered rule, not just the field that changed; for example, a filled host
        // with a blank server port yields false, which disables OK.
        final boolean valid = rules.test();
        //Needs to informed later
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getOkButton().setEnabled(valid);
            }
        });
        return valid;
    }

    public Result getSelectedResult() {
        return selectedResult;
    }

    private void proceed() {
        selectedResult = Result.PROCEED;
    }

    private void canNotProceed() {
        selectedResult = Result.CAN_NOT_PROCEED;
    }

    /**
     * pack sizes the dialog from its layout before centerWindow positions it. setVisible(true)
     * blocks because the dialog is modal, so the result read afterwards is the one set by OK or
     * Cancel, or the CAN_NOT_PROCEED default.
     */
    public static Result showDialog(Frame owner) {
        ChangeBackupServerDialog dialog = new ChangeBackupServerDialog(owner);
        dialog.pack();
        dialog.setResizable(false);
        JideSwingUtilities.centerWindow(dialog);
        dialog.setVisible(true);
        return dialog.getSelectedResult();
    }
}

package com.welvolin.continuity.controlcenter.richclient;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.richclient.dialog.ApplicationDialog;

/**
 * Asks the user to confirm an action: a question icon, the message, and confirm (finish) and
 * cancel buttons. Confirming runs {@link #onConfirm()}.
 */
public abstract class ControlCenterConfirmationDialog extends ApplicationDialog {

    private String confirmationMessage;

    public ControlCenterConfirmationDialog(String title, String message) {
        this(title, null, message);
    }

    public ControlCenterConfirmationDialog(String title, Window parent, String message) {
        super(title, parent);
        this.confirmationMessage = message;
        setResizable(false);
        Dimension size = getPreferredSize();
        if (size != null) {
            setPreferredSize(size);
        }
    }

    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    /**
     * A fixed size for the dialog, or null to fit its content.
     */
    protected Dimension getPreferredSize() {
        return null;
    }

    @Override
    protected JComponent createDialogContentPane() {
        JPanel panel = new JPanel(new BorderLayout(15, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE)), BorderLayout.WEST);
        panel.add(new JLabel("<html>" + (confirmationMessage == null ? "" : confirmationMessage.replace("\n", "<br>")) + "</html>"),
                BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected String getFinishCommandId() {
        return "yesCommand";
    }

    @Override
    protected String getCancelCommandId() {
        return "noCommand";
    }

    @Override
    protected boolean onFinish() {
        onConfirm();
        return true;
    }

    protected abstract void onConfirm();
}

package com.welvolin.continuity.controlcenter.richclient;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Message;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.dialog.ApplicationDialog;

/**
 * Shows a message with the icon of its severity and a single button that closes the dialog.
 */
public class ControlCenterMessageDialog extends ApplicationDialog {

    private Message message;

    public ControlCenterMessageDialog(String title, Message message) {
        this(title, null, message);
    }

    public ControlCenterMessageDialog(String title, Window parent, Message message) {
        super(title, parent);
        this.message = message;
        setResizable(false);
    }

    public ControlCenterMessageDialog(String title, String message) {
        this(title, null, new DefaultMessage(message));
    }

    public ControlCenterMessageDialog(String title, Window parent, String message) {
        this(title, parent, new DefaultMessage(message));
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    protected JComponent createDialogContentPane() {
        JPanel panel = new JPanel(new BorderLayout(15, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        int type = message.getSeverity() == Severity.ERROR ? JOptionPane.ERROR_MESSAGE
                : message.getSeverity() == Severity.WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        panel.add(new JLabel(ViewUtil.getDialogIcon(type)), BorderLayout.WEST);
        String text = message.getMessage() == null ? "" : message.getMessage();
        panel.add(new JLabel(text.startsWith("<html>") ? text : "<html>" + text.replace("\n", "<br>") + "</html>"), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Releases what the content pane holds when the dialog goes away.
     */
    protected void disposeDialogContentPane() {
    }

    @Override
    protected void dispose() {
        disposeDialogContentPane();
        super.dispose();
    }

    @Override
    protected Object[] getCommandGroupMembers() {
        return new Object[] {getCancelCommand()};
    }

    @Override
    protected String getCancelCommandId() {
        return "okCommand";
    }

    @Override
    protected boolean onFinish() {
        return true;
    }
}

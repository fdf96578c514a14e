// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.richclient.core.Message;
import org.springframework.richclient.core.Severity;

/** A dialog with a title pane above its content showing a title and a description or message. */
public abstract class TitledApplicationDialog extends ApplicationDialog implements Messagable {
    private final JLabel titleLabel = new JLabel();
    private final JLabel messageLabel = new JLabel();
    private final JLabel imageLabel = new JLabel();
    private String description;
    private boolean titlePaneTitleSet;
    private Message message;
    private JComponent dialogContentPane;

    public TitledApplicationDialog() {
    }

    public TitledApplicationDialog(String title, Window parent) {
        super(title, parent);
    }

    public TitledApplicationDialog(String title, Window parent, CloseAction closeAction) {
        super(title, parent, closeAction);
    }

    public void setTitlePaneTitle(String title) {
        titlePaneTitleSet = true;
        titleLabel.setText(title);
    }

    /** True when the title pane's title or the description was set on the dialog itself. */
    protected boolean isTitlePaneConfigured() {
        return titlePaneTitleSet || description != null;
    }

    public void setTitlePaneImage(Image image) {
        imageLabel.setIcon(image == null ? null : new ImageIcon(image));
    }

    public void setDescription(String description) {
        this.description = description;
        if (message == null || message.getMessage().length() == 0) {
            showMessage(description, null);
        }
    }

    public void setMessage(Message message) {
        Message old = this.message;
        this.message = message;
        if (message == null || message.getMessage().length() == 0) {
            showMessage(description, null);
        } else {
            showMessage(message.getMessage(), message.getSeverity());
        }
        firePropertyChange("message", old, message);
    }

    private void showMessage(String text, Severity severity) {
        messageLabel.setText(text == null || text.length() == 0 ? " " : text);
        Icon icon = null;
        if (severity == Severity.ERROR) {
            icon = UIManager.getIcon("OptionPane.errorIcon");
        } else if (severity == Severity.WARNING) {
            icon = UIManager.getIcon("OptionPane.warningIcon");
        }
        messageLabel.setIcon(icon == null ? null : scaled(icon));
    }

    private static Icon scaled(Icon icon) {
        if (icon instanceof ImageIcon) {
            return new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        }
        return icon;
    }

    protected JComponent createTitlePane() {
        JPanel pane = new JPanel(new BorderLayout(4, 4));
        pane.setBackground(Color.WHITE);
        pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JPanel texts = new JPanel(new BorderLayout(2, 2));
        texts.setOpaque(false);
        texts.add(titleLabel, BorderLayout.NORTH);
        texts.add(messageLabel, BorderLayout.CENTER);
        pane.add(texts, BorderLayout.CENTER);
        pane.add(imageLabel, BorderLayout.EAST);
        if (!titlePaneTitleSet) {
            titleLabel.setText(getTitle());
        }
        return pane;
    }

    protected JComponent createDialogContentPane() {
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(createTitlePane(), BorderLayout.NORTH);
        pane.add(createTitledDialogContentPane(), BorderLayout.CENTER);
        dialogContentPane = pane;
        return pane;
    }

    protected JComponent getDialogContentPane() {
        return dialogContentPane;
    }

    protected abstract JComponent createTitledDialogContentPane();
}

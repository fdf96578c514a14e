/*
 * Builds a notification window with a banner across the top and a white centre panel holding a
 * description label above a close button. A NotificationType supplies the window title, banner
 * title, banner icon and description, which setType applies after the constructor has built the
 * components. Private getters create each component lazily and only once, so the layout code and
 * setType share the same instances. The static showNotification methods construct and center the
 * dialog, then queue its display on the Swing event thread and return it at once.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.jidesoft.swing.JideSwingUtilities;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NotificationDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    
    private JPanel jContentPane = null;
    private AlertBanner alertBanner = null;
    private JPanel pnlCenter = null;
    /**
     * Last type passed to setType; stays null for the constructors that take no type.
     */
    private NotificationType type;
    private JLabel lblDescription = null;
    private JButton btnClose = null;

    /**
     * @param owner
     * @throws java.awt.HeadlessException
     */
    public NotificationDialog(Frame owner) {
        super(owner);
        this.initialize();
    }

    /**
     * @param owner
     * @throws java.awt.HeadlessException
     */
    public NotificationDialog(Dialog owner) {
        super(owner);
        this.initialize();
    }

    /**
     * @param owner
     * @throws java.awt.HeadlessException
     */
    public NotificationDialog(Dialog owner, int width, int height) {
        super(owner);
        this.initialize(width, height);
    }

    /**
     * @param owner
     * @param type
     * @throws java.awt.HeadlessException
     */
    public NotificationDialog(Frame owner, NotificationType type) {
        // Chaining runs initialize first, so the banner and label exist before setType writes the
        // type's texts over their defaults.
        this(owner);
        this.setType(type);
    }

    /**
     * @param owner
     * @param type
     * @throws java.awt.HeadlessException
     */
    public NotificationDialog(Dialog owner, NotificationType type) {
        this(owner);
        this.setType(type);
    }

    /**
     * @param owner
     * @param type
     * @throws java.awt.HeadlessException
     */
    public NotificationDialog(Dialog owner, NotificationType type, int width, int height) {
        this(owner, width, height);
        this.setType(type);
    }

    public NotificationType getNotificationType() {
        return this.type;
    }

    /**
     * @param type
     */
    public void setType(NotificationType type) {
        // A null type throws a NullPointerException on the next line, after this field has already
        // been set to null.
        this.type = type;
        this.setTitle(type.getDialogTitle());
        this.getAlertBanner().setTitle(type.getTitle());
        this.getAlertBanner().setIcon(type.getIcon());
        this.getLblDescription().setText(type.getDescription());
    }

    private void initialize() {
        // Default size is 370 by 280 pixels; with setModal(true), a later setVisible(true) blocks
        // its caller until the dialog closes.
        this.setSize(370, 280);
        this.setModal(true);
        this.setContentPane(getJContentPane());
    }
    
    /**
     * Takes the caller's size but never calls setModal, so dialogs built this way keep the
     * modeless default of JDialog(Dialog).
     */
    private void initialize(int width, int height) {
        this.setSize(width, height);
        this.setContentPane(getJContentPane());
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getAlertBanner(), BorderLayout.NORTH);
            jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method initializes alertBanner	
     * 	
     * @return com.welvolin.continuity.agent.ui.AlertBanner	
     */
    private AlertBanner getAlertBanner() {
        if (alertBanner == null) {
            alertBanner = new AlertBanner();
            // BorderLayout NORTH stretches the width and uses only the preferred height, so the
            // width of 1 is ignored and the banner stays 66 pixels tall.
            alertBanner.setPreferredSize(new Dimension(1, 66));
            alertBanner.setBackground(Color.white);
        }
        return alertBanner;
    }

    /**
     * This method initializes pnlCenter	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPnlCenter() {
        if (pnlCenter == null) {
            // Close button constraints: row 1, no weight, centered, with a 10-pixel gap on the
            // left and the bottom.
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.anchor = GridBagConstraints.CENTER;
            gridBagConstraints1.insets = new Insets(0, 10, 10, 0);
            gridBagConstraints1.gridy = 1;
            // Description constraints: row 0 with both weights at 1 and fill BOTH, so the label
            // takes all spare space and pushes the button down, with a 10-pixel margin all round.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(10, 10, 10, 10);
            gridBagConstraints.gridy = 0;
            pnlCenter = new JPanel();
            pnlCenter.setLayout(new GridBagLayout());
            pnlCenter.setBackground(Color.white);
            pnlCenter.add(getLblDescription(), gridBagConstraints);
            pnlCenter.add(getBtnClose(), gridBagConstraints1);
        }
        return pnlCenter;
    }

    /**
     * This method initializes lblDescription	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getLblDescription() {
        if (lblDescription == null) {
            lblDescription = new JLabel();
            lblDescription.setText(ViewUtil.getMessage("general.notification.description"));
            // Top alignment keeps the text at the top of the stretched cell rather than centred
            // vertically; setType replaces this default text.
            lblDescription.setVerticalAlignment(JLabel.TOP);
        }
        return lblDescription;
    }

    /**
     * @param owner
     * @param type
     */
    public static NotificationDialog showNotification(Frame owner, NotificationType type) {
        final NotificationDialog dialog = new NotificationDialog(owner, type);
        JideSwingUtilities.centerWindow(dialog);
        // Display is deferred because setVisible on this modal dialog blocks; deferring lets the
        // method return first, so callers such as main can add listeners before the dialog can be
        // closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
        return dialog;
    }

    /**
     * @param owner
     * @param type
     */
    public static NotificationDialog showNotification(Dialog owner, NotificationType type) {
        final NotificationDialog dialog = new NotificationDialog(owner, type);
        JideSwingUtilities.centerWindow(dialog);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
        return dialog;
    }

    /**
     * @param owner
     * @param type
     */
    public static NotificationDialog showNotification(Dialog owner, NotificationType type, int width, int height) {
        final NotificationDialog dialog = new NotificationDialog(owner, type, width, height);
        JideSwingUtilities.centerWindow(dialog);
        // The sized dialog is not modal, so here the deferred setVisible returns straight away.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
        return dialog;
    }

    /**
     * This method initializes btnClose	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnClose() {
        if (btnClose == null) {
            btnClose = new JButton();
            btnClose.setText(ViewUtil.getMessage("general.notification.close"));
            btnClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Dispatching WINDOW_CLOSING instead of calling dispose follows the same path
                    // as the window's close box: windowClosing listeners fire, then the default
                    // close operation applies.
                    NotificationDialog.this.dispatchEvent(new WindowEvent(NotificationDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            });
        }
        return btnClose;
    }

    public static void main(String[] args) throws Exception {
        ApplicationContextHolder.initialise();
        
        // The look and feel is set before the dialog is constructed, so its components pick up the
        // Windows UI delegates.
        UIManager.setLookAndFeel(WindowsLookAndFeel.class.getName());
        // The cast selects the Frame overload, since a bare null would be ambiguous between the
        // Frame and Dialog versions.
        NotificationDialog dialog = NotificationDialog.showNotification((Frame)null, NotificationType.CONNECTING);
        // Exiting in windowClosing means the close button, which dispatches that event, ends this
        // demo.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }
}

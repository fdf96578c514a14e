/*
 * Builds a modal dialog, owned by AgentFrame.staticInstance, with a title and subtitle banner, a
 * thin header strip, a content area and an OK/Cancel button bar. Subclasses supply the body by
 * overriding createTitledDialogContentPane, which showDialog inserts only on its first call. OK
 * runs onFinish and hides the dialog only when that returns true. Cancel and the Escape key hide
 * it directly. Hiding does not dispose the dialog, so the same instance can be shown again.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.AlertBanner;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class TitledApplicationDialog extends JDialog {
    /**
     * Set once showDialog has inserted the subclass content pane, so repeated showDialog calls do
     * not add it a second time.
     */
    private boolean addedContentPanel;

    /**
     * Default construction
     */
    public TitledApplicationDialog() {
        super(AgentFrame.staticInstance, true);
        initComponents();
        // Must follow initComponents, because okButton is only created there. Enter then triggers
        // OK wherever focus is in the dialog.
        getRootPane().setDefaultButton(okButton);
    }

    @Override
    protected JRootPane createRootPane() {
        JRootPane pane = super.createRootPane();
        // JDialog builds its root pane inside the super constructor, so this binding exists before
        // initComponents runs. It covers Escape from any focused child component.
        pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escPressed");
        pane.getActionMap().put("escPressed", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        return pane;
    }

    public void setTitlePaneTitle(String title) {
        bannerPanel.setTitle(title);
    }

    public void setDescription(String description) {
        bannerPanel.setSubtitle(description);
    }

    public void showDialog() {
        // The body is built lazily, on the first call, so a subclass's own fields are already
        // initialised when createTitledDialogContentPane runs. The dialog is then packed again to
        // fit the new content.
        if (!addedContentPanel) {
            contentPanel.add(createTitledDialogContentPane(), BorderLayout.CENTER);
            addedContentPanel = true;
            pack();
        }
        JideSwingUtilities.centerWindow(this);
        // The dialog is modal, so this call blocks until closeDialog hides it.
        setVisible(true);
    }

    protected void closeDialog() {
        setVisible(false);
    }

    protected void setDefaultEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    protected void setFinishEnabled(boolean enabled) {
        // Toggles the same OK button as setDefaultEnabled.
        okButton.setEnabled(enabled);
    }

    protected void setMessage(Message message) {
        messageLabel.setText(message.getText());
    }

    protected JComponent createTitledDialogContentPane() {
        return null;
    }

    /**
     * 点完成后的回调
     */
    protected boolean onFinish() {
        return true;
    }

    /**
     * 点击完成取消的回调
     */
    protected void onCancel() {
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    private void okButtonActionPerformed() {
        // Returning false from onFinish keeps the dialog open, for example after a subclass
        // reports a validation message.
        if (onFinish()) {
            closeDialog();
        }
    }

    private void initComponents() {
        dialogPane = new JPanel();
        bannerPanel = new BannerPanel();
        headerBanner = new AlertBanner();
        contentPanel = new JPanel();
        buttonBar = new JPanel();
        messageLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setResizable(false);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(null);
            dialogPane.setBackground(Color.white);
            // Single column at least 260dlu wide. The rows are a 30dlu banner, the header strip,
            // the content area (the only row that grows) and the button bar.
            dialogPane.setLayout(new FormLayout(
                    "max(min;260dlu):grow",
                    "fill:30dlu, pref, fill:pref:grow, pref"));

            //---- bannerPanel ----
            bannerPanel.setTitle("Title");
            bannerPanel.setSubtitle("Description");
            bannerPanel.setOpaque(false);
            bannerPanel.setTitleFont(getFont().deriveFont(Font.BOLD));
            dialogPane.add(bannerPanel, cc.xy(1, 1));

            //---- headerBanner ----
            headerBanner.setBackground(Color.white);
            headerBanner.setTitle(" ");
            headerBanner.setTitle2(" ");
            // The 1-pixel preferred width lets the column width win, so the strip is just a
            // 6-pixel-high band under the banner.
            headerBanner.setPreferredSize(new Dimension(1, 6));
            dialogPane.add(headerBanner, cc.xy(1, 2));

            //======== contentPanel ========
            {
                contentPanel.setOpaque(false);
                contentPanel.setLayout(new BorderLayout());
            }
            dialogPane.add(contentPanel, cc.xy(1, 3));

            //======== buttonBar ========
            {
                buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                buttonBar.setOpaque(false);
                // Column 2 holds the message label. OK and Cancel sit in columns 4 and 6 with a
                // 75px minimum width, and column 3 grows to push the buttons to the right.
                buttonBar.setLayout(new FormLayout(
                        "left:max(pref;5px), pref, pref:grow, " +
                                "max(pref;75px), left:max(pref;5px), max(pref;75px), max(pref;6px)",
                        "pref, max(pref;6px)"));
                buttonBar.add(messageLabel, cc.xy(2, 1));

                //---- okButton ----
                okButton.setText(ViewUtil.getMessage("titleddialog.ok"));
                okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        okButtonActionPerformed();
                    }
                });
                buttonBar.add(okButton, cc.xy(4, 1));

                //---- cancelButton ----
                cancelButton.setText(ViewUtil.getMessage("titleddialog.cancel"));
                cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancelButtonActionPerformed();
                    }
                });
                buttonBar.add(cancelButton, cc.xy(6, 1));
            }
            dialogPane.add(buttonBar, cc.xy(1, 4));
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JPanel dialogPane;
    private BannerPanel bannerPanel;
    private AlertBanner headerBanner;
    private JPanel contentPanel;
    private JPanel buttonBar;
    private JLabel messageLabel;
    protected JButton okButton;
    protected JButton cancelButton;
}

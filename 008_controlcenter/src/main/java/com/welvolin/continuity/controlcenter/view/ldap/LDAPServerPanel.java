/*
 * Builds the Swing form where a user enters LDAP server and login settings: domain, host, port,
 * SSL flag, user name and password. The constructor stacks a server section and an authentication
 * section in a one-column form. The wizardStyle flag, fixed at construction, picks between two
 * looks: titled bordered boxes, or borderless sections with a larger bold heading, a separator
 * line and a hint box at the bottom. The input components are created once as fields.
 * Package-level getters hand out those same instances so other code in the package can read and
 * fill the form.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class LDAPServerPanel extends JPanel {
    /**
     * Image tiled horizontally to draw the separator line that appears between the sections in
     * wizard mode.
     */
    private final static ImageIcon separatorRepeatImage = new ImageIcon(ViewUtil.getImage("setup.horizontalSeparatorLine.repeat"));
    private final static String SERVER_LABEL = "ldapServerForm.server.label";
    private final static String SERVER_DESCRIPTION = "ldapServerForm.server.description";
    private final static String AUTHENTICATION_LABEL = "ldapServerForm.authentication.label";
    private final static String AUTHENTICATION_DESCRIPTION = "ldapServerForm.authentication.description";

    /**
     * Read by the section builders, so it must be assigned before getServerPanel and
     * getAuthenticationPanel run in the constructor.
     */
    private boolean wizardStyle = false;

    private JTextField domainNameField = new JTextField();
    private JTextField hostNameField = new JTextField();
    private JTextField portField = new JTextField();
    private JTextField usernameField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JCheckBox sslField = new JCheckBox();

    public LDAPServerPanel(boolean wizardStyle) {
        this.wizardStyle = wizardStyle;

        CellConstraints cc = new CellConstraints();
        // Rows 3 and 4 hold the separator and its gap in wizard mode and collapse to zero height
        // otherwise, so the authentication section stays in row 5 either way; row 7 grows and
        // top-aligns the hint.
        setLayout(new FormLayout("350dlu",
                "pref, 10dlu, " + (wizardStyle?"pref, 10dlu":"0dlu, 0dlu") + ", pref, 10dlu, top:pref:grow, 10dlu"));
        // Built in both modes but added only in wizard mode.
        RepeatImagePanel separatorLine = new RepeatImagePanel(separatorRepeatImage, 0);
        
        add(getServerPanel(), cc.xy(1,1));
        if (wizardStyle) {
            add(separatorLine, cc.xy(1,3));
        }
        add(getAuthenticationPanel(), cc.xy(1,5));

        // Runs before the hint panel is added, so the hint label's own opaque background is not
        // switched off by this call.
        JideSwingUtilities.setOpaqueRecursively(this, false);

        if (wizardStyle) {
            add(getHintPanel(), cc.xy(1,7));
        }
    }

    private JPanel getHintPanel() {
        JPanel hintPanel = new JPanel();
        // Pads the tip with 15dlu on the left, right and top and 10dlu below.
        hintPanel.setLayout(new FormLayout("15dlu, pref:grow, 15dlu", "15dlu, pref, 10dlu"));
        CellConstraints cc = new CellConstraints();
        JideSwingUtilities.setOpaqueRecursively(hintPanel, false);

        JLabel integratedTip = new JLabel(ViewUtil.getMessage("setup.mode.more.ldap.servers.tip"));
        integratedTip.setIcon(new ImageIcon(ViewUtil.getImage("setup.mode.info.tip")));
        integratedTip.setVisible(true);
        // The background colour is painted only because the label is made opaque on the next line.
        integratedTip.setBackground(new Color(215, 237, 251));
        integratedTip.setOpaque(true);
        integratedTip.setIconTextGap(16);
        integratedTip.setBorder(BorderFactory.createCompoundBorder(
                new PartialLineBorder(new Color(82, 183, 240), 1, true),
                BorderFactory.createEmptyBorder(8, 16, 8, 16)));
        hintPanel.add(integratedTip, cc.xy(2,2));
        return hintPanel;
    }

    /**
     * These getters return the live components shown in the form, so a caller's reads and writes
     * act directly on what the user sees.
     */
    JTextField getDomainNameField() {
        return domainNameField;
    }

    JTextField getHostNameField() {
        return hostNameField;
    }

    JTextField getPortField() {
        return portField;
    }

    JTextField getUsernameField() {
        return usernameField;
    }

    JPasswordField getPasswordField() {
        return passwordField;
    }

    JCheckBox getSslField() {
        return sslField;
    }

    private JPanel getServerPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(getHorizontalConstraints(),
                "pref, 8dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
        JPanel serverPanel = new JPanel(layout);

        // Only the non-wizard look gets a titled border; the wizard look relies on the bold
        // description instead.
        if (!wizardStyle) {
            serverPanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage(SERVER_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));
        }
        JLabel description = new JLabel(ViewUtil.getMessage(SERVER_DESCRIPTION));

        if (wizardStyle) {
            // deriveFont(float) changes only the size and deriveFont(int) only the style, so the
            // two calls together give 16-point bold.
            description.setFont(description.getFont().deriveFont(16f));
            description.setFont(description.getFont().deriveFont(Font.BOLD));
        }

        // The description spans all four columns, including the 15dlu indent, so labels and fields
        // below it sit indented.
        serverPanel.add(description, cc.xyw(1, 1, 4));
        serverPanel.add(createLabelFor("domainName", domainNameField), cc.xy(2, 3));
        serverPanel.add(domainNameField, cc.xy(4, 3));
        serverPanel.add(createLabelFor("ldapHostname", hostNameField), cc.xy(2, 5));
        serverPanel.add(hostNameField, cc.xy(4, 5));
        serverPanel.add(createLabelFor("ldapPort", portField), cc.xy(2, 7));
        serverPanel.add(portField, cc.xy(4, 7));
        // Uses a plain label rather than createLabelFor, so this label is not linked to the
        // checkbox; it is aligned left and centred vertically in its cell.
        serverPanel.add(createLabel("ldapSsl.displayName"), cc.xy(2, 9, "left, center"));
        // Replaces the checkbox's default border with a 1-pixel empty inset on each side.
        sslField.setBorder(new EmptyBorder(new Insets(1,1,1,1)));
        serverPanel.add(sslField, cc.xy(4, 9));
        return serverPanel;
    }

    private JPanel getAuthenticationPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(getHorizontalConstraints(), "pref, 8dlu, pref, 4dlu, pref, 4dlu");
        JPanel authenticationPanel = new JPanel(layout);
        if (!wizardStyle) {
            authenticationPanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage(AUTHENTICATION_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));
        }
        JLabel descriptionLabel = new JLabel(ViewUtil.getMessage(AUTHENTICATION_DESCRIPTION));
        if (wizardStyle) {
            // Unlike the server heading, this heading keeps its default size in wizard mode and
            // only becomes bold.
            descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.BOLD));
        }

        authenticationPanel.add(descriptionLabel, cc.xyw(1, 1, 4));
        authenticationPanel.add(createLabelFor("ldapUserName", usernameField), cc.xy(2, 3));
        authenticationPanel.add(usernameField, cc.xy(4, 3));
        authenticationPanel.add(createLabelFor("ldapUserPassword", passwordField), cc.xy(2, 5));
        authenticationPanel.add(passwordField, cc.xy(4, 5));
        return authenticationPanel;
    }
    
    private JLabel createLabel(String messageKey) {
        return new JLabel(ViewUtil.getMessage(messageKey));
    }

    /**
     * The message key is the property name plus ".label", so "ldapPort" looks up "ldapPort.label".
     * setLabelFor ties the label to its component.
     */
    private JLabel createLabelFor(String propertyName, JComponent component) {
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }

    /**
     * Both sections share these columns: a 15dlu indent, a 65dlu label column, a 4dlu gap and a
     * growing field column. As a result, labels and fields line up across the two boxes.
     */
    private String getHorizontalConstraints() {
        return "15dlu, 65dlu, 4dlu, pref:grow";
    }
}

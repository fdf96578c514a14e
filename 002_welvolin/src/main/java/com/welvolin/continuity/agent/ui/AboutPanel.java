package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About dialog for Continuity
 */
public class AboutPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The panel. Top bar that contains logo and copyright
     */
    private JPanel pnlHeader = null;

    /**
     * The panel. Center bar that contains texts and info
     */
    private JPanel pnlCenter = null;

    private JPanel pnlCopyright = null;
    private JLabel lblCopyrightWarning = null;

    private JLabel lblOurSite = null;
    private JideButton btnSiteLink = null;

    /**
     * Label that holds the copyright text
     */
    private JLabel lblCopyright = null;

    /**
     * The logo of company
     */
    private JLabel lblCompanyLogo = null;
    /**
     * Field initialisers run before the constructor body, so the icon is already loaded when
     * initialize builds the logo label.
     */
    private Icon logoIcon = ImageLoader.loadImageIcon("WelvolinLogo.png");

    /**
     * Button that closes the dialog
     */
    private JButton btnOk = null;

    /**
     * Label that holds word version
     */
    private JLabel lblVersionText = null;

    /**
     * Label that holds version
     */
    private JLabel lblVersion = null;

    /**
     * Button to show the EULA
     */
    private JideButton btnEULA = null;

    private JLabel lblBuildIdText;

    private JLabel lblBuildId;

    private AgentFrame frame = null;

    /**
     * initialize runs before frame is assigned, so anything built during initialize sees frame as
     * null.
     */
    public AboutPanel(final AgentFrame frame) {
        super();
        initialize();
        this.frame = frame;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // One growing column with two rows at preferred height: the header goes in row 1 and the
        // centre panel in row 2.
        setLayout(new FormLayout("pref:grow", "pref, pref"));
        setBackground(Color.WHITE);

        CellConstraints cc = new CellConstraints();
        // The getters build and cache the sub-panels on this first call; any later call returns
        // the same instances.
        add(getPnlHeader(), cc.xy(1, 1));
        add(getPnlCenter(), cc.xy(1, 2));
    }

    private JPanel getPnlHeader() {
        if (pnlHeader == null) {
            pnlHeader = new JPanel(new FormLayout("pref, 4dlu, pref:grow, 4dlu", "pref, 7dlu, pref, 7dlu"));
            pnlHeader.setBackground(Color.WHITE);
            pnlHeader.setBorder(new PartialEtchedBorder(2));

            CellConstraints cc = new CellConstraints();
            pnlHeader.add(getLblCompanyLogo(), cc.xyw(1, 1, 3));
            pnlHeader.add(getLblCopyright(), cc.xy(3, 3));
        }
        return pnlHeader;
    }

    private JLabel getLblCompanyLogo() {
        if (lblCompanyLogo == null) {
            lblCompanyLogo = new JLabel(logoIcon, SwingConstants.LEFT);
        }
        return lblCompanyLogo;
    }

    private JPanel getPnlCenter() {
        if (pnlCenter == null) {
            // One CellConstraints serves every sub-panel below; each xy or xyw call sets the cell
            // just before the add that takes it.
            CellConstraints cc = new CellConstraints();
            // Column 1 is a 4dlu left margin, and content uses rows 2, 4, 6, 8 and 10, separated
            // by 8dlu gaps with 4dlu top and bottom padding.
            pnlCenter = new JPanel(new FormLayout("4dlu, pref:grow", "4dlu, pref, 8dlu, pref, 8dlu, pref, 8dlu, pref, 8dlu, pref, 4dlu"));
            pnlCenter.setBackground(Color.WHITE);

            // Put everything required for Version display
            JPanel versionPanel = new JPanel(new FormLayout("pref, 4dlu, pref, 50dlu, pref, 4dlu, pref", "pref"));
            versionPanel.setBackground(Color.WHITE);
            // The version label and value take columns 1 and 3, and the build id label and value
            // take columns 5 and 7, so a fixed 50dlu gap separates the two pairs.
            versionPanel.add(getLblVersionText(), cc.xy(1, 1));
            versionPanel.add(getLblVersion(), cc.xy(3, 1));
            versionPanel.add(getLblBuildIdText(), cc.xy(5, 1));
            versionPanel.add(getLblBuildId(), cc.xy(7, 1));
            pnlCenter.add(versionPanel, cc.xy(2, 2));

            // Put everything required for the website link
            JPanel visitUsPanel = new JPanel(new FormLayout("pref, 4dlu, pref", "pref"));
            visitUsPanel.setBackground(Color.WHITE);
            lblOurSite = new JLabel();
            lblOurSite.setText(ViewUtil.getMessage("aboutus.visitus"));
            visitUsPanel.add(lblOurSite, cc.xy(1, 1));
            visitUsPanel.add(getBtnSiteLink(), cc.xy(3, 1));
            pnlCenter.add(visitUsPanel, cc.xy(2, 4));
            pnlCenter.add(getPnlCopyright(), cc.xy(2, 6));

            // Put everything required for EULA
            JPanel eulaPanel = new JPanel(new FormLayout("center:pref", "pref"));
            eulaPanel.setBackground(Color.WHITE);
            eulaPanel.add(getBtnEULA(), cc.xy(1, 1));
            // The EULA and OK rows span both columns, margin included, and are centred, unlike
            // rows 2 to 6, which start in column 2.
            pnlCenter.add(eulaPanel, cc.xyw(1, 8, 2, CellConstraints.CENTER, CellConstraints.CENTER));

            // Put OK button
            JPanel okPanel = new JPanel(new FormLayout("center:pref", "pref"));
            okPanel.setBackground(Color.WHITE);
            okPanel.add(getBtnOk(), cc.xy(1, 1));
            pnlCenter.add(okPanel, cc.xyw(1, 10, 2, CellConstraints.CENTER, CellConstraints.CENTER));
        }
        return pnlCenter;
    }

    private JPanel getPnlCopyright() {
        if (pnlCopyright == null) {
            pnlCopyright = new JPanel();
            pnlCopyright.setLayout(new GridBagLayout());
            pnlCopyright.setBackground(Color.WHITE);

            lblCopyrightWarning = new JLabel();
            // Unlike the other texts, this one is resolved through the application context, with
            // no arguments and the panel's own locale.
            lblCopyrightWarning.setText(ApplicationContextHolder.getApplicationContext().getMessage("copyright.label", null, getLocale()));
            // This will set the font size to 10point
            lblCopyrightWarning.setFont(lblCopyrightWarning.getFont().deriveFont(10f));

            // HORIZONTAL fill with weightx 1.0 stretches the label across the panel's width. The
            // 5px top inset separates it from the row above, and WEST keeps it left-aligned.
            GridBagConstraints warningBagConstrain = new GridBagConstraints();
            warningBagConstrain.gridx = 0;
            warningBagConstrain.gridy = 0;
            warningBagConstrain.fill = GridBagConstraints.HORIZONTAL;
            warningBagConstrain.insets = new Insets(5, 0, 0, 0);
            warningBagConstrain.weightx = 1.0;
            warningBagConstrain.anchor = GridBagConstraints.WEST;
            pnlCopyright.add(lblCopyrightWarning, warningBagConstrain);
        }
        return pnlCopyright;
    }

    private JLabel getLblCopyright() {
        if (lblCopyright == null) {
            lblCopyright = new JLabel();
            lblCopyright.setHorizontalAlignment(SwingConstants.LEFT);
            // Wrapping the message in html tags makes the label render it as HTML, so the message
            // text may carry markup.
            lblCopyright.setText(String.format("<html>%s</html>", ViewUtil.getMessage("aboutus.copyright")));
        }
        return lblCopyright;
    }

    private JButton getBtnOk() {
        if (btnOk == null) {
            btnOk = new JButton(ViewUtil.getMessage("aboutus.ok"));
            btnOk.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    close();
                }
            });
        }
        return btnOk;
    }

    /**
     * close this without exit
     */
    private void close() {
        // Walks up the container chain to the first JDialog ancestor, hides and disposes it, and
        // stops. For example, panel, content pane, root pane, dialog ends at the dialog. With no
        // JDialog above, as when the panel sits in a frame, only the panel itself is hidden.
        Container parent = getParent();
        while (parent != null) {
            if (parent instanceof JDialog) {
                parent.setVisible(false);
                ((JDialog) parent).dispose();
                return;
            } else {
                parent = parent.getParent();
            }
        }
        setVisible(false);
    }

    private JLabel getLblVersionText() {
        if (lblVersionText == null) {
            lblVersionText = new JLabel();
            lblVersionText.setText(ViewUtil.getMessage("aboutus.version"));
        }
        return lblVersionText;
    }

    private JLabel getLblVersion() {
        if (lblVersion == null) {
            lblVersion = new JLabel();
            // The version text is read from the configuration once, when the label is first built,
            // and is not refreshed afterwards.
            lblVersion.setText(ServiceLocator.getAgentContinuityConfiguration().getVersion());
        }
        return lblVersion;
    }

    private JideButton getBtnSiteLink() {
        if (btnSiteLink == null) {
            btnSiteLink = new JideButton();
            btnSiteLink.setText(ViewUtil.getMessage("aboutus.site"));
            btnSiteLink.setButtonStyle(JideButton.HYPERLINK_STYLE);
            btnSiteLink.setVisible(true);
            btnSiteLink.setVerticalAlignment(SwingConstants.BOTTOM);
            btnSiteLink.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Without desktop support, a click does nothing.
                    if (Desktop.isDesktopSupported()) {
                        try {
                            // The target address comes from a message key, so it can differ per
                            // locale.
                            Desktop.getDesktop().browse(new URI(ViewUtil.getMessage("aboutus.site.link")));
                        } catch (IOException e1) {
                            // A failed browser launch shows an error box using the same message as
                            // title and body; the null parent centres it on the screen.
                            JOptionPane.showMessageDialog(null,
                                    ViewUtil.getMessage("browser.not.configured"),
                                    ViewUtil.getMessage("browser.not.configured"),
                                    JOptionPane.ERROR_MESSAGE,
                                    ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                        } catch (URISyntaxException e1) {
                            // A malformed link is ignored
                        }
                    }
                }
            });
        }
        return btnSiteLink;
    }

    private JideButton getBtnEULA() {
        if (btnEULA == null) {
            btnEULA = new JideButton();
            btnEULA.setText(ViewUtil.getMessage("aboutus.eula"));
            // The hyperlink colour comes from the company colour key.
            btnEULA.setForeground(CompanyColorsLoader.get().getColor("agent.hyperlink"));
            btnEULA.setButtonStyle(JideButton.HYPERLINK_STYLE);
            btnEULA.setVisible(true);
            btnEULA.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (Desktop.isDesktopSupported()) {
                        try {
                            // The file name uses the JVM default locale's language and is relative
                            // to the working directory. With a German default it looks for
                            // eula_de.rtf, and if that file does not exist it falls back to
                            // eula.rtf.
                            File eula = new File(String.format("eula_%s.rtf", Locale.getDefault().getLanguage()));
                            if (!eula.exists()) {
                                eula = new File("eula.rtf");
                            }
                            Desktop.getDesktop().open(eula);
                        } catch (IOException e1) {
                            // Failure to open the EULA is ignored
                        }
                    }
                }
            });
        }
        return btnEULA;
    }

    private JLabel getLblBuildIdText() {
        if (lblBuildIdText == null) {
            lblBuildIdText = new JLabel(ViewUtil.getMessage("aboutus.buildid"));
        }
        return lblBuildIdText;
    }

    private JLabel getLblBuildId() {
        if (lblBuildId == null) {
            // The build id comes from the same configuration as the version and is read once, when
            // the label is first built.
            lblBuildId = new JLabel(ServiceLocator.getAgentContinuityConfiguration().getBuildId());
        }
        return lblBuildId;
    }

}

/*
 * Builds a setup wizard page where the user picks one of two exclusive ways to manage the
 * encryption key. The choices sit in two side-by-side columns, each with a bullet point and a
 * more-info hyperlink. Selecting either toggle writes a flag into the SetupModel given to the
 * constructor and marks the page complete, and getNextPage reads that same flag later to decide
 * which page follows. The panel is built once by createControl and then cached. The hyperlink
 * buttons pass a URL taken from the message source to the system browser and show an error dialog
 * if that fails.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.wizard.AbstractWizardPage;
import org.springframework.richclient.wizard.WizardPage;

public class EncryptionKeyManagedWizardPage extends AbstractWizardPage {

    /**
     * Used only by OpenLinkAction, to record a failure to open a link.
     */
    private static final Logger log = Logger.getLogger(EncryptionKeyManagedWizardPage.class);

    private static final String ID = "encryptionKeyManaged";

    private static final String PAGE_TITLE =
        "setup.encryptionKeyManaged.page.title";

    private static final String DESCRIPTION =
        "setup.encryptionKeyManaged.page.description";

    /**
     * ACTIVE_DIRECTORY_ID and SEPARATE_KEY_ID are passed as ToggleCommand ids rather than resolved
     * through getMessage here.
     */
    private static final String ACTIVE_DIRECTORY_ID =
        "setup.encryptionKeyManaged.activeDirectory";

    private static final String ACTIVE_DIRECTORY_POINT1 =
        "setup.encryptionKeyManaged.activeDirectory.point1";

    private static final String ACTIVE_DIRECTORY_MORE_INFO_LABEL =
        "setup.encryptionKeyManaged.activeDirectory.moreInfo.label";

    /**
     * The two _LINK keys resolve to the URL text that OpenLinkAction parses into a URI, not to
     * display text.
     */
    private static final String ACTIVE_DIRECTORY_MORE_INFO_LINK =
        "setup.encryptionKeyManaged.activeDirectory.moreInfo.link";

    private static final String SEPARATE_KEY_ID =
        "setup.encryptionKeyManaged.separateKey";

    private static final String SEPARATE_KEY_POINT1 =
        "setup.encryptionKeyManaged.separateKey.point1";

    private static final String SEPARATE_KEY_MORE_INFO_LABEL =
        "setup.encryptionKeyManaged.separateKey.moreInfo.label";

    private static final String SEPARATE_KEY_MORE_INFO_LINK =
        "setup.encryptionKeyManaged.separateKey.moreInfo.link";

    /**
     * Built on the first createControl call and reused afterwards, so the components and toggle
     * commands are created only once.
     */
    private JPanel panel;
    
    /**
     * Receives the choice and is read again in getNextPage; the page keeps no copy of the choice
     * itself.
     */
    private SetupModel setupModel;
    
    /**
     * Loaded once in the constructor; the bullet and arrow icons are each shared by both columns.
     */
    private ImageIcon separatorRepeatImage;
    private ImageIcon pointBulletImage;
    private ImageIcon readMoreArrowImage;

    public EncryptionKeyManagedWizardPage(SetupModel setupModel) {
        super(ID, true);
        this.setupModel = setupModel;
        separatorRepeatImage = new ImageIcon(ViewUtil.getImage("setup.verticleSeparatorLine.repeat"));
        pointBulletImage = new ImageIcon(ViewUtil.getImage("setup.bullet"));
        readMoreArrowImage = new ImageIcon(ViewUtil.getImage("setup.readmore"));
    }

    protected JComponent createControl() {
        // This runs on every call, before the cache check, so even a reused panel reports
        // incomplete until a toggle fires onSelection again.
        setPageComplete(false);
        if (panel == null) {

            // Each onSelection records its option: this one stores true, separateKeyCommand stores
            // false.
            ToggleCommand activeDirectoryCommand = new ToggleCommand(ACTIVE_DIRECTORY_ID) {
                protected void onSelection() {
                    setActiveDirectoryManaged(true);
                }
            };
            ToggleCommand separateKeyCommand = new ToggleCommand(SEPARATE_KEY_ID) {
                protected void onSelection() {
                    setActiveDirectoryManaged(false);
                }
            };

            // The exclusive group lets at most one toggle be selected, so the model holds
            // whichever option was chosen last.
            CommandGroup.createExclusiveCommandGroup(
                    new ToggleCommand[] {
                            activeDirectoryCommand, separateKeyCommand });

            CellConstraints cc = new CellConstraints();
            // Both content columns grow with weight 1.0, so extra width is split evenly; for
            // example, 200 spare pixels give 100 to each side. The 2dlu centre column between two
            // 4dlu gaps holds the separator. Rows are 1 title, 3 description, 5 the 70px buttons,
            // 7 bullet points and 9 links, which sit at the top and take any leftover height.
            FormLayout layout = new FormLayout(
                    "fill:min:grow(1.0), 4dlu, center:2dlu, 4dlu, fill:min:grow(1.0)",
                    "pref, 10dlu, pref, 10dlu, fill:70px, 8dlu, pref, 4dlu, top:pref:grow");
            panel = new JPanel(layout);

            JLabel pageTitle = new JLabel(getMessage(PAGE_TITLE));
            setFontBold(pageTitle);
            setFontSize(pageTitle, 16f);

            JLabel description = new JLabel(getMessage(DESCRIPTION));

            // The button is bound to the command, so clicking it goes through the exclusive group
            // and the onSelection above.
            AbstractButton activeDirectoryButton = activeDirectoryCommand.createButton();
            activeDirectoryButton.setIconTextGap(10);
            setFontBold(activeDirectoryButton);
            setFontSize(activeDirectoryButton, 12f);

            AbstractButton separateKeyButton = separateKeyCommand.createButton();
            separateKeyButton.setIconTextGap(10);
            setFontBold(separateKeyButton);
            setFontSize(separateKeyButton, 12f);
            
            RepeatImagePanel separatorLine = new RepeatImagePanel(separatorRepeatImage, 1);

            JLabel activeDirectoryPoint1 = new JLabel(getMessage(ACTIVE_DIRECTORY_POINT1));
            activeDirectoryPoint1.setIcon(pointBulletImage);
            // Places the text at the top relative to the bullet icon rather than centred on it.
            activeDirectoryPoint1.setVerticalTextPosition(JLabel.TOP);
            
            JideButton activeDirectoryMoreInfoButton = new JideButton(ViewUtil.getMessage(ACTIVE_DIRECTORY_MORE_INFO_LABEL));
            activeDirectoryMoreInfoButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
            activeDirectoryMoreInfoButton.setForeground(new Color(28, 66, 137));
            activeDirectoryMoreInfoButton.setIcon(readMoreArrowImage);
            // Text goes left of the icon, so the read-more arrow trails the label.
            activeDirectoryMoreInfoButton.setHorizontalTextPosition(JButton.LEFT);
            // The URL is read from the message source once, when the panel is built; clicks do
            // nothing if it came back null.
            activeDirectoryMoreInfoButton.addActionListener(new OpenLinkAction(ViewUtil.getMessage(ACTIVE_DIRECTORY_MORE_INFO_LINK)));
            setFontBold(activeDirectoryMoreInfoButton);

            JLabel separateKeyPoint1 = new JLabel(getMessage(SEPARATE_KEY_POINT1));
            separateKeyPoint1.setIcon(pointBulletImage);
            separateKeyPoint1.setVerticalTextPosition(JLabel.TOP);

            JideButton separateKeyMoreInfoButton = new JideButton(ViewUtil.getMessage(SEPARATE_KEY_MORE_INFO_LABEL));
            separateKeyMoreInfoButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
            separateKeyMoreInfoButton.setForeground(new Color(28, 66, 137));
            separateKeyMoreInfoButton.setIcon(readMoreArrowImage);
            separateKeyMoreInfoButton.setHorizontalTextPosition(JButton.LEFT);
            separateKeyMoreInfoButton.addActionListener(new OpenLinkAction(ViewUtil.getMessage(SEPARATE_KEY_MORE_INFO_LINK)));
            setFontBold(separateKeyMoreInfoButton);

            panel.add(pageTitle, cc.xyw(1, 1, 5));
            panel.add(description, cc.xyw(1, 3, 5));
            panel.add(activeDirectoryButton, cc.xy(1, 5));
            panel.add(activeDirectoryPoint1, cc.xy(1, 7));
            // With a height of 5, the separator spans rows 5 through 9 in column 3, beside the
            // buttons, points and links but not the title or description.
            panel.add(separatorLine, cc.xywh(3, 5, 1, 5));
            panel.add(separateKeyButton, cc.xy(5, 5));
            panel.add(separateKeyPoint1, cc.xy(5, 7));
            panel.add(activeDirectoryMoreInfoButton, cc.xy(1, 9));
            panel.add(separateKeyMoreInfoButton, cc.xy(5, 9));
            // This is applied after every component is added, so all of them, buttons included,
            // let the parent background show through.
            JideSwingUtilities.setOpaqueRecursively(panel, false);
        }
        return panel;
    }

    /**
     * deriveFont returns a new Font that replaces the old one, so applying bold and then a size
     * keeps both, because each call derives from the font the previous call set.
     */
    protected void setFontBold(JComponent component) {
        component.setFont(component.getFont().deriveFont(Font.BOLD));
    }

    protected void setFontSize(JComponent component, float size) {
        component.setFont(component.getFont().deriveFont(size));
    }

    /**
     * @see org.springframework.richclient.wizard.AbstractWizardPage#getNextPage()
     */
    @Override
    public WizardPage getNextPage() {
        // The model is read at navigation time: true jumps to the page registered as
        // setup.securityOfficerDetails, and false takes the wizard's default next page.
        if (setupModel.isActiveDirectoryManaged()) {
            return getWizard().getPage("setup.securityOfficerDetails");
        } else {
            return super.getNextPage();
        }
    }

    /**
     * After setPageComplete(true), the event's old value is !isPageComplete() and its new value is
     * isPageComplete(), that is false to true, so a change is reported even on a repeat selection.
     */
    private void setActiveDirectoryManaged(boolean activeDirectoryManaged) {
    	setupModel.setActiveDirectoryManaged(activeDirectoryManaged);
        setPageComplete(true);
        firePropertyChange("pageComplete", !isPageComplete(), isPageComplete());
    }
    
    /**
     * Opens its link in the desktop browser when a more-info button is clicked.
     */
    private static class OpenLinkAction implements ActionListener {

        private final String link;

        private OpenLinkAction(String link) {
            this.link = link;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (link != null) {
                // The browse call is queued to run after the current event has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Desktop.getDesktop().browse(new URI(link));
                        } catch (Exception e) {
                            log.warn("Failed to open related KB article", e);
                            JOptionPane.showMessageDialog(null, ViewUtil.getMessage("browser.not.configured"), 
                                    ViewUtil.getMessage("browser.not.configured"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                        }
                    }
                });
            }
            
        }
    }


}

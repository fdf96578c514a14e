/*
 * Builds the first setup page: a welcome header, the license text read from a bundled HTML
 * resource, and a pair of accept and do-not-accept radio buttons. Choosing a button writes the
 * choice into the shared SetupModel. The page is marked complete only on acceptance, so the wizard
 * cannot move past it until the license is accepted.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.common.util.ResourceUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.layout.GridBagLayoutBuilder;
import org.springframework.richclient.text.HtmlPane;
import org.springframework.richclient.wizard.AbstractWizardPage;
import org.springframework.util.Assert;
import org.springframework.util.FileCopyUtils;

/**
 * Wizard page for the introduction and license acceptance.
 *
 */
public class WelcomeWizardPage extends AbstractWizardPage {

    /**
     * Stream opened in the constructor and read to its end when the license pane is built; if it
     * is null, the assertion there throws IllegalStateException.
     */
    private InputStream licenseTextLocation;

    private SetupModel setupModel;
    private ImageIcon welcomeImage;
    
    /**
     * Creates the welcome wizard page
     * @param setupModel the model that records whether the license was accepted
     */
    public WelcomeWizardPage(SetupModel setupModel) {
        super(Constants.WELCOME);
        welcomeImage = new ImageIcon(ViewUtil.getImage("setup.welcome"));
        
        this.licenseTextLocation = ResourceUtil.getResource(
            "/com/welvolin/continuity/controlcenter/resources/eula/eula.html");
        this.setupModel = setupModel;
    }

    protected JComponent createControl() {

        GridBagLayoutBuilder formBuilder = new GridBagLayoutBuilder();
        formBuilder.append(getWelcomePanel());
        formBuilder.nextLine();
        // The license pane is the only part set to grow both ways, so it takes the room that the
        // header and the buttons leave.
        formBuilder.append(getLicenseScrollPane(), 1, 1, true, true);
        formBuilder.nextLine();
        formBuilder.append(getTogglePanel());

        JPanel contentPane = formBuilder.getPanel();
        
        // Clearing opacity on every nested panel lets the white background set by the setup dialog
        // show through.
        JideSwingUtilities.setOpaqueRecursively(contentPane, false);
        
        return contentPane;
    }
    
    private JPanel getWelcomePanel() {
        CellConstraints cc = new CellConstraints();

        // Columns: 8dlu margin, icon, 16dlu gap, growing text. Rows: title, 4dlu gap, description,
        // 8dlu gap. The icon spans rows 1 to 3.
        FormLayout layout = new FormLayout("8dlu, pref, 16dlu, fill:pref:grow",
                "pref, 4dlu, pref, 8dlu");
        
        JPanel welcomePanel = new JPanel(layout);
        
        JLabel wizardIcon = new JLabel();
        wizardIcon.setIcon(welcomeImage);
        
        MultilineLabel titleLabel = 
            new MultilineLabel(ViewUtil.getMessage("setup.welcome.content.title"));
        
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        // Each deriveFont changes one attribute of the current font, so this call keeps the bold
        // from the line above and gives bold 16pt.
        titleLabel.setFont(titleLabel.getFont().deriveFont(16.0f));
 
        welcomePanel.add(wizardIcon, cc.xywh(2, 1, 1, 3));
        welcomePanel.add(titleLabel, cc.xy(4, 1));
        welcomePanel.add(new MultilineLabel(ViewUtil.getMessage(
                "setup.welcome.content.description")), cc.xy(4, 3));
        
        return welcomePanel;
    }

    private JScrollPane getLicenseScrollPane() {
        HtmlPane licenseTextPane = new HtmlPane();
        try {
            Assert.state(licenseTextLocation != null, "License text location is not set");
            // Decoded as UTF-8 instead of with the platform charset.
            String text = FileCopyUtils.copyToString(new BufferedReader(new InputStreamReader(licenseTextLocation, 
                Charset.forName("UTF-8"))));
            licenseTextPane.setEditable(false);
            licenseTextPane.setAllowSelection(false);
            licenseTextPane.getCaret().install(licenseTextPane);
            licenseTextPane.setText(text);
        } catch (IOException e) {
            // The I/O failure is rethrown unchecked with the original stack trace copied over, so
            // building the page fails instead of showing an empty license.
            IllegalStateException exp = new IllegalStateException("License text not accessible: " + e.getMessage());
            exp.setStackTrace(e.getStackTrace());
            throw exp;
        }
        // A caret at 0 makes the scroll pane open at the start of the license.
        licenseTextPane.setCaretPosition(0);
        return new JScrollPane(licenseTextPane);
    }

    /**
     * Creates a panel containing a license acceptance radio button and a do not accept radio button.
     *
     * @return The panel constructed with the toggle commands.
     */
    private JPanel getTogglePanel() {
        ToggleCommand acceptCommand = new ToggleCommand("acceptLicenseCommand") {
            protected void onSelection() {
                publishLicenseAccepted(true);
            }
        };

        ToggleCommand doNotAcceptCommand = new ToggleCommand("doNotAcceptLicenseCommand") {
            protected void onSelection() {
                publishLicenseAccepted(false);
            }
        };

        // Selected before the group is formed, so the page opens with the license not accepted.
        doNotAcceptCommand.setSelected(true);

        // In an exclusive group, selecting one command deselects the other, so only one button is
        // chosen at a time.
        CommandGroup.createExclusiveCommandGroup(new ToggleCommand[] { acceptCommand, doNotAcceptCommand });

        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("pref, pref:grow", "8dlu, pref, 2dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.add(acceptCommand.createRadioButton(), cc.xy(1, 2));
        panel.add(doNotAcceptCommand.createRadioButton(), cc.xy(1, 4));

        return panel;
    }

    private void publishLicenseAccepted(boolean licenseAccepted) {
        setupModel.setLicenseAccepted(licenseAccepted);
        // Completion follows acceptance: switching back to do not accept marks the page incomplete
        // again.
        setPageComplete(licenseAccepted);
    }

    public String getDescription() {
        return ViewUtil.getMessage("setup.welcome.description");
    }
}

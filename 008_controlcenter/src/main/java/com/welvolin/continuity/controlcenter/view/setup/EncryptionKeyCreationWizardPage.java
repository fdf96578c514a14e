/*
 * Shows a setup wizard page where the user picks whether the encryption key is generated or
 * entered manually, using two radio buttons driven by toggle commands in one exclusive group.
 * Selecting either option stores the choice in SetupModel and marks the page complete. The page
 * starts incomplete until a choice is made. getNextPage then reads that stored flag to choose the
 * following page.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.wizard.AbstractWizardPage;
import org.springframework.richclient.wizard.WizardPage;

public class EncryptionKeyCreationWizardPage extends AbstractWizardPage {

    public static final String ID = "encryptionKeyCreation";

    private SetupModel setupModel;
    
    private ImageIcon separatorRepeatImage = new ImageIcon(ViewUtil.getImage("setup.horizontalSeparatorLine.repeat"));

    public EncryptionKeyCreationWizardPage(SetupModel setupModel) {
        super(ID);
        this.setupModel = setupModel;
        setPageComplete(false);
    }
    
    @Override
    protected JComponent createControl() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout;
        // Seven rows: content goes in rows 1, 3, 5 and 7, with 10dlu gaps in rows 2, 4 and 6, and
        // the single column grows to the panel width.
        layout = new FormLayout("pref:grow", "pref, 10dlu, pref, 10dlu, pref, 10dlu, pref");
        JPanel mainPanel = new JPanel(layout);
        
        JLabel titleLabel = new JLabel(ViewUtil.getMessage("setup.encryptionKeyCreation.content.heading"));
        // The two derivations give a 16 point bold font, since the second keeps the size set by
        // the first.
        titleLabel.setFont(titleLabel.getFont().deriveFont(16.0F));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
  
        RepeatImagePanel separatorLine = new RepeatImagePanel(separatorRepeatImage, 0);
        
        // row starts at 1 and steps by 2, placing title, description, separator and options at
        // rows 1, 3, 5 and 7.
        int row = 1;
        mainPanel.add(titleLabel, cc.xy(1, row));
        
        row += 2;        
        mainPanel.add(new MultilineLabel(ViewUtil.getMessage("setup.encryptionKeyCreation.content.description")), cc.xy(1, row));
        
        row+=2;        
        mainPanel.add(separatorLine, cc.xy(1, row));
        
        row += 2;
        mainPanel.add(createModeOptionsPanel(), cc.xy(1, row));
        
        // Makes the panel and all its children non-opaque so the background behind them shows
        // through.
        JideSwingUtilities.setOpaqueRecursively(mainPanel,false);
        
        return mainPanel;
    }
    
    /**
     * Called from either toggle's selection; the page becomes complete whichever option is chosen
     * and stays complete afterwards.
     */
    private void publishIsKeyGenerated(final boolean keyGenerated) {
        setupModel.setEncryptionKeyGenerated(keyGenerated);
        setPageComplete(true);
    }
    
    private JPanel createModeOptionsPanel() {
       
        ToggleCommand generatedCommand = new ToggleCommand("setup.encryptionKeyCreation.option.generated") {
            @Override
            protected void onSelection() {
                publishIsKeyGenerated(true);
            }
        };
        
        ToggleCommand manualCommand = new ToggleCommand("setup.encryptionKeyCreation.option.manual") {
            @Override
            
            protected void onSelection() {
                publishIsKeyGenerated(false);
            }
        };

        // The exclusive group makes selecting one option deselect the other.
        CommandGroup.createExclusiveCommandGroup(new ToggleCommand[] { generatedCommand, manualCommand });

        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("pref:grow", "pref, 2dlu, pref");
        JPanel modePanel = new JPanel(layout);
        modePanel.add(generatedCommand.createRadioButton(), cc.xy(1, 1));
        modePanel.add(manualCommand.createRadioButton(), cc.xy(1, 3));
        return modePanel;
    }

    @Override
    public WizardPage getNextPage() {
        // Reads the flag set by publishIsKeyGenerated; before any choice it holds whatever value
        // SetupModel started with.
        if(setupModel.isEncryptionKeyGenerated()) {
            // If skipping management of the encryption key then make the next page the Security Officer Details page.
            return getWizard().getPage("setup.securityOfficerDetails");                       
        }
        else {
            return super.getNextPage();
        }
    }
}

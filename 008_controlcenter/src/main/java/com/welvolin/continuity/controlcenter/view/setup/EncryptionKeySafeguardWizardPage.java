/*
 * Builds a setup wizard page that asks whether encryption keys are stored, offered as two
 * exclusive radio buttons below a title, a description and a separator. Either choice passes a
 * flag to SetupModel through setSafeguard, marks the page complete and shows or hides a
 * highlighted notice. The notice is visible only while the do-not-store option is the one
 * selected. The panel and the notice label are created on the first createControl call and reused.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.wizard.AbstractWizardPage;

public class EncryptionKeySafeguardWizardPage extends AbstractWizardPage {

    private static final String ID = "encryptionKeyPage";
    
    private static final String CHOOSE_MESSAGE =
        "setup.encryptionKeyPage.chooseMessage";
    private static final String DESCRIPTION_MESSAGE =
        "setup.encryptionKeyPage.descriptionMessage";
    private static final String OPTION_STORE_KEYS =
        "setup.encryptionKeyPage.storeKeysOption";
    private static final String OPTION_DO_NOT_STORE_KEYS =
        "setup.encryptionKeyPage.doNotStoreKeysOption";
    private static final String NOTICE_WARNING =
        "setup.encryptionKeyPage.noticeWarning";
    
    /**
     * Both fields are set on the first createControl call; the toggle callbacks read
     * noticeWarning, and they can fire only once the buttons exist, after it has been assigned.
     */
    private JPanel panel;
    private JLabel noticeWarning;
    
    private SetupModel setupModel;
    
    private ImageIcon separatorRepeatImage;
    private ImageIcon noticeWarningImage;

    public EncryptionKeySafeguardWizardPage(SetupModel setupModel) {
        super(ID);
        this.setupModel = setupModel;
        separatorRepeatImage = new ImageIcon(ViewUtil.getImage("setup.horizontalSeparatorLine.repeat"));
        noticeWarningImage = new ImageIcon(ViewUtil.getImage("setup.safeguard.noticeWarning"));        
    }

    protected JComponent createControl() {
        // This is called on every build, so the page starts incomplete even when the cached panel
        // is returned.
        setPageComplete(false);
        if (panel == null) {

            ToggleCommand storeKeysCommand = 
                new ToggleCommand(OPTION_STORE_KEYS) {
                    protected void onSelection() {
                        // Store keys saves true and hides the notice; the other option saves false
                        // and shows it.
                        setSafeguard(true);
                        noticeWarning.setVisible(false);
                    }
                };
            ToggleCommand doNotStoreKeysCommand = 
                new ToggleCommand(OPTION_DO_NOT_STORE_KEYS) {
                    protected void onSelection() {
                        setSafeguard(false);
                        noticeWarning.setVisible(true);
                    }
                };

            // The exclusive group keeps at most one radio button selected, so the model and the
            // notice follow the last choice.
            CommandGroup.createExclusiveCommandGroup(
                    new ToggleCommand[] { 
                            storeKeysCommand, doNotStoreKeysCommand });
                
            CellConstraints cc = new CellConstraints();
            // One growing column: rows 1 title, 3 description and 5 separator, then 7 and 9 the
            // radio buttons 2dlu apart, and 11 the notice after a 16dlu gap.
            FormLayout layout = new FormLayout(
            "fill:min:grow",
            "pref, 10dlu, pref, 10dlu, pref, 10dlu, pref, 2dlu, pref, 16dlu, pref");
            panel = new JPanel(layout);

            JLabel descriptionLabel = new JLabel(getMessage(CHOOSE_MESSAGE));
            setFontBold(descriptionLabel);
            setFontSize(descriptionLabel, 16f);
            
            AbstractButton storeKeysButton = storeKeysCommand.createRadioButton();
            AbstractButton doNotStoreButton = doNotStoreKeysCommand.createRadioButton();
            
            JLabel pageDescription = new JLabel(getMessage(DESCRIPTION_MESSAGE));
            
            RepeatImagePanel separatorLine = new RepeatImagePanel(separatorRepeatImage, 0);

            noticeWarning = new JLabel(ViewUtil.getMessage(NOTICE_WARNING));
            noticeWarning.setIcon(noticeWarningImage);
            // Hidden until the do-not-store option is chosen; setOpaque(true) lets its background
            // colour fill behind the text.
            noticeWarning.setVisible(false);
            noticeWarning.setBackground(new Color(249, 242, 198));
            noticeWarning.setOpaque(true);
            noticeWarning.setIconTextGap(16);
            // A 1-pixel coloured line around inner padding of 8 above and below and 16 left and
            // right.
            noticeWarning.setBorder(BorderFactory.createCompoundBorder(
                    new PartialLineBorder(new Color(240, 197, 84), 1, true),
                    BorderFactory.createEmptyBorder(8, 16, 8, 16)));

            
            panel.add(descriptionLabel, cc.xy(1, 1));
            panel.add(pageDescription, cc.xy(1, 3));
            panel.add(separatorLine, cc.xy(1, 5));
            panel.add(storeKeysButton, cc.xy(1, 7));
            panel.add(doNotStoreButton, cc.xy(1, 9));

            // Clearing opacity before adding noticeWarning leaves that label opaque, so its
            // background still paints; adding it first would let the recursive call make it
            // transparent.
            JideSwingUtilities.setOpaqueRecursively(panel, false);
            panel.add(noticeWarning, cc.xy(1, 11));            
        }
        return panel;
    }

    protected void setFontBold(JComponent component) {
        component.setFont(component.getFont().deriveFont(Font.BOLD));
    }

    protected void setFontSize(JComponent component, float size) {
        component.setFont(component.getFont().deriveFont(size));
    }

    /**
     * Public and independent of the buttons, it updates only the model and the completion state,
     * not noticeWarning. The event goes from false to true because isPageComplete() is already
     * true when it fires.
     */
    public void setSafeguard(boolean safeguard) {
        setupModel.setSafeguard(safeguard);
        setPageComplete(true);
        firePropertyChange("pageComplete", !isPageComplete(), isPageComplete());
    }
}

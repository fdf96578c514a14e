/*
 * Shows an information notice inside a one-button option pane, with a header, body text and a
 * checkbox for suppressing the notice in future. The constructor builds the pane with a single
 * localized close option, stores the settings service and then lays out the components. A
 * hyperlink-styled button is also built, whose listener opens a knowledge-base address in the
 * system browser. When the pane closes, onClose reads the checkbox and, if it is ticked, stores a
 * flag through SettingsService.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.view.CustomOptionPane;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * {@link UserInstallationNoticeDialog} popped for ldap user import.
 */
public class UserInstallationNoticeDialog extends CustomOptionPane
{
    private static final Logger log = Logger.getLogger(UserInstallationNoticeDialog.class);
    private SettingsService settingsService;
    /**
     * Kept as a field because onClose reads its state after the user has dismissed the pane.
     */
    private JCheckBox checkBox;

    public UserInstallationNoticeDialog(SettingsService settingsService)
    {
        // The options array and the initial value are the same localized string, so the only
        // button is also the pre-selected one.
        super(ViewUtil.getMessage("userInstallationNoticeDialog.important.notice"), new JOptionPane(null,
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.DEFAULT_OPTION,
                ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE),
                new Object[]
                    {
                     ViewUtil.getMessage("userInstallationNoticeDialog.close") },
                ViewUtil.getMessage("userInstallationNoticeDialog.close")));
        
        // Needed by onClose whenever the checkbox is ticked, so it must be non-null in that case.
        this.settingsService = settingsService;
        // Runs after the superclass has built the pane, and creates the checkbox that onClose
        // later dereferences.
        initComponents();
    }

    private void initComponents()
    {
        // One growing column; rows alternate content and gaps (pref, 8dlu, pref, 8dlu, pref, then
        // 4dlu bottom padding), so the components go in rows 1, 3 and 5.
        FormLayout layout = new FormLayout("fill:pref:grow", "pref, 8dlu, pref, 8dlu,  pref, 4dlu");
        setLayout(layout);

        JLabel header = new JLabel(ViewUtil.getMessage("userNoticeDialog.header"));
        JLabel mainText2 = new JLabel(ViewUtil.getMessage("userNoticeDialog.body"));
        new JLabel(ViewUtil.getMessage("userNoticeDialog.knowledgebase"));

        JideButton kbLinkButton = new JideButton(ViewUtil.getMessage("userNoticeDialog.knowledgebase.link.text"));

        kbLinkButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
        kbLinkButton.setForeground(new Color(28, 110, 184));
        // Underlining needs a TextAttribute map because Font.deriveFont(int) only sets the style;
        // bold is applied first, then the underline attribute on top.
        Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
        textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        kbLinkButton.setFont(kbLinkButton.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
        kbLinkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The address is read from the message bundle on every click; a null entry makes
                // the click do nothing.
                final String link = ViewUtil.getMessage("userNoticeDialog.knowledgebase.link");
                if (link == null)
                {
                    return;
                }
                // Browsing is queued on the event thread instead of running inside the listener
                // call.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Desktop.getDesktop().browse(new URI(link));
                        }
                        catch (Exception e1)
                        {
                            log.warn("Failed to open related KB article", e1);
                            JOptionPane.showMessageDialog(null,
                                    ViewUtil.getMessage("browser.not.configured"),
                                    ViewUtil.getMessage("browser.not.configured"),
                                    JOptionPane.ERROR_MESSAGE,
                                    ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                        }
                    }
                });
            }
        });
        checkBox = new JCheckBox(ViewUtil.getMessage("userNoticeDialog.checkbox"));
        CellConstraints cc = new CellConstraints();

        add(header, cc.xy(1, 1));
        add(mainText2, cc.xy(1, 3));
        add(checkBox, cc.xy(1, 5));
    }

    @Override
    protected void onClose(Object option)
    {
        // The value "TRUE" is written only when the box is ticked; an unticked box leaves any
        // stored value as it was.
        if (checkBox.isSelected())
        {
            settingsService.write(ControlCenterConstants.DO_NOT_SHOW_IMPORT_AD_GROUPS_USER_NOTICE, "TRUE");
        }
    }
}

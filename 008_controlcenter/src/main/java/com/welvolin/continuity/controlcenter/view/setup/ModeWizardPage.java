/*
 * Shows the setup wizard page where the user picks integrated or standalone server mode, stores
 * the choice in the shared SetupModel and chooses the page that follows. The constructor starts an
 * Active Directory detection worker at once, and it runs alongside the building of the page. The
 * worker then waits on a one-count latch that createControl releases only after the panel is
 * built, so its done() step can touch the tip label and toggle commands safely. If a directory was
 * found and no mode is chosen yet, done() selects integrated mode, shows the tip, copies the
 * domain and host into the LDAP model and completes the page. A separate hyperlink cancels the
 * wizard and runs the window's import-server-config command.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.activedirectory.ActiveDirectoryDetailsResolver;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.TargetableActionCommand;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.factory.jide.JideButtonFactory;
import org.springframework.richclient.wizard.AbstractWizardPage;
import org.springframework.richclient.wizard.WizardPage;

@SuppressWarnings("serial")
public class ModeWizardPage extends AbstractWizardPage {
    private static final Logger log = Logger.getLogger(ModeWizardPage.class);
    /**
     * Page id passed to the superclass; other pages of the wizard look pages up by such ids.
     */
    public static final String ID = "mode";

    /**
     * All these String constants are message keys resolved through getMessage or
     * ViewUtil.getMessage, not display text.
     */
    private static final String DESCRIPTION = "setup.mode.header.description";

    private static final String INTEGRATED_LABEL = "setup.mode.integrated";
    private static final String INTEGRATED_DESCRIPTION = "setup.mode.integrated.description";
    private static final String INTEGRATED_TIP = "setup.mode.integrated.tip";
    private static final String INTEGRATED_POINT_1 = "setup.mode.integrated.point1";
    private static final String INTEGRATED_POINT_2 = "setup.mode.integrated.point2";

    private static final String STANDALONE_LABEL = "setup.mode.standalone";
    private static final String STANDALONE_DESCRIPTION = "setup.mode.standalone.description";
    private static final String STANDALONE_POINT_1 = "setup.mode.standalone.point1";
    private static final String PORTABLE_SERVER_DESC = "setup.mode.portable.server.desc";
    private static final String PORTABLE_SERVER_LINK = "setup.mode.portable.server.link";

    private static final String STANDALONE_POINT_2 = "setup.mode.standalone.point2";

    private SetupModel setupModel;
    private JPanel panel;
    private ToggleCommand standaloneCommand;
    private ToggleCommand integratedCommand;
    private JLabel integratedTip;

    /**
     * Icons are loaded per page instance at construction time, before createControl runs, so the
     * layout code can use them directly.
     */
    private ImageIcon pointBulletImage = new ImageIcon(ViewUtil
            .getImage("setup.bullet"));
    private ImageIcon vSeparatorRepeatImage = new ImageIcon(ViewUtil
            .getImage("setup.verticleSeparatorLine.repeat"));
    private ImageIcon hSeparatorRepeatImage = new ImageIcon(ViewUtil
            .getImage("setup.horizontalSeparatorLine.repeat"));
    private ImageIcon infoImage = new ImageIcon(ViewUtil
            .getImage("setup.mode.integrated.tip"));

    private JPanel portableServerPanel;
    private SetupWizard setupWizard;

    /**
     * Shared handshake between createControl and ADDetectionWorker: a count of one, released once
     * when the panel is first built.
     */
    private CountDownLatch uiCreatedLatch = new CountDownLatch(1);

    public ModeWizardPage(final SetupModel setupModel) {
        super(ID);
        this.setupModel = setupModel;
        // Detection starts here, not in createControl, so the directory lookup overlaps with the
        // wizard opening rather than delaying the first paint.
        final ADDetectionWorker detectionWorker = new ADDetectionWorker(uiCreatedLatch);
        detectionWorker.execute();
    }

    /**
     * The portable-server link calls setupWizard.cancelSetupWizard(), so this constructor is the
     * one that supplies that field.
     */
    public ModeWizardPage(final SetupModel setupModel, final SetupWizard setupWizard) {
        this(setupModel);
        this.setupWizard = setupWizard;
    }

    // create and return wizard's control
    protected JComponent createControl() {
        // Resets completion every time the control is requested; the page becomes complete only
        // through publishMode or the auto-selection in the worker's done().
        setPageComplete(false);
        // The panel is built once and cached; later calls return the same panel, and the latch is
        // counted down only on that first build.
        if (panel == null) {
            UIUtils.invokeAndWaitIfNecessary(new Runnable() {
                public void run() {
                    log.trace("Creating component...");
                    // Exclusive group for the two radio buttons
                    CommandGroup.createExclusiveCommandGroup(new ToggleCommand[] { getStandaloneCommand(), getIntegratedCommand() });

                    // Format for the wizard content panel
                    CellConstraints cc = new CellConstraints();
                    // Columns 1 and 5 share spare width equally (grow 1.0 each), with a 2dlu
                    // center column 3 for the vertical separator. Odd rows 1 to 9 hold content,
                    // row 11 the growing tip row, row 14 a 4dlu horizontal line and row 16 the
                    // portable-server panel.
                    FormLayout layout = new FormLayout(
                            "fill:min:grow(1.0), 4dlu, center:2dlu, 4dlu, fill:min:grow(1.0)", // cols
                            "pref, 10dlu, fill:60px, 10dlu, top:pref, 8dlu, pref, 8dlu, pref, 16dlu, top:pref:grow, pref, 10dlu, 4dlu, 4dlu, pref"); // rows
                    panel = new JPanel(layout);

                    // {row 1} description label
                    JLabel descriptionLabel = new JLabel(getMessage(DESCRIPTION));
                    setFontBold(descriptionLabel);
                    setFontSize(descriptionLabel, 16f);

                    // {row 3} Integrated radiobutton
                    // {row 5} description label
                    // {row 7} point 1 label
                    // {row 9} point 2 label
                    AbstractButton integratedButton = getIntegratedCommand().createButton();
                    integratedButton.setIconTextGap(10);
                    setFontBold(integratedButton);
                    setFontSize(integratedButton, 14f);

                    // {row 3} Standalone radiobutton
                    // {row 5} description label
                    // {row 7} point 1 label
                    // {row 9} point 2 label
                    AbstractButton standaloneButton = getStandaloneCommand().createButton();
                    standaloneButton.setIconTextGap(10);
                    setFontBold(standaloneButton);
                    setFontSize(standaloneButton, 14f);

                    // {column 3} Vertical line
                    RepeatImagePanel vSeparatorLine = new RepeatImagePanel(vSeparatorRepeatImage,
                            1);

                    // {row 5} integrated description label
                    JLabel integratedDesc = new JLabel(getMessage(INTEGRATED_DESCRIPTION));
                    setFontBold(integratedDesc);

                    // {row 7} point 1
                    JLabel integratedPoint1 = new JLabel(getMessage(INTEGRATED_POINT_1));
                    integratedPoint1.setIcon(pointBulletImage);
                    integratedPoint1.setVerticalTextPosition(JLabel.TOP);

                    // {row 9} point 2
                    JLabel integratedPoint2 = new JLabel(getMessage(INTEGRATED_POINT_2));
                    integratedPoint2.setIcon(pointBulletImage);
                    integratedPoint2.setVerticalTextPosition(JLabel.TOP);

                    // {row 5} standalone description label
                    JLabel standaloneDesc = new JLabel(getMessage(STANDALONE_DESCRIPTION));
                    setFontBold(standaloneDesc);

                    // {row 7} point 1
                    JLabel standalonePoint1 = new JLabel(getMessage(STANDALONE_POINT_1));
                    standalonePoint1.setIcon(pointBulletImage);
                    standalonePoint1.setVerticalTextPosition(JLabel.TOP);

                    // {row 9} point 2
                    JLabel standalonePoint2 = new JLabel(getMessage(STANDALONE_POINT_2));
                    standalonePoint2.setIcon(pointBulletImage);
                    standalonePoint2.setVerticalTextPosition(JLabel.TOP);

                    // xyw(1, 1, 5) spans all five columns, so the header sits across both mode
                    // columns and the separator.
                    panel.add(descriptionLabel, cc.xyw(1, 1, 5)); // {col 1} {row 1}

                    panel.add(integratedButton, cc.xy(1, 3)); // {col 1} {row 3}
                    panel.add(integratedDesc, cc.xy(1, 5)); // {col 1} {row 5}
                    panel.add(integratedPoint1, cc.xy(1, 7)); // {col 1} {row 7}
                    panel.add(integratedPoint2, cc.xy(1, 9)); // {col 1} {row 9}

                    // xywh(3, 3, 1, 9) covers rows 3 through 11 (3 + 9 - 1), so the vertical line
                    // runs down past the bullet points and beside the tip row.
                    panel.add(vSeparatorLine, cc.xywh(3, 3, 1, 9)); // {col 3} {row 3}

                    panel.add(standaloneButton, cc.xy(5, 3)); // {col 5} {row 3}
                    panel.add(standaloneDesc, cc.xy(5, 5)); // {col 5} {row 5}
                    panel.add(standalonePoint1, cc.xy(5, 7)); // {col 5} {row 7}
                    panel.add(standalonePoint2, cc.xy(5, 9)); // {col 5} {row 9}

                    // Recursively propogate opaque state to panel and all its children.
                    JideSwingUtilities.setOpaqueRecursively(panel, false);

                    // {row 11} Integrated tip (when selected)
                    panel.add(getIntegratedTip(), cc.xy(1, 11));

                    // {row 14} Horizontal line for portable server config link panel
                    RepeatImagePanel hSeparatorLine = new RepeatImagePanel(hSeparatorRepeatImage,
                            0);
                    // Spans all five columns, like the portable-server panel below it, so both
                    // stretch across the full page width.
                    panel.add(hSeparatorLine, cc.xyw(1, 14, 5));

                    // {row 16} Portable server config link panel
                    panel.add(getPortableServerPanel(), cc.xyw(1, 16, 5));
                    
                    log.trace("Finished component creation...");
                    // Releases the worker blocked in doInBackground; it must come after every
                    // component, including the tip, has been added.
                    uiCreatedLatch.countDown();
                    log.trace("Trigger finished of component creation...");
                }
            });
        }
        return panel;
    }

    // marks the page complete and notifies listeners so the next button gets enabled
    private void enableNextButton() {
        // Marks the page complete and then explicitly fires a pageComplete change from false to
        // true, since isPageComplete() is true by the time the two arguments are read.
        setPageComplete(true);
        firePropertyChange("pageComplete",
                !isPageComplete(), isPageComplete());
    }

    /**
     * {@link javax.swing.JPanel} that represents the portion of the mode page used to link to the {@link SetupWizard}
     * import portable server action.
     *
     * @return {@link JPanel} for linking to the import portable server config action.
     */
    private JPanel getPortableServerPanel() {
        // Built lazily on first call and reused afterwards.
        if (portableServerPanel == null) {
            portableServerPanel = new JPanel();
            portableServerPanel.setBackground(Color.WHITE);
            portableServerPanel.setLayout(new FormLayout("left:pref", "pref, 4dlu, pref"));
            CellConstraints cc = new CellConstraints();

            // Fetched by id from the active window's command manager and cast, so that window must
            // exist and own a TargetableActionCommand under this id.
            final TargetableActionCommand importServerConfigCommand =
                    (TargetableActionCommand) Application.instance().getActiveWindow().getCommandManager().getCommand("importServerConfigCommand");

            // create a command to hide the wizard once the link to import server action is clicked.
            ActionCommand cancelSetupWizardAndStartImportServerConfigCommand = new ActionCommand() {
                @Override
                protected void doExecuteCommand() {
                    // The wizard is cancelled first, then the import command runs, so the import
                    // starts once the setup wizard has been dismissed.
                    setupWizard.cancelSetupWizard();
                    importServerConfigCommand.execute();
                }
            };

            // configure the command
            AbstractCommand command = new DefaultCommandConfigurer().configure(cancelSetupWizardAndStartImportServerConfigCommand);

            // create the button
            JideButton button = (JideButton) command.createButton(new JideButtonFactory());
            // Text is set on the button after creation, from the portable-server link message key.
            button.setText(ViewUtil.getMessage(PORTABLE_SERVER_LINK));
            button.setButtonStyle(JideButton.HYPERLINK_STYLE);
            // Blue text together with the underline and bold font below gives the hyperlink look
            // on top of JideButton.HYPERLINK_STYLE.
            button.setForeground(new java.awt.Color(28, 110, 184));
            Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
            textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            button.setFont(button.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));

            portableServerPanel.add(new JLabel(ViewUtil.getMessage(PORTABLE_SERVER_DESC)), cc.xy(1, 1));
            portableServerPanel.add(button, cc.xy(1, 3));
        }
        return portableServerPanel;
    }

    /**
     * {@link javax.swing.JLabel} holding the tip that is shown when integrated mode has been
     * auto-selected after an Active Directory was detected.
     *
     * @return {@link JLabel} with the integrated mode tip, initially hidden.
     */
    private JLabel getIntegratedTip() {
        // Created lazily and hidden; only the worker's done() makes it visible, and either toggle
        // command's selection hides it again.
        if (integratedTip == null) {
            integratedTip = new JLabel(ViewUtil.getMessage(INTEGRATED_TIP));
            integratedTip.setIcon(infoImage);
            integratedTip.setVisible(false);
            // Light blue fill with a 1-pixel darker blue line border and 8/16 padding inside.
            integratedTip.setBackground(new Color(215, 237, 251));
            // The tip is added to the panel after the recursive non-opaque pass in createControl,
            // so this opaque setting survives and the fill is painted.
            integratedTip.setOpaque(true);
            integratedTip.setIconTextGap(16);
            integratedTip.setBorder(BorderFactory.createCompoundBorder(
                new PartialLineBorder(
                    new Color(82, 183, 240),
                    1,
                    true),
                BorderFactory.createEmptyBorder(8, 16, 8, 16)));
        }
        return integratedTip;
    }

    // creates or returns the toggle commands for mode
    private ToggleCommand getIntegratedCommand() {
        if (integratedCommand == null) {
            // Selecting integrated records the mode, completes the page and hides the tip.
            integratedCommand = new ToggleCommand(INTEGRATED_LABEL) {
                @SuppressWarnings("restriction")
                protected void onSelection() {
                    publishMode(Mode.INTEGRATED);
                    getIntegratedTip().setVisible(false);
                }
            };
        }
        return integratedCommand;
    }

    /**
     * Same as the integrated command but records Mode.STANDALONE; both commands sit in one
     * exclusive group, so choosing one deselects the other.
     */
    private ToggleCommand getStandaloneCommand() {
        if (standaloneCommand == null) {
            standaloneCommand = new ToggleCommand(STANDALONE_LABEL) {
                @SuppressWarnings("restriction")
                protected void onSelection() {

                    publishMode(Mode.STANDALONE);
                    getIntegratedTip().setVisible(false);
                }
            };
        }
        return standaloneCommand;
    }

    /**
     * Keeps the component's current size and family and changes only the style to bold.
     */
    protected void setFontBold(final JComponent component) {
        component.setFont(
                component.getFont().deriveFont(Font.BOLD));
    }

    /**
     * The parameter is a float, so deriveFont sets the point size; an int argument would pick the
     * style overload instead.
     */
    protected void setFontSize(final JComponent component, float size) {
        component.setFont(
                component.getFont().deriveFont(size));
    }

    /**
     * Unlike enableNextButton, this sets completion without firing the explicit pageComplete
     * change.
     */
    private void publishMode(Mode mode) {
        setupModel.setServerMode(mode);
        setPageComplete(true);
    }

    @Override
    public WizardPage getNextPage() {
        // Written as Mode.STANDALONE.equals(...), so a null mode falls through to the default next
        // page like integrated mode.
        if (Mode.STANDALONE.equals(setupModel.getServerMode())) {
            // With dedupe on, the encryption key is flagged as already generated and the wizard
            // skips straight to the security officer page; otherwise standalone goes to encryption
            // key creation.
            if (isDedupeEnabled()) {
                setupModel.setEncryptionKeyGenerated(true);
                return getWizard().getPage("setup.securityOfficerDetails");
            }
            return getWizard().getPage("encryptionKeyCreation");
        }
        return super.getNextPage();
    }

    /**
     * Used to determine the step in the setup wizard where you create the security officer.
     *
     * @return true if dedupe is enabled.
     */
    protected boolean isDedupeEnabled() {
        // Looks the service up from the Spring context and asks the server on every call, so
        // repeated Next clicks query it again.
        RemoteServerConfigurationService configService = ApplicationContextUtils.getBean(RemoteServerConfigurationService.class);
        String result = configService.getSystemSetting("system.dedupeEnabled");
        // Boolean.parseBoolean is true only for "true" in any letter case; null or any other value
        // gives false.
        return Boolean.parseBoolean(result);
    }
    
    /**
     * Uses a swing worker to perform AD resolution on startup.
     */
    private class ADDetectionWorker extends SwingWorker<ActiveDirectoryDetailsResolver.ActiveDirectoryDetails, Object> {
        /**
         * The same latch as the page's uiCreatedLatch, passed in by the constructor.
         */
        private CountDownLatch uiCreatedSignal;
   
        private ADDetectionWorker(CountDownLatch uiCreatedSignal) {
            // Checked only when assertions are enabled.
            assert uiCreatedSignal != null;
            this.uiCreatedSignal = uiCreatedSignal;
        }
        @Override
        protected ActiveDirectoryDetailsResolver.ActiveDirectoryDetails doInBackground() throws Exception {
            log.trace("Starting AD Detection...");
            // Runs on the worker thread, so a slow directory lookup does not block the Swing event
            // thread.
            ActiveDirectoryDetailsResolver.ActiveDirectoryDetails details = new ActiveDirectoryDetailsResolver().resolve();
            log.trace("Finished AD Detection...");
            try {
                // Waits without a timeout until createControl has built the panel; an interrupt or
                // other exception is swallowed and the resolved details are returned anyway.
                uiCreatedSignal.await();
            } catch (Exception e) {
                // there is not much to do if this blows up...
            }
            log.trace("Done waiting for component creation...");
            return details;
        }
   
        @Override
        protected void done() {
            log.trace("Obtaining AD detected result...");
            ActiveDirectoryDetailsResolver.ActiveDirectoryDetails details = null;
            try {
                
                // get() rethrows any failure from doInBackground, wrapped in an exception, which
                // the catch below logs.
                details = get();
            } catch (Exception e) {
                log.error("Unable to obtain ad detection result on swingworker", e);
                // On failure a details object built from two nulls takes its place, so the
                // isResolved() check below still has an object to test.
                details = new ActiveDirectoryDetailsResolver.ActiveDirectoryDetails(null, null);
            }
   
            if (details.isResolved()) {
                // Auto-selection happens only when no mode has been chosen yet, so a choice the
                // user made while detection ran is kept.
                if (setupModel.getServerMode() == null) {
                    log.debug("Auto-Selecting integrated mode ...");
                    // Selecting runs onSelection, which records INTEGRATED and hides the tip, so
                    // the tip is made visible only after this call; in the reverse order it would
                    // end up hidden.
                    getIntegratedCommand().setSelected(true);
                    getIntegratedTip().setVisible(true);
                    // The detected domain and host pre-fill the LDAP server model for the later
                    // integrated-mode pages.
                    setupModel.getLdapServerModel().setDomainName(details.getDomainName());
                    setupModel.getLdapServerModel().setLdapHostname(details.getHostName());
                    // Fires the explicit pageComplete change so the Next button reacts to the
                    // auto-selection.
                    enableNextButton();
                }
            }
        }
   
        
   
    }
}

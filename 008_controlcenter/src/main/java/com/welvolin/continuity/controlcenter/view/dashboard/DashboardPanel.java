/*
 * Builds the control center's Swing dashboard as a white JGoodies FormLayout panel, fed from a
 * DashboardModel. It stacks a getting-started banner, then system status and server activity side
 * by side, then backup status, then a storage row. DashboardPanel creates each section once in its
 * constructor through overridable factory methods, and later sends model updates to that section's
 * refresh method rather than rebuilding it. Links in the sections act by publishing application
 * events or running commands taken from the Spring rich client application context. A main method
 * shows the panel in a frame with sample models.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.client.common.util.JGradientPanel;
import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.license.LicenseMessageFormatter;
import com.welvolin.continuity.common.util.license.LicenseMessageRequest;
import com.welvolin.continuity.common.util.license.LicenseMessageResult;
import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedForm;
import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedModel;
import com.welvolin.continuity.controlcenter.gettingstarted.step.FinishStep;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.activity.DisplayActivityViewCommandExecutor;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.net.shared.BRSSessionIdentifier;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.ServerSessionSummary;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.report.UserEventDetails;
import com.welvolin.continuity.core.util.DurationFormatUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.TargetableActionCommand;
import org.springframework.richclient.factory.jide.JideButtonFactory;

/**
 * Outer dashboard container that owns one instance of each section panel and forwards partial
 * model updates to the matching section.
 */
public class DashboardPanel extends JPanel {
    /**
     * Kept for the create methods and for building the getting-started section; later updates
     * arrive as separate section models and do not replace this reference.
     */
    private DashboardModel dashboardModel;
    private GettingStartedPanel gettingStartedPanel;
    private SystemStatusPanel systemStatusPanel;
    private ActivityPanel activityPanel;
    private BackupStatusPanel backupStatusPanel;
    private StoragePanel storagePanel;
    /**
     * Colour set handed to the backup status and storage sections; other parts of this class read
     * colours from CompanyColorsLoader.get() instead.
     */
    private CompanyColors companyColors;

    /**
     * Image key used for the licence expiry line when the licence message is not informational;
     * also the public name other code can use for the same icon.
     */
    public static final String DASHBOARD_WARNING_ICON = "dashboard.systemStatus.warning";
    /**
     * Image key for the default bullet shown beside each system status line and for informational
     * licence messages.
     */
    public static final String DASHBOARD_BULLET_ICON = "dashboard.systemStatus.bullet";

    /**
     * The fields must be assigned before initComponent runs, because the create methods it calls
     * read dashboardModel and companyColors.
     */
    public DashboardPanel(DashboardModel dashboardModel, CompanyColors companyColors) {
        this.dashboardModel = dashboardModel;
        this.companyColors = companyColors;

        initComponent();
    }

    /**
     * Builds the section grid and places each section. Columns are two growing halves with a 10dlu
     * gap. Rows are banner, status/activity, a 10dlu gap, backup status, a 10dlu gap, and storage;
     * only the storage row grows into extra height.
     */
    private void initComponent() {
        // Columns "fill:pref:grow" give the left and right halves equal share of spare width.
        // Column 2 is only spacing, so spanning sections use xyw(1, row, 3) to cover both halves
        // and the gap.
        FormLayout formLayout = new FormLayout(
                "fill:pref:grow, 10dlu, fill:pref:grow",
                "fill:pref:none, fill:pref:none, 10dlu, fill:pref:none, 10dlu, fill:pref:grow"
        );

        setLayout(formLayout);
        setBackground(Color.white);

        CellConstraints cc = new CellConstraints();

        // create the various dashboard panels based on the dashboard model
        gettingStartedPanel = createGettingStartedPanel();
        // These factory methods are called from the superclass constructor. A subclass override
        // therefore runs before the subclass's own field initializers, which is why the demo in
        // main uses only captured locals in its override.
        systemStatusPanel = createSystemStatusPanel();
        activityPanel = createActivityPanel();
        backupStatusPanel = createBackupStatusPanel();
        // The storage section has no factory method, so subclasses cannot replace it the way they
        // can replace the other four.
        storagePanel = new StoragePanel(dashboardModel.getStorageModel(), companyColors);

        // The getting-started banner spans the full width in row 1. It still takes its grid cell
        // when hidden, but pref sizing of a non-visible component lets the row collapse.
        add(gettingStartedPanel, cc.xyw(1, 1, 3));
        add(systemStatusPanel, cc.xy(1, 2));
        add(activityPanel, cc.xy(3, 2));
        add(backupStatusPanel, cc.xyw(1, 4, 3));
        add(storagePanel, cc.xyw(1, 6, 3));
    }

    protected GettingStartedPanel createGettingStartedPanel() {
        return new GettingStartedPanel(dashboardModel);
    }

    protected SystemStatusPanel createSystemStatusPanel() {
        return new SystemStatusPanel(dashboardModel.getSystemStatusModel());
    }


    protected ActivityPanel createActivityPanel() {
        return new ActivityPanel(dashboardModel.getActivityModel());
    }

    protected BackupStatusPanel createBackupStatusPanel() {
        return new BackupStatusPanel(dashboardModel.getBackupStatusModel(), companyColors);
    }

    /**
     * Passes a fresh system status model straight to the existing section, which rewrites its four
     * labels in place.
     */
    public void updateSystemStatusPanel(SystemStatusModel systemStatusModel) {
        systemStatusPanel.refresh(systemStatusModel);
    }

    public void updateBackupStatusPanel(BackupStatusModel backupStatusModel) {
        backupStatusPanel.refresh(backupStatusModel);
    }

    public void updateStoragePanel(StorageModel storageModel) {
        storagePanel.refresh(storageModel);
    }

    public void updateActivityPanel(ActivityModel activityModel) {
        activityPanel.refresh(activityModel);
    }

    /**
     * Only flips the block/unblock link caption. The caption is also what the link's click handler
     * reads to decide whether to block or unblock.
     */
    public void updateBlockLink(boolean serverBlocked) {
        activityPanel.refreshBlockLink(serverBlocked);
    }

    /**
     * Banner section at the top of the dashboard that hosts the getting-started form. Its
     * visibility follows DashboardModel.isShowGettingStarted().
     */
    public static class GettingStartedPanel extends TitledPane {
        private GettingStartedForm gettingStartedForm;

        public GettingStartedPanel(DashboardModel dashboardModel) {
            // Passes the localized title and three images, loaded by their getting-started title
            // pane keys, to the TitledPane constructor.
            super(ViewUtil.getMessage("dashboardEditor.getting.started"),
                    new ImageIcon(ViewUtil.getImage("dashboard.gettingStarted.titlePane.start")),
                    new ImageIcon(ViewUtil.getImage("dashboard.gettingStarted.titlePane.repeat")),
                    new ImageIcon(ViewUtil.getImage("dashboard.gettingStarted.titlePane.end"))
            );

            // Subclasses may override addGettingStartedForm to add nothing (the demo in main does
            // this). In that case gettingStartedForm stays null and the title binding below is
            // skipped.
            addGettingStartedForm(dashboardModel.getGettingStartedModel());

            if (gettingStartedForm != null) {
                // Binds the title label to the form's "title" property, so the banner heading
                // follows the form model rather than staying fixed.
                gettingStartedForm.getBindingFactory().bindControl(getTitleLabel(), "title");
            }
            // Sets the initial visibility from the model. Later changes come through
            // DashboardPanel.showHideGettingStartedPanel.
            setVisible(dashboardModel.isShowGettingStarted());

            getTitleLabel().setForeground(CompanyColorsLoader.get().getColor("getting.started.title"));
        }

        /**
         * Supplies the title-bar component: the hide command's button, restyled as a white
         * hyperlink so it reads on the banner background.
         */
        protected JComponent createTitleComponent() {
            JideButton hideButton = createHideButton();
            hideButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
            hideButton.setForeground(Color.WHITE);

            return hideButton;
        }

        /**
         * Puts the form inside a vertical gradient panel with a one-pixel partial line border and
         * 8dlu margins on the left, top and bottom. That panel is then wrapped in an outer panel
         * that adds 10dlu of space underneath, separating the banner from the row below.
         */
        protected void addGettingStartedForm(GettingStartedModel gettingStartedModel) {
            FormLayout formLayout = new FormLayout("8dlu,fill:pref:grow",
                    "8dlu,fill:pref:grow,8dlu");

            JGradientPanel contentPane = new JGradientPanel();
            contentPane.setLayout(formLayout);
            contentPane.setGradientDirection(JGradientPanel.GradientDirection.VERTICAL);
            contentPane.setColor1(CompanyColorsLoader.get().getColor("getting.started.background.start"));
            contentPane.setColor2(CompanyColorsLoader.get().getColor("getting.started.background.end"));
            contentPane.setBorder(new PartialLineBorder(CompanyColorsLoader.get().getColor("getting.started.border"), 1, true));

            CellConstraints cc = new CellConstraints();

            // Stores the form in the field so the constructor can bind the title to it after this
            // method returns.
            gettingStartedForm = new GettingStartedForm(gettingStartedModel);
            contentPane.add(gettingStartedForm.getControl(), cc.xy(2, 2));

            // wrap the content pane in a panel that adds padding below it
            JPanel panelIncludingPadding = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow, 10dlu"));
            panelIncludingPadding.add(contentPane, new CellConstraints().xy(1, 1));

            addContentPane(panelIncludingPadding);
        }

        /**
         * Allows sub classes to return their own, implementation specific "hide" button
         */
        protected JideButton createHideButton() {
            // Looks up the hide command bean by name. A bean of another type throws
            // ClassCastException, and so does a factory that does not return a JideButton.
            TargetableActionCommand command =
                    (TargetableActionCommand) Application.instance().getApplicationContext().getBean("gettingStartedHideViewCommand");

            return (JideButton) command.createButton(new JideButtonFactory());
        }
    }

    /**
     * Shows four bulleted status lines in a 2x2 grid with 8dlu margins: the server connection,
     * seat counts, the licence expiry line and the disabled user count.
     */
    public static class SystemStatusPanel extends DashboardTitledPane {

        private StyledLabel serverNameLabel;

        private StyledLabel licensedUsersLabel;

        private StyledLabel licensedExpiryDateLabel;

        private StyledLabel disabledUsersLabel;

        public SystemStatusPanel(SystemStatusModel systemStatusModel) {
            super(ViewUtil.getMessage("dashboardPanel.system.status"));

            FormLayout formLayout = new FormLayout("8dlu,fill:pref:grow, fill:pref:grow, 8dlu",
                    "8dlu,pref,8dlu,pref,8dlu");
            JPanel contentPane = new JPanel(formLayout);

            CellConstraints cc = new CellConstraints();

            // All four labels start with the bullet icon. Only the licence expiry label has its
            // icon changed later, by LicenseExpiryFormatter during refresh.
            serverNameLabel = createStyledLabel();
            licensedUsersLabel = createStyledLabel();
            licensedExpiryDateLabel = createStyledLabel();
            disabledUsersLabel = createStyledLabel();

            contentPane.add(serverNameLabel, cc.xy(2, 2));
            contentPane.add(licensedUsersLabel, cc.xy(3, 2));
            contentPane.add(licensedExpiryDateLabel, cc.xy(2, 4));
            contentPane.add(disabledUsersLabel, cc.xy(3, 4));

            addContentPane(contentPane);

            // Fills the labels right away, so the pane never shows empty text.
            refresh(systemStatusModel);
        }

        //  Create a StyledLabel from Jide with bullet icon
        private StyledLabel createStyledLabel() {
            StyledLabel styledLabel = new StyledLabel();
            styledLabel.setIcon(new ImageIcon(ViewUtil.getImage(DashboardPanel.DASHBOARD_BULLET_ICON)));
            styledLabel.setIconTextGap(10);

            return styledLabel;
        }

        /**
         * Rewrites all four lines using StyledLabel markup, where "{value:bold}" prints value in
         * bold. Localized message text is joined into the format string before String.format fills
         * the values. For example, seat counts 10 and 90 give "{10:bold} <active users with>
         * {90:bold} <licenses available>".
         */
        public void refresh(SystemStatusModel systemStatusModel) {
            StyledLabelBuilder.setStyledText(serverNameLabel, String.format(ViewUtil.getMessage("dashboardPanel.connected.to") +" {%s:bold}", systemStatusModel.getServerName()));
            StyledLabelBuilder.setStyledText(licensedUsersLabel, String.format("{%s:bold} " + ViewUtil.getMessage("dashboardPanel.active.users.with") + " {%s:bold} " + ViewUtil.getMessage("dashboardPanel.licenses.available"),  systemStatusModel.getNumberOfActiveSeats(), systemStatusModel.getNumberOfAvailableSeats()));
            // formatLicenseInfo also swaps this label's icon to bullet or warning as a side
            // effect, so icon and text are updated together.
            StyledLabelBuilder.setStyledText(licensedExpiryDateLabel, LicenseExpiryFormatter.formatLicenseInfo(licensedExpiryDateLabel, systemStatusModel.getLicenseModel()));
            StyledLabelBuilder.setStyledText(disabledUsersLabel, String.format("{%s:bold} " + ViewUtil.getMessage("dashboardPanel.users.disabled"), systemStatusModel.getNumberOfDisabledUsers()));
        }
    }

    /**
     * Backup status section. Its title holds how long ago the backup data was produced, and its
     * body is a single ProtectionFactorPanel.
     */
    public static class BackupStatusPanel extends DashboardTitledPane {

        private ProtectionFactorPanel protectionFactorPanel;

        public BackupStatusPanel(BackupStatusModel backupStatusModel, CompanyColors companyColor) {
            // The title is computed once here and again on each refresh. It reflects the time of
            // the last refresh, not a running clock.
            super(getBackupStatusTitle(backupStatusModel));

            FormLayout formLayout = new FormLayout("fill:pref:grow",
                    "fill:pref:grow");
            JPanel contentPane = new JPanel(formLayout);

            CellConstraints c = new CellConstraints();

            protectionFactorPanel = new ProtectionFactorPanel(backupStatusModel, companyColor);
            contentPane.add(protectionFactorPanel, c.xy(1, 1));

            addContentPane(contentPane);
        }

        /**
         * The title-bar Refresh link publishes UpdateBackupStatusEvent. In the anonymous listener,
         * "this" is the listener itself, so the listener is what the event carries as its source,
         * not the panel.
         */
        protected JComponent createTitleComponent() {
            return createLinkButton(ViewUtil.getMessage("dashboardPanel.refresh"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Application.instance().getApplicationContext().publishEvent(new UpdateBackupStatusEvent(this));
                }
            });
        }

        private JideButton createLinkButton(String caption, ActionListener actionListener) {
            final JideButton jideButton = new JideButton(caption);
            jideButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
            jideButton.setForeground(CompanyColorsLoader.get().getColor("dashboard.refresh.text"));
            jideButton.addActionListener(actionListener);

            return jideButton;
        }


        /**
         * Fills the "backup.status.0" message with the "as at ... ago" phrase. When the phrase is
         * empty, the title becomes the message with an empty argument.
         */
        private static String getBackupStatusTitle(BackupStatusModel backupStatusModel) {
            return ViewUtil.getMessage("backup.status.0", new Object[]{getHoursSinceLastBackup(backupStatusModel)});
        }

        /**
         * Returns the localized elapsed-time phrase from the model's run date to now, not a raw
         * hour count. runDate must be non-null, since getTime is called on it directly. If
         * DurationFormatUtils yields an empty string, for instance when no unit is large enough to
         * show, an empty phrase is returned instead of "as at  ago".
         */
        private static String getHoursSinceLastBackup(BackupStatusModel backupStatusModel) {
            Date runDate = backupStatusModel.getRunDate();
            Date currentDate = new Date();

            String duration =  DurationFormatUtils.formatDuration(runDate.getTime(), currentDate.getTime(), Locale.getDefault());

            return duration.isEmpty() ? "" : ViewUtil.getMessage("as.at.0.ago", new Object[]{duration});

        }

        /**
         * Recomputes the title against the current time before refreshing the protection panel, so
         * a refresh also updates the elapsed time shown.
         */
        public void refresh(BackupStatusModel backupStatusModel) {
            setTitle(getBackupStatusTitle(backupStatusModel));

            protectionFactorPanel.refresh(backupStatusModel);
        }
    }

    /**
     * Server activity section. It shows the active session count with a tooltip of usernames, View
     * and Block/Unblock links, and free storage for containers and database.
     */
    public static class ActivityPanel extends DashboardTitledPane {

        /**
         * BLOCK and UNBLOCK are resolved once, when the class loads. The click handler compares
         * the link text against BLOCK, so the caption must always be set from these constants.
         */
        public static final String BLOCK = ViewUtil.getMessage("dashboardPanel.block");
        public static final String UNBLOCK = ViewUtil.getMessage("dashboardPanel.unblock");

        private StyledLabel sessionsLabel;

        private StyledLabel containersDataFreeSpaceLabel;

        private JideButton blockLink;

        private JideButton viewLink;


        /**
         * The grid has an 8dlu left margin, the session label, a 4dlu gap, the View link, a 2dlu
         * gap and the growing Block link. The storage line in row 4 spans columns 2 to 6. Rows 6
         * and 8 are reserved but left empty here.
         */
        public ActivityPanel(ActivityModel activityModel) {
            super(getActivityTitle(activityModel));

            FormLayout formLayout = new FormLayout("8dlu,fill:pref:none,4dlu,fill:min:none,2dlu,left:min:grow",
                    "8dlu,pref,8dlu,pref,8dlu,pref,8dlu,pref");

            JPanel contentPane = new JPanel(formLayout);

            CellConstraints c = new CellConstraints();

            // All components that refresh writes to (sessionsLabel, blockLink,
            // containersDataFreeSpaceLabel) must exist before refresh is called on the next lines.
            sessionsLabel = createStyledLabel();
            blockLink = createBlockLink(activityModel.isServerBlocked());
            viewLink = createViewLink();
            containersDataFreeSpaceLabel = createStyledLabel();

            refresh(activityModel);

            contentPane.add(sessionsLabel, c.xy(2, 2));
            contentPane.add(viewLink, c.xy(4, 2));
            contentPane.add(blockLink, c.xy(6, 2));
            contentPane.add(containersDataFreeSpaceLabel, c.xyw(2, 4, 5));

            addContentPane(contentPane);
        }


        /**
         * The View link resolves DisplayActivityViewCommandExecutor from the application context
         * on each click, not once at creation.
         */
        public JideButton createViewLink() {
            final JideButton viewLink = new JideButton(ViewUtil.getMessage("dashboardPanel.view"));

            viewLink.setButtonStyle(JideButton.HYPERLINK_STYLE);
            viewLink.setForeground(new Color(0x1C6EB8));

            // Underlining needs a TextAttribute map, because deriveFont(int) only changes the
            // style. The font is made bold first and then underlined.
            Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
            textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            viewLink.setFont(viewLink.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));

            viewLink.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DisplayActivityViewCommandExecutor displayActivityViewCommandExecutor =
                            ApplicationContextUtils.getBean(DisplayActivityViewCommandExecutor.class);
                    displayActivityViewCommandExecutor.execute();
                }
            });

            return viewLink;
        }

        /**
         * The click handler decides its action from the current caption. On BLOCK it asks for
         * confirmation and publishes BlockServerSessionsEvent only if the user confirms. On
         * UNBLOCK it publishes UnblockServerSessionsEvent at once, without asking. The caption
         * itself changes only when refresh or refreshBlockLink runs.
         */
        public JideButton createBlockLink(boolean isServerBlocked) {
            final JideButton blockLink = new JideButton(isServerBlocked ? UNBLOCK : BLOCK);

            blockLink.setButtonStyle(JideButton.HYPERLINK_STYLE);
            blockLink.setForeground(new Color(0x1C6EB8));

            Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
            textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            blockLink.setFont(blockLink.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));

            blockLink.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (blockLink.getText().equals(BLOCK)) {
                        String title = ViewUtil.getMessage("dashboard.blockConnections.prompt.title");
                        String message = ViewUtil.getMessage("dashboard.blockConnections.prompt.message");
                        ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(
                                title, message) {
                            @Override
                            protected Dimension getPreferredSize() {
                                // Fixed preferred size for the confirmation dialog, 450 by 80.
                                return new Dimension(450, 80);
                            }

                            protected void onConfirm() {
                                Application.instance().getApplicationContext().publishEvent(new BlockServerSessionsEvent(this));
                            }

                            // Renames the finish and cancel commands to the block and cancel
                            // labels, and returns them in the order their buttons appear.
                            protected Object[] getCommandGroupMembers() {
                                this.getFinishCommand().setLabel(ViewUtil.getMessage("dashboardPanel.block.label"));
                                this.getCancelCommand().setLabel(ViewUtil.getMessage("dashboardPanel.cancel.label"));
                                return new AbstractCommand[]{this.getFinishCommand(), this.getCancelCommand()};
                            }
                        };
                        dlg.showDialog();
                    }
                    else {
                        Application.instance().getApplicationContext().publishEvent(new UnblockServerSessionsEvent(this));
                    }
                }
            });

            return blockLink;
        }

        /**
         * Called through DashboardPanel.updateBlockLink when the block state changes without a
         * full activity refresh.
         */
        public void refreshBlockLink(boolean serverBlocked) {
            blockLink.setText(serverBlocked ? UNBLOCK : BLOCK);
        }

        protected JComponent createTitleComponent() {
            return createRefreshButton();
        }

        //Create JideButton (hyperlink style)
        protected JideButton createRefreshButton() {
            return createLinkButton(ViewUtil.getMessage("dashboardPanel.refresh"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Application.instance().getApplicationContext().publishEvent(new RefreshActivityEvent(this));
                }
            });
        }

        private JideButton createLinkButton(String caption, ActionListener actionListener) {
            final JideButton jideButton = new JideButton(caption);
            jideButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
            jideButton.setForeground(CompanyColorsLoader.get().getColor("dashboard.refresh.text"));
            jideButton.addActionListener(actionListener);

            return jideButton;
        }

        /**
         * The model argument is not used; the title is always the same localized "server activity"
         * text.
         */
        private static String getActivityTitle(ActivityModel activityModel) {
            return ViewUtil.getMessage("dashboardPanel.server.activity");
        }

        private StyledLabel createStyledLabel() {
            StyledLabel styledLabel = new StyledLabel();
            styledLabel.setIcon(new ImageIcon(ViewUtil.getImage("dashboard.activity.bullet")));
            styledLabel.setIconTextGap(10);

            return styledLabel;
        }

        /**
         * Rewrites the title, the session line and tooltip, the block caption and the storage line
         * from one ActivityModel. The server summary must be non-null.
         */
        public void refresh(ActivityModel activityModel) {
            setTitle(getActivityTitle(activityModel));

            ServerSessionSummary serverSessionSummary = activityModel.getServerSummary();
            long containersDataFreeSpace = activityModel.getContainersDataFreeSpace();
            long containersDatabaseFreeSpace = activityModel.getContainersDatabaseFreeSpace();
            activityModel.getServerReservedDiskSpace();
            boolean serverBlocked = activityModel.isServerBlocked();

            List<ServerSession> activeSessions = serverSessionSummary.activeSessions();

            StringBuilder sb = new StringBuilder();

            sb.append(ViewUtil.getMessage("dashboardPanel.users"));

            // Builds the tooltip from the users prefix plus at most three usernames. With five
            // sessions A to E: after A and B, ", " is added because count is below the size. After
            // C, count hits 3 with more than three sessions, so "..." is added and the loop stops,
            // giving "A, B, C, ...". With exactly three sessions no trailing comma or ellipsis
            // appears.
            int count = 0;
            for (ServerSession activeSession : activeSessions) {
                // add the first 3 names as a tool tip
                BRSSessionIdentifier sessionIdentifier = (BRSSessionIdentifier) activeSession.getSessionIdentifier();

                sb.append(sessionIdentifier.getUsername());

                count++;

                if (count < activeSessions.size()) {
                    sb.append(", ");
                }

                if (count == 3) {
                    if (activeSessions.size() > 3) {

                        sb.append("...");

                        break;
                    }
                }
            }

            blockLink.setText(serverBlocked ? UNBLOCK : BLOCK);

            // The bold count comes from numberOfActiveSessions(), not from the size of the list
            // used for the tooltip.
            StyledLabelBuilder.setStyledText(sessionsLabel, String.format("{%d:bold} " + ViewUtil.getMessage("dashboardPanel.active.sessions"), serverSessionSummary.numberOfActiveSessions()));
            // A null tooltip clears it, so an empty session list shows no tooltip rather than the
            // bare prefix.
            sessionsLabel.setToolTipText(activeSessions.isEmpty() ? null : sb.toString());

            String containersMessage;

            boolean samePartition = activityModel.isSamePartitionForContainersAndDatabase();

            // When containers and database are on different partitions, free space is shown for
            // both (data, then db). When they share one partition, only the data free space is
            // shown, since both figures would describe the same disk.
            if (!samePartition){
                containersMessage = String.format("{%s:bold} " + ViewUtil.getMessage("dashboardPanel.data") +  " ({%s:bold} db) " + ViewUtil.getMessage("dashboardPanel.available.storage"), FileUtil.byteCountToDisplaySize(containersDataFreeSpace, 2),  FileUtil.byteCountToDisplaySize(containersDatabaseFreeSpace, 2));
            } else {
                containersMessage = String.format("{%s:bold} " + ViewUtil.getMessage("dashboardPanel.available.storage"), FileUtil.byteCountToDisplaySize(containersDataFreeSpace, 2));
            }
            StyledLabelBuilder.setStyledText(containersDataFreeSpaceLabel, containersMessage);

        }
    }

    /**
     * Storage row. A usage view in a fixed 350px column and a savings view that takes the rest of
     * the width, 15px apart. It is not opaque, so the dashboard's white background shows between
     * them.
     */
    private static class StoragePanel extends JPanel {
        private StorageUsageView usageView;
        private StorageSavingView savingView;

        private StoragePanel(StorageModel storageModel, CompanyColors companyColors) {
            FormLayout formLayout = new FormLayout("fill:350px, 15px, fill:min:grow", "fill:pref:grow");
            setLayout(formLayout);
            setOpaque(false);

            CellConstraints cc = new CellConstraints();

            // One border instance is created and set on both views.
            Border border = new PartialLineBorder(companyColors.getColor("dashboard.section.border"), 1, true);

            usageView = new StorageUsageView(storageModel);
            savingView = new StorageSavingView(storageModel);

            usageView.setBorder(border);
            savingView.setBorder(border);

            add(usageView, cc.xy(1, 1));
            add(savingView, cc.xy(3, 1));
        }

        public void refresh(StorageModel storageModel) {
            usageView.refresh(storageModel);
            savingView.refresh(storageModel);
        }
    }

    /**
     * Titled wrapper that puts a StorageUsagePanel under the storage usage heading and forwards
     * refreshes to it.
     */
    private static class StorageUsageView extends DashboardTitledPane {
        private StorageUsagePanel storageUsagePanel;

        private StorageUsageView(StorageModel storageModel) {
            super(ViewUtil.getMessage("dashboardPanel.storage.usage"));

            storageUsagePanel = new StorageUsagePanel(storageModel);

            addContentPane(storageUsagePanel);
        }

        public void refresh(StorageModel storageModel) {
            storageUsagePanel.refresh(storageModel);
        }
    }

    /**
     * Converts a LicenseModel into a StyledLabel message and chooses the label's icon to match.
     */
    private static class LicenseExpiryFormatter {
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMMMMMM yyyy", Locale.getDefault());

        public static String formatLicenseInfo(StyledLabel styledLabel, LicenseModel licenseModel) {
            // An absent licence state counts as unactivated. An absent licence type makes the
            // licence count as neither trial nor commercial.
            boolean unactivated = (licenseModel.getLicenseState() == null || licenseModel.getLicenseState().isUnactivated());
            // license type may be null
            boolean trialLicence = licenseModel.getLicenseType() != null && licenseModel.getLicenseType().isTrial();
            boolean commercialLicence = licenseModel.getLicenseType() != null && licenseModel.getLicenseType().isCommercial();

            LicenseMessageRequest request = new LicenseMessageRequest(
                    licenseModel.isLicenseConfigured(), licenseModel.getLicenseExpiryDate(), unactivated, trialLicence, commercialLicence);

            // Passes StyledLabel's bold markup delimiters to the formatter, so the message it
            // returns can go straight to StyledLabelBuilder.setStyledText.
            LicenseMessageResult result = new LicenseMessageFormatter("{", ":bold}").formatLicenseExpiryDisplayMessage(request);

            // Informational results keep the bullet icon; any other result shows the warning icon.
            String icon = result.isInformation() ? DASHBOARD_BULLET_ICON : DASHBOARD_WARNING_ICON;
            setIcon(styledLabel, icon);

            return result.getMessage();
        }

        private static void setIcon(StyledLabel styledLabel, String iconPath) {
            styledLabel.setIcon(new ImageIcon(ViewUtil.getImage(iconPath)));
        }
    }

    /**
     * Standalone demo. It installs the JIDE look and feel before any component is created, then
     * builds and shows the dashboard on the event dispatch thread using sample models.
     */
    public static void main(String[] args) {
        LookAndFeelFactory.installDefaultLookAndFeel();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame(ViewUtil.getMessage("dashboardEditor.dashboard"));

                frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // pack() below resizes the frame to its preferred size, replacing this 1024x768
                // size.
                frame.setSize(1024, 768);

                ValidationResult validationResult = new ValidationResult();
                validationResult.licenseValid();
                LicenseModel licenseModel = new LicenseModel(LicenseSummary.createLicenseSummary("12345", "Acme Corp.", 100, 10, 90, new Date(), new Date(), 100, validationResult, 3, 1, null));
                // Sample status model built around a licence summary whose validation result was
                // marked valid just above.
                SystemStatusModel systemStatusModel = new SystemStatusModel("default", licenseModel, 0L);

                final DashboardModel model = createDashboardModel(systemStatusModel);

                // The anonymous subclass overrides createGettingStartedPanel, which runs during
                // the DashboardPanel constructor. It reads only the captured final local model.
                frame.setContentPane(new DashboardPanel(model, CompanyColorsLoader.get()) {
                    protected GettingStartedPanel createGettingStartedPanel() {
                        return new GettingStartedPanel(model) {
                            // An empty override leaves the banner without a form. This also makes
                            // the constructor skip its title binding, because gettingStartedForm
                            // stays null.
                            protected void addGettingStartedForm(GettingStartedModel gettingStartedModel) {
                            }

                            // A plain button replaces the command bean lookup, so the demo needs
                            // no gettingStartedHideViewCommand in the application context.
                            protected JideButton createHideButton() {
                                JideButton hideButton = new JideButton(ViewUtil.getMessage("dashboardPanel.hide"));
                                return hideButton;
                            }
                        };
                    }
                });

                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /**
     * Builds the sample DashboardModel for main from one instance of each section model. The
     * getting-started model is set to standalone mode with its step already at the finish step.
     */
    private static DashboardModel createDashboardModel(SystemStatusModel systemStatusModel) {
        ServerProtectionSummary serverProtectionSummary = createServerProtectionSummary();
        BackupStatusModel backupStatusModel = new BackupStatusModel(serverProtectionSummary);

        ActivityModel activityModel = new ActivityModel(createServerSessionSummary(), -1, -1, -1, "C:", "C:", true, false);

        GettingStartedModel gettingStartedModel = new GettingStartedModel(Mode.STANDALONE);
        gettingStartedModel.setStep(new FinishStep(null));

        StorageModel storageModel = new StorageModel(500, 200, 150, 850, 160, 10, 90, true);

        return new DashboardModel(systemStatusModel, backupStatusModel, gettingStartedModel, activityModel, storageModel);
    }

    /**
     * Sample session summary with exactly one active session, so the demo tooltip holds a single
     * username with no separator.
     */
    private static ServerSessionSummary createServerSessionSummary() {
        ServerSession serverSession = new ServerSession(new BRSSessionIdentifier("bob", 0L), new Date());
        return new ServerSessionSummary(Arrays.asList(serverSession));
    }

    /**
     * Sample protection summary with a protection range of 3 and fifteen users. Some users have
     * several backup events, some have one, and some have none, so the protection panel has varied
     * data to show.
     */
    private static ServerProtectionSummary createServerProtectionSummary() {

        return ServerProtectionSummary
                .builder()
                .forProtectionRange(3)
                .forDate(new Date())
                .addUserProtectionSummary(1, "bob", 2, "Development", new Date(), createEvent(BackupSessionEventReason.SUCCESSFUL), createEvent(BackupSessionEventReason.CONNECTION_LOST))
                .addUserProtectionSummary(2, "mary", 2, "Development", new Date(), createEvent(BackupSessionEventReason.ABORTED))
                .addUserProtectionSummary(3, "peter", 3, "Finance", null, createEvent(BackupSessionEventReason.SUCCESSFUL))
                .addUserProtectionSummary(4, "paul", 3, "Finance", null, createEvent(BackupSessionEventReason.CONNECTION_LOST))
                .addUserProtectionSummary(5, "jack", 4, "QA", null, createEvent(BackupSessionEventReason.SUCCESSFUL))
                .addUserProtectionSummary(6, "john", 4, "QA", null, createEvent(BackupSessionEventReason.CONNECTION_LOST))
                .addUserProtectionSummary(7, "jill", 4, "QA",  null, createEvent(BackupSessionEventReason.CONNECTION_LOST))
                .addUserProtectionSummary(8, "jane", 5, "Marketing", null, createEvent(BackupSessionEventReason.ABORTED), createEvent(BackupSessionEventReason.ERROR))
                .addUserProtectionSummary(9, "joe", 5, "Marketing", null)
                .addUserProtectionSummary(10, "x1", 6, "g1", null)
                .addUserProtectionSummary(11, "x2", 7, "g2", null)
                .addUserProtectionSummary(12, "x3", 8, "g3", null)
                .addUserProtectionSummary(13, "x4", 9, "g4", null)
                .addUserProtectionSummary(14, "x5", 10, "g5", null)
                .addUserProtectionSummary(15, "x6", 11, "g6", null)
               .build();

    }

    /**
     * Wraps an event reason with the current time as a UserEventDetails for the sample data.
     */
    private static UserEventDetails createEvent(BackupSessionEventReason backupSessionEventReason) {
        return new UserEventDetails(backupSessionEventReason, new Date());
    }

    /**
     * Applies the model's show flag to the banner on the event dispatch thread. It runs
     * immediately when already on that thread; otherwise it is queued with invokeLater, and the
     * flag is then read when the queued task runs rather than when the call is made.
     */
    public void showHideGettingStartedPanel(final DashboardModel dashboardModel) {

        if (SwingUtilities.isEventDispatchThread()) {
            gettingStartedPanel.setVisible(dashboardModel.isShowGettingStarted());
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    gettingStartedPanel.setVisible(dashboardModel.isShowGettingStarted());
                }
            });
        }

    }

}

/*
 * Dashboard editor for the control center. initialize takes a DashboardModel, resolves the next
 * getting-started step, builds the DashboardPanel and publishes an event to show the dashboard
 * options panel. The on* handlers keep the panel current. Backup status and activity are reloaded
 * in SwingWorkers that show a shared progress dialog, fetch from the remote services off the event
 * thread, store new sub-models in DashboardModel and then update the panel. License, user,
 * protection-range, block and configuration changes update the panel directly. Getting-started
 * visibility combines the model's show flag with the server settings gettingStarted.reset and
 * gettingStarted.hidden. All @Required services must be injected before initialize.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayPoliciesEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedDisplayStatus;
import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedModel;
import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedStepResolver;
import com.welvolin.continuity.controlcenter.gettingstarted.step.Step;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.license.LicenseChangeEvent;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.controlcenter.view.user.DashboardOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.report.DashboardStatisticsSummary;
import com.welvolin.continuity.core.store.StorageSummary;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.awt.Color;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.richclient.application.Application;

public class DashboardEditor extends AbstractHeaderEditor {

    /**
     * One dialog is shared by all workers. It is null while hidden, because hideProgressDialog
     * clears it, so the next show creates a fresh dialog.
     */
    private ProgressDialog progressDialog;

    private DashboardModel dashboardModel;

    private DashboardPanel dashboardPanel;

    private RemoteAdminService adminService;

    private RemoteLicenseService licenseService;

    private RemoteUserService userService;

    private RemoteReportingService reportingService;

    private RemoteServerConfigurationService serverConfigurationService;

    private GettingStartedStepResolver gettingStartedStepResolver;

    private DashboardOptionsPanel dashboardOptionsPanel;

    private CompanyColors companyColors;

    public DashboardEditor() {
        super(false);
    }

    @Required
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Required
    public void setAdminService(RemoteAdminService adminService) {
        this.adminService = adminService;
    }

    @Required
    public void setLicenseService(RemoteLicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Required
    public void setReportingService(RemoteReportingService reportingService) {
        this.reportingService = reportingService;
    }

    @Required
    public void setGettingStartedStepResolver(GettingStartedStepResolver gettingStartedStepResolver) {
        this.gettingStartedStepResolver = gettingStartedStepResolver;
    }

    @Required
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    @Required
    public void setDashboardOptionsPanel(DashboardOptionsPanel dashboardOptionsPanel) {
        this.dashboardOptionsPanel = dashboardOptionsPanel;
    }

    @Required
    public void setCompanyColors(CompanyColors companyColors) {
        this.companyColors = companyColors;
    }

    /**
     * The cast throws ClassCastException if the editor object is not a DashboardModel. The step is
     * resolved before the panel exists, so resolveNextGettingStartedStep skips its panel update.
     * The panel is then built from a model whose step is already resolved.
     */
    public void initialize(Object editorObject) {
        dashboardModel = (DashboardModel) editorObject;
        this.resolveNextGettingStartedStep();
        dashboardPanel = new DashboardPanel(dashboardModel, companyColors);
        // Empty border of 10 pixels left and right and 6 pixels at the bottom, with none at the
        // top.
        dashboardPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));

        // Publish an event so that the DashboardOptions panels gets displayed.
        this.getApplicationContext().publishEvent(new DisplayOptionsEvent(this, this.dashboardOptionsPanel));
    }

    @Override
    public String getDisplayName() {
        return ViewUtil.getMessage("dashboardEditor.dashboard");
    }

    @Override
    public JComponent getControl() {
        // Sets a white background on the container returned by the superclass on every call.
        JComponent contentPane = super.getControl();
        contentPane.setBackground(Color.WHITE);
        return contentPane;
    }

    /**
     * @see AbstractHeaderEditor#getContentControl()
     */
    @Override
    public JComponent getContentControl() {
        // Builds a new scroll pane around the same dashboard panel on each call. The unit
        // increment of 10 sets how many pixels one scroll-arrow step moves.
        JScrollPane scrollPane = new JScrollPane(dashboardPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        return scrollPane;
    }

    /**
     * @return the icon to be used in the header.
     */
    @Override
    protected Icon getHeaderIcon() {
        ImageIcon headerIcon = new ImageIcon(ViewUtil.getImage("dashboard"));
        return headerIcon;
    }

    /**
     * @return the text to be used in the header.
     */
    @Override
    public String getHeaderText() {
        return ViewUtil.getMessage("dashboard.editor.heading");
    }

    /**
     * Returns the component displayed at the right hand side of the header
     * panel in the search component area.
     * 
     * @return a logo label if the <code>dashboard.show.logo</code> system
     *         property is true, otherwise <code>null</code>.
     */
    @Override
    protected JComponent getSearchComponent() {
        // Boolean.parseBoolean gives false for an unset property or any value other than "true" in
        // any case, so the logo appears only when the property is explicitly true.
        if (Boolean.parseBoolean(System.getProperty("dashboard.show.logo"))) {
            JLabel logoLabel = new JLabel(new ImageIcon(ViewUtil.getImage("dashboard.logo")));
            return logoLabel;
        }
        return null;
    }

    /**
     * Uses the same message key as getDisplayName, so the id and the display name are the same
     * text.
     */
    public String getId() {
        return ViewUtil.getMessage("dashboardEditor.dashboard");
    }

    /**
     * Passes false, so the worker reads the statistics the reporting service already holds without
     * asking it to recompute them first.
     */
    public void onRefreshBackupStatus(RefreshBackupStatusEvent refreshBackupStatusEvent) {
        SwingWorker<BackupStatusModel, Integer> backupStatusSw = new BackupStatusModelProgressSwingWorker(false);
        backupStatusSw.execute();
    }

    /**
     * Passes true, so the reporting service recomputes the dashboard statistics before the summary
     * is read.
     */
    public void onUpdateBackupStatus(UpdateBackupStatusEvent updateBackupStatusEvent) {
        SwingWorker<BackupStatusModel, Integer> backupStatusSw = new BackupStatusModelProgressSwingWorker(true);
        backupStatusSw.execute();
    }

    public void onRefreshActivity(RefreshActivityEvent refreshActivityEvent) {
        SwingWorker<ActivityModel, Integer> backupStatusSw = new ActivityModelProgressSwingWorker();
        backupStatusSw.execute();
    }

    /**
     * Runs synchronously on the calling thread. The existing SystemStatusModel is updated in place
     * and redrawn. The reset-step flag is set before resolveNextGettingStartedStep so the resolver
     * sees it.
     */
    public void onLicenseChange(LicenseChangeEvent licenseChangeEvent) {
        LicenseSummary licenseSummary = this.licenseService.retrieveLicense();
        SystemStatusModel oldSystemStatusModel = this.dashboardModel.getSystemStatusModel();
        oldSystemStatusModel.setLicenseModel(new LicenseModel(
                licenseSummary));
        this.dashboardPanel.updateSystemStatusPanel(oldSystemStatusModel);
        this.dashboardModel.getGettingStartedModel().setResetStepProcessing(true);
        resolveNextGettingStartedStep();
    }

    /**
     * Reloads both the license and the deactivated-user count, because the license summary shown
     * may depend on user counts. Unlike a license change, it does not set the reset-step flag.
     */
    public void onUserManagementChange(UserManagementChangeEvent userManagementChange) {
        SystemStatusModel oldSystemStatusModel = this.dashboardModel.getSystemStatusModel();
        oldSystemStatusModel.setLicenseModel(new LicenseModel(licenseService.retrieveLicense()));
        oldSystemStatusModel.setNumberOfDisabledUsers(userService.countDeactivatedUsers());
        this.dashboardPanel.updateSystemStatusPanel(oldSystemStatusModel);
        resolveNextGettingStartedStep();
    }

    /**
     * Makes no service calls. It redraws both panels from the models already stored in
     * DashboardModel, which is enough when only the displayed range changes.
     */
    public void onProtectionRangeChange(ProtectionRangeChangeEvent protectionRangeChangeEvent) {
        this.dashboardPanel.updateBackupStatusPanel(this.dashboardModel.getBackupStatusModel());
        this.dashboardPanel.updateStoragePanel(this.dashboardModel.getStorageModel());
    }

    public void onDisplayPolicies(DisplayPoliciesEvent event) {
        resolveNextGettingStartedStep();
    }

    /**
     * Order matters: the show flag is first set from the event source, then step resolution may
     * force it back to true while a reset is active and the final step is not yet reached.
     */
    public void onSystemConfigurationChange(SystemConfigurationChangeEvent event) {
        this.resolveShowGettingStarted(event);
        this.resolveNextGettingStartedStep();
    }

    /**
     * The block link shows the blocked state read back from the server after the call, not an
     * assumed result. The unblock handler below does the same.
     */
    public void onBlockServerSessionsChange(BlockServerSessionsEvent blockServerSessionsEvent) {
        this.adminService.blockServerSessions();
        this.dashboardPanel.updateBlockLink(adminService.isServerBlocked());
    }

    public void onUnblockServerSessionsChange(UnblockServerSessionsEvent unblockServerSessionsEvent) {
        this.adminService.unblockServerSessions();
        this.dashboardPanel.updateBlockLink(adminService.isServerBlocked());
    }

    /**
     * Worked trace: with gettingStarted.reset set to "true" and a non-final next step, the show
     * flag becomes true and gettingStarted.hidden is saved as "false". Once the final step is
     * reached, gettingStarted.reset is saved as "false", so later calls skip the branch. The
     * resolver must leave a non-null step whenever the reset setting is on.
     */
    private void resolveNextGettingStartedStep() {
        GettingStartedModel gettingStartedModel = this.dashboardModel.getGettingStartedModel();
        gettingStartedStepResolver.resolveNextStep(gettingStartedModel);
        Step nextStep = gettingStartedModel.getStep();
        // If the getting started steps were reset, keep the wizard shown
        // until the final step is reached, then clear the reset flag.
        if (this.isGettingStartedWizardReset()) {
            if (nextStep.isFinalStep()) {
                this.disableGettingStartedWizardReset();
            }
            else {
                this.dashboardModel.setShowGettingStarted(true);
                this.unhideGettingStartedWizard();
            }
        }
        // The panel is null only during initialize, which calls this method before building the
        // panel.
        if (this.dashboardPanel != null) {
            this.dashboardPanel.showHideGettingStartedPanel(this.dashboardModel);
        }
    }

    private void unhideGettingStartedWizard() {
        this.serverConfigurationService.saveSystemSetting("gettingStarted.hidden", "false");
    }

    private void disableGettingStartedWizardReset() {
        this.serverConfigurationService.saveSystemSetting("gettingStarted.reset", "false");
    }

    private boolean isGettingStartedWizardReset() {
        final String result = this.serverConfigurationService.getSystemSetting("gettingStarted.reset");
        // A missing setting counts as not reset.
        return result == null ? false : Boolean.parseBoolean(result);
    }

    /**
     * Acts only when the event source is a GettingStartedDisplayStatus. HIDE clears the show flag
     * and any other status sets it. Other sources leave the flag unchanged.
     */
    private void resolveShowGettingStarted(SystemConfigurationChangeEvent event) {
        if (event.getSource() instanceof GettingStartedDisplayStatus) {
            if (((GettingStartedDisplayStatus) event.getSource()).equals(GettingStartedDisplayStatus.HIDE)) {
                this.dashboardModel.setShowGettingStarted(false);
            }
            else {
                this.dashboardModel.setShowGettingStarted(true);
            }
        }
    }

    /**
     * Republishes the options event on each focus gain, so the dashboard options panel comes back
     * after another editor replaced it. componentClosed publishes the matching close event.
     */
    public void componentFocusGained() {
        DisplayOptionsEvent event = new DisplayOptionsEvent(this, this.dashboardOptionsPanel);
        this.getApplicationContext().publishEvent(event);
    }

    public void componentClosed() {
        CloseOptionsEvent event = new CloseOptionsEvent(this, this.dashboardOptionsPanel);
        this.getApplicationContext().publishEvent(event);
    }

    /**
     * Reuses the existing dialog, replacing its title, heading and message, or creates one if none
     * is held.
     */
    protected ProgressDialog getProgressDialog(String title, String heading, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(title, heading, message);
        }
        else {
            progressDialog.setTitle(title);
            progressDialog.setHeading(heading);
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**
     * showProgress is called only when the dialog is not already visible. If a second worker
     * starts while one is running, it just swaps the texts of the visible dialog.
     */
    protected void showProgressDialog(String title, String heading, String message) {
        ProgressDialog progressDialog = this.getProgressDialog(title, heading, message);
        if (!progressDialog.isVisible()) {
            progressDialog.showProgress();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hideProgress();
            progressDialog = null;
        }
    }

    /**
     * Base worker whose constructor shows the progress dialog, so the dialog appears when the
     * worker is created, before execute is called. The on* handlers create workers on the calling
     * thread.
     */
    private abstract class ProgressSwingWorker<T> extends SwingWorker<T, Integer> {

        protected ProgressSwingWorker(String title, String heading, String message) {
            showProgressDialog(title, heading, message);
        }

        /**
         * SwingWorker calls done on the event dispatch thread. The dialog is hidden first so it
         * closes even when doDone throws. get() wraps a background failure in ExecutionException,
         * and that wrapper is replaced by its cause when the cause is an Exception. For example, a
         * RuntimeException from a remote call is published as itself.
         */
        @Override
        protected void done() {
            hideProgressDialog();
            try {
                doDone();
            }
            catch (Exception e) {
                // Failures of the worker are reported to the user.
                getApplicationContext().publishEvent(new ExceptionEvent(
                        e instanceof ExecutionException && e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
            }
        }

        protected abstract void doDone() throws Exception;
    }

    private class BackupStatusModelProgressSwingWorker extends
            ProgressSwingWorker<BackupStatusModel> {

        /**
         * True only for the update handler, where it makes the reporting service recompute
         * statistics before they are read.
         */
        private boolean refreshStatistics;


        public BackupStatusModelProgressSwingWorker(boolean refreshStatistics) {
            super(
                    ViewUtil.getMessage("dashboardEditor.backup.status"),
                    ViewUtil.getMessage("dashboardEditor.refreshing.backup.status"),
                    ViewUtil.getMessage("dashboardEditor.please.wait.while.the.backup.status.is.being.refreshed"));
            this.refreshStatistics = refreshStatistics;
        }

        @Override
        protected BackupStatusModel doInBackground() throws Exception {
            refreshDashboardModel();
            return dashboardModel.getBackupStatusModel();
        }

        /**
         * get() is called first so a failure in the background step throws here. That skips the
         * panel refresh and reaches the ExceptionEvent in done.
         */
        @Override
        protected void doDone() throws Exception {
            get();
            refreshDashboardPanel();
        }

        /**
         * Both new sub-models are built before either is stored. A failure in any service call
         * therefore leaves the previous backup status and storage models in DashboardModel
         * untouched.
         */
        private void refreshDashboardModel() {
            if (refreshStatistics) {
                reportingService.refreshDashboardStatisticsNow();
            }
            DashboardStatisticsSummary dashboardStatsSummary = reportingService.getDashboardStatisticsSummary();
            StorageSummary storageSummary = adminService.getStorageSummary();
            BackupStatusModel backupStatusModel = new BackupStatusModel(
                    dashboardStatsSummary.getServerProtectionSummary());
            // The dedupe flag from the current server policy decides how StorageModel treats the
            // data protection and storage figures.
            ServerPolicy serverPolicy = ((ControlCenterApplication) Application.instance()).getServerPolicy();
            StorageModel storageModel = new StorageModel(dashboardStatsSummary.getDataProtectionSummary(),
                    storageSummary, serverPolicy.isDedupeEnabled());
            dashboardModel.setBackupStatusModel(backupStatusModel);
            dashboardModel.setStorageModel(storageModel);
        }

        private void refreshDashboardPanel() {
            dashboardPanel.updateBackupStatusPanel(dashboardModel.getBackupStatusModel());
            dashboardPanel.updateStoragePanel(dashboardModel.getStorageModel());
        }
    }

    private class ActivityModelProgressSwingWorker extends ProgressSwingWorker<ActivityModel> {

        public ActivityModelProgressSwingWorker() {
            super(
                    ViewUtil.getMessage("dashboardEditor.activity.information"),
                    ViewUtil.getMessage("dashboardEditor.refreshing.activity.information"),
                    ViewUtil.getMessage("dashboardEditor.please.wait.while.the.activity.information.is.being.refreshed"));
        }

        @Override
        protected ActivityModel doInBackground() throws Exception {
            // Arguments follow the ActivityModel constructor order. A null session summary makes
            // that constructor throw IllegalArgumentException, which done reports through an
            // ExceptionEvent.
            ActivityModel activityModel = new ActivityModel(adminService.getServerSessionSummary(),
                    adminService.getAvailableContainersDataFreeSpace(),
                    adminService.getAvailableContainersDatabaseFreeSpace(),
                    adminService.getServerReservedDiskSpace(),
                    serverConfigurationService.getContainersDataDirectory(),
                    serverConfigurationService.getContainersDatabaseDirectory(),
                    adminService.isSamePartitionForContainersAndDatabase(),
                    adminService.isServerBlocked());
            // The model is stored from the background thread before done runs, so DashboardModel
            // already holds it when the panel is updated.
            dashboardModel.setActivityModel(activityModel);
            return activityModel;
        }

        @Override
        protected void doDone() throws Exception {
            // get() returns the model built in doInBackground or rethrows its failure, in which
            // case the activity panel is not updated.
            dashboardPanel.updateActivityPanel(get());
        }
    }
}

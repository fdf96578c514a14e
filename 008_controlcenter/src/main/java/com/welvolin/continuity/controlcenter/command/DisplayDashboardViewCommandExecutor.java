package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedModel;
import com.welvolin.continuity.controlcenter.license.LicenseDelegate;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.dashboard.ActivityModel;
import com.welvolin.continuity.controlcenter.view.dashboard.BackupStatusModel;
import com.welvolin.continuity.controlcenter.view.dashboard.DashboardModel;
import com.welvolin.continuity.controlcenter.view.dashboard.StorageModel;
import com.welvolin.continuity.controlcenter.view.dashboard.SystemStatusModel;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.controlcenter.view.user.DashboardOptionsPanel;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;
import org.springframework.util.Assert;

/**
 * @(#)DisplayDashboardViewCommandExecutor.java
 */
public class DisplayDashboardViewCommandExecutor extends AbstractWorkerActionCommandExecutor {

	private RemoteAdminService adminService;

	private RemoteServerConfigurationService serverConfigurationService;

	private RemoteReportingService reportingService;

	private RemoteUserService userService;

	private LicenseDelegate licenseDelegate;
	
	private DashboardOptionsPanel optionView;
	

	/**
	 * Checks that the required collaborators have been specified.
	 */
	public void init() {
		// Only these four collaborators are asserted. userService and licenseDelegate are also
		// used in getSystemStatusModel but are not checked here, so a missing one shows up only
		// when the dashboard is built.
		Assert.notNull(serverConfigurationService, "The server configuration service must be specified.");
		Assert.notNull(this.adminService, "The admin service must be specified.");
		Assert.notNull(this.reportingService, "The reporting service must be specified.");
		Assert.notNull(this.optionView, "The option view must be specified.");
	}

	/**
	 * Sets the server configuration service.
	 * 
	 * @param serverConfigurationService
	 *            the server configuration service to set
	 */
	public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
		this.serverConfigurationService = serverConfigurationService;
	}

	/**
	 * Sets the admin service.
	 * 
	 * @param adminService
	 *            the admin service to set
	 */
	public void setAdminService(RemoteAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * Sets the reporting service.
	 * 
	 * @param reportingService
	 *            the reporting service to set
	 */
	public void setReportingService(RemoteReportingService reportingService) {
		this.reportingService = reportingService;
	}

	/**
	 * Sets the user service.
	 * 
	 * @param userService
	 *            the userService to set
	 */
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	/**
	 * Sets the license delegate.
	 * 
	 * @param licenseDelegate
	 *            the license delegate to set
	 */
	public void setLicenseDelegate(LicenseDelegate licenseDelegate) {
		this.licenseDelegate = licenseDelegate;
	}

	/**
	 * @param optionView the optionView to set
	 */
	public void setOptionView(DashboardOptionsPanel optionView) {
		this.optionView = optionView;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	protected void onFinish() {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker()
	 */
	@Override
	protected void executeInWorker() {
		try {
			// Any exception while the model is gathered, including one from a remote call, skips
			// the editor. It is published as an ExceptionEvent instead, and no partial dashboard
			// is shown.
			DashboardModel model = getDashboardModel();
			OpenEditorEvent event = new OpenEditorEvent(model);
			publishEvent(event);
		} catch (Exception e) {
			publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * Retrieves the dashboard model from the server.
	 * 
	 * @return the dashboard model from the server.
	 */
	private DashboardModel getDashboardModel() {
		// Each sub-model makes its own remote calls, one after another on this worker. The
		// dashboard is therefore built from separate reads, not one snapshot of the server.
		SystemStatusModel systemStatusModel = getSystemStatusModel();
		BackupStatusModel backupStatusModel = getBackupStatusModel();
		GettingStartedModel gettingStartedModel = getGettingStartedModel();
		ActivityModel activityModel = getActivityModel();
		StorageModel storageModel = getStorageModel();

		DashboardModel model = new DashboardModel(systemStatusModel, backupStatusModel, gettingStartedModel,
				activityModel, storageModel);

		model.setShowGettingStarted(isShowGettingStarted());

		return model;
	}

	/**
	 * Retrieves the storage model.
	 * 
	 * @return the storage model.
	 */
	private StorageModel getStorageModel() {
		DataProtectionSummary dataProtectionSummary = reportingService.getDataProtectionSummary();
		StorageSummary storageSummary = adminService.getStorageSummary();

		// Assumes the running Application is a ControlCenterApplication; any other type fails this
		// cast with a ClassCastException.
		ControlCenterApplication application = (ControlCenterApplication) Application.instance();
		// The dedupe flag comes from the policy the application already holds, not from a fresh
		// server call. getGettingStartedModel, by contrast, asks the server for its policy.
		ServerPolicy serverPolicy = application.getServerPolicy();

		return new StorageModel(dataProtectionSummary, storageSummary, serverPolicy.isDedupeEnabled());
	}

	/**
	 * Returns <code>true</code> if getting started panel should be shown. <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if getting started panel should be shown. <code>false</code> otherwise.
	 */
	private boolean isShowGettingStarted() {
		// A missing setting shows the panel. Only the exact, case-sensitive value "false" also
		// shows it; any other value, such as "true" or "FALSE", hides it.
		String hideGettingStarted = serverConfigurationService.getSystemSetting("gettingStarted.hidden");
		return hideGettingStarted == null ? true : hideGettingStarted.equals("false");
	}

	/**
	 * Retrieves the backup status model.
	 * 
	 * @return the backup status model.
	 */
	private BackupStatusModel getBackupStatusModel() {
		return new BackupStatusModel(reportingService.getServerProtectionSummary());
	}

	/**
	 * Retrieves the system status model.
	 * 
	 * @return the system status model.
	 */
	@SuppressWarnings("unchecked")
	private SystemStatusModel getSystemStatusModel() {
		return new SystemStatusModel(getServerName(), getLicenseModel(), getNumberOfDisabledUsers());
	}

	/**
	 * Returns the getting started model for dashboard.
	 * 
	 * @return the getting started model for dashboard.
	 */
	@SuppressWarnings("unchecked")
	private GettingStartedModel getGettingStartedModel() {
		// The mode is read from the server's current policy through a remote call on each run.
		return new GettingStartedModel(serverConfigurationService.getServerPolicy().getMode());
	}

	/**
	 * Retrieves the activity model.
	 * 
	 * @return the activity model.
	 */
	public ActivityModel getActivityModel() {
		// Java evaluates arguments left to right, so these remote calls run in the order listed,
		// each as a separate request.
		return new ActivityModel(adminService.getServerSessionSummary(), adminService
				.getAvailableContainersDataFreeSpace(), adminService
				.getAvailableContainersDatabaseFreeSpace(), adminService
				.getServerReservedDiskSpace(), serverConfigurationService
				.getContainersDataDirectory(), serverConfigurationService
				.getContainersDatabaseDirectory(), adminService
				.isSamePartitionForContainersAndDatabase(), adminService
				.isServerBlocked());
	}

	/**
	 * Returns the backup server name.
	 * 
	 * @return the backup server name.
	 */
	@SuppressWarnings("unchecked")
	private String getServerName() {
		ControlCenterApplication application = (ControlCenterApplication) Application.instance();
		// A current server must be selected, since getName is called on it directly.
		Server server = application.getCurrentServer();
		return server.getName();
	}

	/**
	 * Returns the license model.
	 * 
	 * @return the license model.
	 */
	private LicenseModel getLicenseModel() {
		return licenseDelegate.retrieveLicense();
	}
	
	/**
	 * Returns the number of disabled users for the current server.
	 * 
	 * @return the number of disabled users for the current server.
	 */
	@SuppressWarnings("unchecked")
	private long getNumberOfDisabledUsers() {
		return userService.countDeactivatedUsers();
	}
}

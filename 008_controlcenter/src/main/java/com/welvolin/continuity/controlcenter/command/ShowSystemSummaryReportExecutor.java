/*
 * Builds a system summary report for the active users of the selected groups over a date range,
 * and publishes it for display. executeInWorker adjusts the dates, gathers distinct users, fetches
 * their events from the remote user service, and derives event totals and per-user backup status.
 * It fills a one-bean Jasper data source from these. Failures are published as ExceptionEvents
 * rather than thrown. An empty selection does nothing, and groups without users produce an
 * information dialog instead of a report.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.client.reports.JasperFillManager;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.DisplayReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.license.LicenseDelegate;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.reports.BackupSummary;
import com.welvolin.continuity.controlcenter.reports.EventsSummary;
import com.welvolin.continuity.controlcenter.reports.ReportView;
import com.welvolin.continuity.controlcenter.reports.SystemSummary;
import com.welvolin.continuity.controlcenter.reports.UserBackupStatus;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.util.ReportingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.springframework.richclient.application.Application;

/**
 * A worker that displays a report based on data from the server
 */
public class ShowSystemSummaryReportExecutor extends AbstractWorkerActionCommandExecutor {

	private RemoteUserService userService;
	private Date startDate;
	private Date endDate;
	private Collection<Group> selectedGroups;

	/**
	 * All four arguments are required, and the constructor rejects null immediately.
	 */
	public ShowSystemSummaryReportExecutor(RemoteUserService userService, Date startDate, Date endDate, Collection<Group> selectedGroups) {
		if(userService == null) throw new IllegalArgumentException("userService may not be null");
		if(startDate== null) throw new IllegalArgumentException("startDate may not be null");
		if(endDate == null) throw new IllegalArgumentException("endDate may not be null");
		if(selectedGroups == null)  throw new IllegalArgumentException("selectedGroups may not be null");
		this.userService = userService;
		this.startDate = startDate;
		this.endDate = endDate;
		this.selectedGroups = selectedGroups;
		
		setProgressTitleMessageKey("reports.executor.showsystemsummary.progress");
	}

	@Override
	protected void executeInWorker() {
		try {
			// With no groups selected, the method returns silently with no report and no message.
			if (selectedGroups.size() == 0) {
				return;
			}
			
			// The adjusted dates replace the fields, so a second run starts from the already
			// adjusted values.
			startDate = DateUtils.truncateTime(startDate);
			endDate = DateUtils.midnightTime(endDate);
			
			Server server = ((ControlCenterApplication) Application.instance()).getCurrentServer();
			StringBuilder groupStr = new StringBuilder();
			// A set, so a user who belongs to several groups is counted once.
			Set<User> users = new HashSet<User>();
			for (Group group : selectedGroups) {
				groupStr.append(group.getDisplayName() + ", ");
				users.addAll(group.getActiveUsers());
			}
			// Removes the trailing separator, so "Sales, Support, " becomes "Sales, Support".
			if (groupStr.length() > 2) {
				groupStr.delete(groupStr.length() - 2, groupStr.length());
			}

			// the selected groups must contain users before this report can
			// run; otherwise tell the user and stop
			if (users.size() <= 0) {
				// This runs on the worker thread, so the dialog is handed to the event dispatch
				// thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
								"The report cannot be created as there are no users in the selected group.",
								Application.instance().getName(), JOptionPane.INFORMATION_MESSAGE,
								ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
					}
				});
				return;
			}

			// The ids follow the set's iteration order; the service receives them without
			// duplicates.
			int[] userIds = new int[users.size()];
			int i = 0;
			for (User user : users) {
				userIds[i++] = user.getId();
			}

			// All events in the range are used for the totals, while only backup sessions feed the
			// per-user status below.
			List<Event> events = userService.retrieveEvents(userIds, startDate, endDate);
			EventsSummary eventsSummary = new EventsSummary(events);
			// The license is looked up from the Spring context again on every run.
			LicenseDelegate licenseDelegate = ApplicationContextUtils.getBean("licenseDelegate",
					LicenseDelegate.class);
			LicenseModel licenseModel = licenseDelegate.retrieveLicense();
			
			List<BackupSessionEvent> backupEvents = filterBackupEvents(events);
			List<UserBackupStatus> userBackupStatusList = new ArrayList<UserBackupStatus>();
			for (User user : users) {
				UserBackupStatus userBackupStatus = new UserBackupStatus(user, backupEvents);
				userBackupStatusList.add(userBackupStatus);
			}
			BackupSummary backupSummary = new BackupSummary(userBackupStatusList);
			
			SystemSummary systemSummary = new SystemSummary();
			systemSummary.setServer(server.getName());
			systemSummary.setStartDate(startDate);
			systemSummary.setEndDate(endDate);
			systemSummary.setGroups(groupStr.toString());

			systemSummary.setTotalBackups(eventsSummary.getTotalBackups());
			systemSummary.setTotalRestores(eventsSummary.getTotalRestores());
			systemSummary.setLicenseModel(licenseModel);
			systemSummary.setUserInfoList(backupSummary.getBackupInfos());

			// The report reads its fields from a single SystemSummary bean.
			JRDataSource dataSource = new JRBeanArrayDataSource(new SystemSummary[] { systemSummary });
			JasperPrint jasperPrint = JasperFillManager.fillReport("SystemSummaryReport",
					ReportingUtil.createReportParameters(), dataSource);

			ReportView reportView = new ReportView(jasperPrint, ViewUtil.getMessage("reports.systemsummary.reportname"),
					"systemSummaryReport");
			// The report is handed to listeners through an event rather than shown here.
			publishEvent(new DisplayReportEvent(reportView));

		} catch (RuntimeException e) {
			publishEvent(new ExceptionEvent(e));
		} catch (Exception e) {
			publishEvent(new ExceptionEvent(e));
		}
	}

	@Override
	protected void onFinish() {

	}

	/**
	 * Keeps only BackupSessionEvents, in their original order.
	 */
	private List<BackupSessionEvent> filterBackupEvents(List<Event> events) {
		List<BackupSessionEvent> backupEvents = new ArrayList<BackupSessionEvent>();
		for (Event event : events) {
			if (event instanceof BackupSessionEvent) {
				backupEvents.add((BackupSessionEvent) event);
			}
		}
		return backupEvents;
	}

}

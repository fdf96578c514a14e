/*
 * Shows a one-record summary report for the backup or restore session currently selected in a
 * UserLogCompositeView. executeInWorker goes on only when the view gives a non-null event type and
 * a non-null event that is a backup or restore session; otherwise it returns without publishing
 * anything. It then localizes the status and fetches the user through the userService bean to
 * build a UserAccountInfo. Finally it hands off to showBackupSummaryReport or
 * showRestoreSummaryReport, which fill the matching Jasper template and publish a
 * DisplayReportEvent. An exception from any of these steps is published as an ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.client.reports.JasperFillManager;
import com.welvolin.continuity.controlcenter.event.DisplayReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.reports.ReportView;
import com.welvolin.continuity.controlcenter.reports.UserAccountInfo;
import com.welvolin.continuity.controlcenter.reports.UserBackupSummary;
import com.welvolin.continuity.controlcenter.reports.UserRestoreSummary;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.ReportingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.EventType;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

/**
 * Displays the user backup or restore summary report
 */
public class ShowUserSummaryReportExecutor extends AbstractWorkerActionCommandExecutor
{

	private UserLogCompositeView userLogCompositeView;

	public ShowUserSummaryReportExecutor(UserLogCompositeView userLogCompositeView)
	{
		if (userLogCompositeView == null)
		{
			throw new IllegalArgumentException("userLogCompositeView may not be null");
		}

		this.userLogCompositeView = userLogCompositeView;

		setProgressTitleMessageKey("reports.usereventsummary.progress");
	}

	@Override
	protected void executeInWorker()
	{
		try
		{
			// The event type is only checked for null. Which report is shown is decided by the
			// event's class, not by this value.
			EventType eventType = userLogCompositeView.getEventType();

			if (eventType != null)
			{
				Event event = userLogCompositeView.getEvent();

				if (event != null)
				{
					if (event instanceof BackupSessionEvent || event instanceof RestoreSessionEvent)
					{
						// Retrieve the status
						String status =
							ViewUtil.getMessage("reports." + event.getStatus().getClass().getSimpleName() + "." + event.getStatus().name());

						// Retrieve the user account information					
						RemoteUserService userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
						// The user is looked up by the view's user id, and the quota figures below
						// come from this retrieved object.
						User user = userService.retrieveUser(userLogCompositeView.getUserId());
						// The account label falls back to the user name when the display name is
						// null.
						UserAccountInfo accountInfo =
							new UserAccountInfo(user.getDisplayName() != null ? user.getDisplayName() : user.getUserName(), (long) user.calcQuotaSize(),
								(long) user.calcUsedQuota(), (long) user.calcAvailableQuota());

						if (event instanceof BackupSessionEvent)
						{
							showBackupSummaryReport(status, (BackupSessionEvent) event, accountInfo);
						}
						else if (event instanceof RestoreSessionEvent)
						{
							showRestoreSummaryReport(status, (RestoreSessionEvent) event, accountInfo);
						}

					}
				}
			}
		}
		catch (Exception e)
		{
			publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * Builds a single UserBackupSummary for one bean-array record; a JRException from filling goes
	 * to the catch in executeInWorker.
	 */
	private void showBackupSummaryReport(String status, BackupSessionEvent event, UserAccountInfo accountInfo) throws JRException
	{
		// Retrieve the reason
		String reason = ViewUtil.getMessage("reports." + event.getReason().getClass().getSimpleName() + "." + event.getReason().name());

		// Create a user backup summary object
		UserBackupSummary backupSummary = new UserBackupSummary();
		backupSummary.setStatus(status);
		backupSummary.setReason(reason);					
		// Completed size and file count are the new part plus the changed part. Deleted, failed
		// and error counts are set separately below and are not added in.
		backupSummary.setSizeCompleted(event.getBackupSizeNew() + event.getBackupSizeChanged());
		backupSummary.setFilesCompleted(event.getFileCountNew() + event.getFileCountChanged());
		// Elapsed milliseconds between the two Date values; a start of 10:00:00 and an end of
		// 10:05:30 give 330000. A null start or end time throws NullPointerException into the
		// caller's catch.
		backupSummary.setTimeTaken(event.getEndTime().getTime() - event.getStartTime().getTime());
		backupSummary.setStartTime(event.getStartTime());
		backupSummary.setEndTime(event.getEndTime());
		backupSummary.setAccountInfo(accountInfo);

		// Stats 
		backupSummary.setFilesNew(event.getFileCountNew());
		backupSummary.setSizeNew(event.getBackupSizeNew());
		backupSummary.setFilesChanged(event.getFileCountChanged());
		backupSummary.setSizeChanged(event.getBackupSizeChanged());
		backupSummary.setFilesDeleted(event.getFileCountDeleted());
		backupSummary.setFilesFailed(event.getFileCountFailed());
		backupSummary.setFilesError(event.getFileCountError());

		// Create a data source from the backup summary object
		JRDataSource dataSource = new JRBeanArrayDataSource(new UserBackupSummary[] { backupSummary });

		// Fill the report
		JasperPrint jasperPrint = JasperFillManager.fillReport("UserBackupSummaryReport", ReportingUtil.createReportParameters(), dataSource);

		// Generate a view, look up the title text
		ReportView reportView =
			new ReportView(jasperPrint, ViewUtil.getMessage("reports.userbackupsummary.reportname"), "userBackupSummaryReport");

		publishEvent(new DisplayReportEvent(reportView));
	}

	/**
	 * Restore counterpart of showBackupSummaryReport, filled into the UserRestoreSummaryReport
	 * template.
	 */
	private void showRestoreSummaryReport(String status, RestoreSessionEvent event, UserAccountInfo accountInfo)
		throws JRException
	{
		// Retrieve the reason
		String reason = ViewUtil.getMessage("reports." + event.getReason().getClass().getSimpleName() + "." + event.getReason().name());

		// Create a user restore summary object
		UserRestoreSummary restoreSummary = new UserRestoreSummary();

		restoreSummary.setStatus(status);
		restoreSummary.setReason(reason);					
		// Only the completed size and count and the failed and error counts are set here; the new,
		// changed and deleted setters used for backups are not called.
		restoreSummary.setSizeCompleted(event.getSize());
		restoreSummary.setFilesCompleted(event.getFileCountRestored());
		// Same millisecond difference as for backups, with the same NullPointerException on a
		// missing time.
		restoreSummary.setTimeTaken(event.getEndTime().getTime() - event.getStartTime().getTime());
		restoreSummary.setStartTime(event.getStartTime());
		restoreSummary.setEndTime(event.getEndTime());
		restoreSummary.setAccountInfo(accountInfo);
		
		restoreSummary.setFilesFailed(event.getFileCountFailed());
		restoreSummary.setFilesError(event.getFileCountError());
		
		// Create a data source from the restore summary object
		JRDataSource dataSource = new JRBeanArrayDataSource(new UserRestoreSummary[] { restoreSummary });

		// Fill the report
		JasperPrint jasperPrint = JasperFillManager.fillReport("UserRestoreSummaryReport", ReportingUtil.createReportParameters(), dataSource);

		// Generate a view, look up the title text
		ReportView reportView =
			new ReportView(jasperPrint, ViewUtil.getMessage("reports.userrestoresummary.reportname"), "userRestoreSummaryReport");

		publishEvent(new DisplayReportEvent(reportView));
	}

	@Override
	protected void onFinish()
	{
		// nothing
	}
}

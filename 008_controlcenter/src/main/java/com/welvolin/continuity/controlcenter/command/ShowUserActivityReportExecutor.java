/*
 * Builds and shows a user activity report for one user over a date range. The constructor requires
 * all four arguments. executeInWorker first overwrites the two date fields with the DateUtils
 * results. It then fetches the user's events for that range, sorts them with UserEventComparator
 * and feeds them one at a time to an EventsComputor, which adds up sizes and status counts and
 * builds one log row per backup or restore session. The rows and totals, the current server name
 * and the user's quota figures go into a single UserActivitySummary, which fills the
 * UserActivityReport template and is published as a DisplayReportEvent; any exception is published
 * as an ExceptionEvent instead.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.client.reports.JasperFillManager;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.DisplayReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.reports.ReportView;
import com.welvolin.continuity.controlcenter.reports.UserActivitySummary;
import com.welvolin.continuity.controlcenter.reports.UserBackupEvent;
import com.welvolin.continuity.controlcenter.reports.UserRestoreEvent;
import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.util.ReportingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.springframework.richclient.application.Application;

/**
 * Displays the user activity report
 */
public class ShowUserActivityReportExecutor extends AbstractWorkerActionCommandExecutor
{

	private RemoteUserService userService;

	private User user;
	/**
	 * Range bounds. executeInWorker replaces both with the DateUtils results, so the same adjusted
	 * values reach the service query and the report summary.
	 */
	private Date startDate;
	private Date endDate;

	/**
	 * A null argument throws IllegalArgumentException before any field is set.
	 */
	public ShowUserActivityReportExecutor(RemoteUserService userService, User user, Date startDate, Date endDate)
	{
		if (userService == null)
		{
			throw new IllegalArgumentException("userService may not be null");
		}

		if (user == null)
		{
			throw new IllegalArgumentException("user may not be null");
		}

		if (startDate == null)
		{
			throw new IllegalArgumentException("startDate may not be null");
		}

		if (endDate == null)
		{
			throw new IllegalArgumentException("endDate may not be null");
		}

		this.userService = userService;
		this.user = user;
		this.startDate = startDate;
		this.endDate = endDate;

		setProgressTitleMessageKey("reports.executor.showuseractivity.progress");
	}

	@Override
	protected void executeInWorker()
	{
		try
		{
			// The fields are reassigned rather than local copies, so the UserActivitySummary below
			// shows the range that was actually queried.
			startDate = DateUtils.truncateTime(startDate);
			endDate = DateUtils.midnightTime(endDate);
			List<Event> events = userService.retrieveEvents(user.getId(), startDate, endDate);

			// Sort the events based on time
			Collections.sort(events, new UserEventComparator());

			// Compute the events log as well as accumulate some statistics
			EventsComputor eventsComputor = new EventsComputor();
			Collection<UserBackupEvent> backupEvents = new ArrayList<UserBackupEvent>();
			Collection<UserRestoreEvent> restoreEvents = new ArrayList<UserRestoreEvent>();
			
			// Rows are appended in the sorted order: backups newest first, then restores newest
			// first. Events of any other type still go through computeEvent but add no row.
			for (Event event : events)
			{
				// This must run before the getter below, because the getter returns whatever row
				// the last computeBackupEvent or computeRestoreEvent call stored, which for a
				// backup is the row just built from this event.
				eventsComputor.computeEvent(event);

				if (event instanceof BackupSessionEvent)
				{
					backupEvents.add(eventsComputor.getUserBackupEvent());
				}
				else if (event instanceof RestoreSessionEvent)
				{
					restoreEvents.add(eventsComputor.getUserRestoreEvent());
				}

			}

			// Retrieve the current server details
			Server server = ((ControlCenterApplication) Application.instance()).getCurrentServer();
			
			// Create a user activity summary 
			UserActivitySummary userActivitySummary =
				new UserActivitySummary(
					startDate,
					endDate, 
					user.getUserName(), 
					server.getName(),
					(long) user.calcQuotaSize(),
					(long) user.calcUsedQuota(),
					(long) user.calcAvailableQuota(), 
					eventsComputor.getBackupsSize(),
					eventsComputor.getRestoresSize(), 
					eventsComputor.getBackupsSuccessful(), 
					eventsComputor.getBackupsFailed() + eventsComputor.getBackupsError(),
					eventsComputor.getRestoresSuccessful(), 
					eventsComputor.getRestoresFailed() + eventsComputor.getRestoresError(),
					backupEvents, 
					restoreEvents
				);

			// Create a data source from the user activity summary object
			JRDataSource dataSource = new JRBeanArrayDataSource(new UserActivitySummary[] { userActivitySummary });

			// Fill the report
			JasperPrint jasperPrint = JasperFillManager.fillReport("UserActivityReport", ReportingUtil.createReportParameters(), dataSource);

			// Generate a view, look up the title text
			ReportView reportView =
				new ReportView(jasperPrint, ViewUtil.getMessage("reports.useractivity.reportname"), "userActivityReport");
			
			// Reached only if every earlier step succeeded. A failed cast of
			// Application.instance(), a null server or a fill error all jump to the catch, and no
			// report is shown.
			publishEvent(new DisplayReportEvent(reportView));
		}
		catch (Exception e)
		{
			// Any exception, checked or runtime, is published as an ExceptionEvent rather than
			// leaving the worker.
			publishEvent(new ExceptionEvent(e));
		}

	}

	/**
	 * Pairs of the same session kind are ordered with the newest start time first. Pairs of different
	 * kinds are ordered backups first, then restores, then any other event; other events compare as equal.
	 */
	private class UserEventComparator implements Comparator<Event>
	{
		/**
		 * date2.compareTo(date1) reverses natural order, so backups started at 09:00 and 11:00
		 * sort with the 11:00 one first. A backup against a restore falls through to kindOf and
		 * returns -1 (kind 0 against 1).
		 */
		public int compare(Event o1, Event o2)
		{
			if (o1 instanceof BackupSessionEvent && o2 instanceof BackupSessionEvent)
			{
				Date date1 = ((BackupSessionEvent) o1).getStartTime();
				Date date2 = ((BackupSessionEvent) o2).getStartTime();
				return date2.compareTo(date1);
			}
			else if (o1 instanceof RestoreSessionEvent && o2 instanceof RestoreSessionEvent)
			{
				Date date1 = ((RestoreSessionEvent) o1).getStartTime();
				Date date2 = ((RestoreSessionEvent) o2).getStartTime();
				return date2.compareTo(date1);
			}

			int kind1 = kindOf(o1);
			int kind2 = kindOf(o2);
			// Reached only when the two events are not both backups or both restores. Two
			// non-session events share kind 2 and return 0, and because Collections.sort is stable
			// they keep their retrieved order.
			return kind1 == kind2 ? 0 : (kind1 < kind2 ? -1 : 1);
		}

		/**
		 * Ranks backups 0, restores 1 and everything else 2; lower ranks sort first.
		 */
		private int kindOf(Event event)
		{
			if (event instanceof BackupSessionEvent)
			{
				return 0;
			}
			return event instanceof RestoreSessionEvent ? 1 : 2;
		}
	}

	@Override
	protected void onFinish()
	{
		// nothing
	}

	/**
	 * Keeps running totals across every computeEvent call and holds only the most recent backup
	 * row and restore row. Nothing resets the counters, so one instance covers one pass over the
	 * events.
	 */
	private class EventsComputor
	{
		// Backup event fields
		private UserBackupEvent userBackupEvent;

		/**
		 * Sum of getSizeNew plus getSizeChanged over all backup events, whatever their status.
		 */
		private long backupsSize;

		private int backupsSuccessful;

		private int backupsFailed;

		private int backupsError;

		// Restore event fields
		private UserRestoreEvent userRestoreEvent;

		/**
		 * Sum of getSize over all restore events, whatever their status.
		 */
		private long restoresSize;

		private int restoresSuccessful;

		private int restoresFailed;

		private int restoresError;

		public EventsComputor()
		{
			// nothing
		}

		public UserBackupEvent getUserBackupEvent()
		{
			return userBackupEvent;
		}

		public UserRestoreEvent getUserRestoreEvent()
		{
			return userRestoreEvent;
		}

		public long getBackupsSize()
		{
			return backupsSize;
		}

		public long getRestoresSize()
		{
			return restoresSize;
		}

		public int getBackupsError()
		{
			return backupsError;
		}

		/**
		 * The summary receives this only added to getBackupsError, so the report shows one
		 * combined count of failed and errored backups.
		 */
		public int getBackupsFailed()
		{
			return backupsFailed;
		}

		public int getBackupsSuccessful()
		{
			return backupsSuccessful;
		}

		public int getRestoresError()
		{
			return restoresError;
		}

		public int getRestoresFailed()
		{
			// Likewise added to getRestoresError before it reaches the summary.
			return restoresFailed;
		}

		public int getRestoresSuccessful()
		{
			return restoresSuccessful;
		}

		/**
		 * Computes the summary statistics and the user log details
		 * 
		 * @param event
		 * @see <code>UserBackupEvent</code>
		 * @see <code>UserRestoreEvent</code>
		 */
		public void computeEvent(Event event)
		{
			// Null events, and events that are neither backup nor restore sessions, change
			// nothing.
			if (event == null)
			{
				return;
			}

			if (event instanceof BackupSessionEvent)
			{
				this.computeBackupEvent((BackupSessionEvent) event);
			}
			else if (event instanceof RestoreSessionEvent)
			{
				this.computeRestoreEvent((RestoreSessionEvent) event);
			}
		}

		public void computeBackupEvent(BackupSessionEvent event)
		{
			if (event == null)
			{
				return;
			}

			// Retrieve the status and reason
			String status = ViewUtil.getMessage("reports." + event.getStatus().getClass().getSimpleName() + "." + event.getStatus().name());
			// Status and reason become message keys of the form reports.<enum simple class
			// name>.<constant name>. A null status or reason throws NullPointerException, which
			// reaches the catch in executeInWorker.
			String reason = ViewUtil.getMessage("reports." + event.getReason().getClass().getSimpleName() + "." + event.getReason().name());

			// Generate an event summary
			userBackupEvent =
				new UserBackupEvent(status, reason, event.getStartTime(), event.getEndTime(), event.getSizeNew() + event.getSizeChanged(), event
					.getBackupSizeNew()
					+ event.getBackupSizeChanged());

			// Collect statistics
			backupsSize += event.getSizeNew() + event.getSizeChanged();

			// Only SUCCESS, FAILED and ERROR are counted. Any other status still adds to
			// backupsSize and produces a row, but it moves no counter.
			switch (event.getStatus())
			{
			case SUCCESS:
				backupsSuccessful++;
				break;

			case FAILED:
				backupsFailed++;
				break;

			case ERROR:
				backupsError++;
				break;
			}
		}

		public void computeRestoreEvent(RestoreSessionEvent event)
		{
			if (event == null)
			{
				return;
			}

			// Retrieve the status and reason
			String status = ViewUtil.getMessage("reports." + event.getStatus().getClass().getSimpleName() + "." + event.getStatus().name());
			// The row built next passes 0 where the backup row passes getSizeNew plus
			// getSizeChanged, and passes event.getSize() in the last size slot.
			String reason = ViewUtil.getMessage("reports." + event.getReason().getClass().getSimpleName() + "." + event.getReason().name());

			// Generate an event summary			
			userRestoreEvent = new UserRestoreEvent(status, reason, event.getStartTime(), event.getEndTime(), 0, event.getSize());

			// Collect statistics
			restoresSize += event.getSize();
			// As for backups, a status other than these three cases adds to restoresSize but to no
			// counter.
			switch (event.getStatus())
			{
			case SUCCESS:
				restoresSuccessful++;
				break;

			case FAILED:
				restoresFailed++;
				break;

			case ERROR:
				restoresError++;
				break;
			}

		}
	}

}

/*
 * Loads groups and users through the inherited user service in a SwingWorker and shows them as a
 * users table with backup-history and report columns. executeInWorker starts the background load
 * and returns at once. done then hands the groups to the options panel, turns off its users popup
 * and publishes a DisplayUsersEvent with a HISTORY_AND_REPORTS UsersResult. Load failures are
 * published as ExceptionEvent. When no user service is set, an error dialog is queued on the event
 * thread and nothing is loaded.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.UserResultType;
import com.welvolin.continuity.controlcenter.view.user.UserTableColumnSpec;
import com.welvolin.continuity.controlcenter.view.user.UsersResult;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;

/**
 * Display the users tab with backup history and reports.
 * 
 * @(#)DisplayUsersBackupViewCommandExecutor.java
 */
public class DisplayUsersBackupViewCommandExecutor extends AbstractUsersCommandExecutor {

	/**
	 * Passed as the id of every UsersResult built here; the ERROR01 key is derived from it.
	 */
	public static final String ID = "displayUsersBackupViewCommandExecutor";

	private static final String ERROR01 = ID + ".ERROR01";

	private OptionView optionView;
	
	/**
	 * Ten columns in display order: group, full name, user name, last backup event date, last
	 * backup-or-restore status and reason, agent version, computer name, operating system, last
	 * seen.
	 */
	TableColumnSpec[] columnSpec = { UserTableColumnSpec.GROUP_NAME
			.getColumnSpec(), UserTableColumnSpec.FULL_NAME.getColumnSpec(), UserTableColumnSpec.USER_NAME.getColumnSpec(),
			UserTableColumnSpec.LAST_BACKUP_EVENT_DATE.getColumnSpec(), UserTableColumnSpec.LAST_BACKUP_OR_RESTORE_STATUS.getColumnSpec(),
			UserTableColumnSpec.LAST_BACKUP_OR_RESTORE_REASON.getColumnSpec(), UserTableColumnSpec.CURRENT_AGENT_VERSION.getColumnSpec(), UserTableColumnSpec.COMPUTER_NAME.getColumnSpec(), UserTableColumnSpec.OPERATING_SYSTEM.getColumnSpec(),
			UserTableColumnSpec.LAST_SEEN.getColumnSpec()
			};

	/**
	 * Default Constructor.
	 * 
	 */
	public DisplayUsersBackupViewCommandExecutor() {
		// Empty
	}

	/**
	 * {@link RemoteUserService} Constructor.
	 * 
	 * @param service
	 */
	public DisplayUsersBackupViewCommandExecutor(RemoteUserService service) {
		// Stores into the inherited userService field, which is the one executeInWorker checks.
		this.userService = service;
	}

	/**
	 * @return the service
	 */
	public RemoteUserService getService() {
		return userService;
	}

	/**
	 * @return the optionView
	 */
	public OptionView getOptionView() {
		return optionView;
	}

	/**
	 * @param optionView
	 *            the optionView to set
	 */
	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker()
	 */
	@Override
	public void executeInWorker() {
		if (userService == null) {
			// invokeLater builds the dialog on the event dispatch thread, whatever thread
			// executeInWorker runs on.
			SwingUtilities.invokeLater(new Runnable() {
				/**
				 * {@inheritDoc}
				 * 
				 * @see java.lang.Runnable#run()
				 */
				@Override
				public void run() {					
					JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil
							.getMessage(ERROR01), Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil
							.getDialogIcon(JOptionPane.ERROR_MESSAGE));
				}
			});
			return;
		}

		// The remote load runs on the SwingWorker background thread. executeInWorker returns
		// before that load finishes.
		SwingWorker<GroupsAndUsers, Object> worker = new SwingWorker<GroupsAndUsers, Object>() {
			/**
			 * {@inheritDoc}
			 * 
			 * @see javax.swing.SwingWorker#doInBackground()
			 */
			@Override
			protected GroupsAndUsers doInBackground() throws Exception {
				// The result or the thrown exception reaches done through get.
				return getAllGroupsAndUsers();
			}

			/**
			 * {@inheritDoc}
			 * 
			 * @see javax.swing.SwingWorker#done()
			 */
			@Override
			protected void done() {
				GroupsAndUsers groupsAndUsers = null;
				try {
					// get wraps a background failure in ExecutionException; both catch paths
					// publish it and skip the display.
					groupsAndUsers = get();
				} catch (InterruptedException e) {
					publishEvent(new ExceptionEvent(e));
					return;
				} catch (ExecutionException e) {
					publishEvent(new ExceptionEvent(e));
					return;
				}

				if (optionView instanceof AbstractUserOptionsPanel) {
					AbstractUserOptionsPanel view = (AbstractUserOptionsPanel) optionView;
					view.setGroups(groupsAndUsers.getGroups());
					// Turns off the users popup for this tab.
					view.setShowUsersPopup(false);
				}

				DisplayUsersEvent event = new DisplayUsersEvent(new UsersResult(DisplayUsersBackupViewCommandExecutor.ID, groupsAndUsers
						.getUsers(), columnSpec, optionView, UserResultType.HISTORY_AND_REPORTS, 6));
				publishEvent(event);
			}
		};
		// Starts the worker; SwingWorker runs done on the event dispatch thread after
		// doInBackground completes.
		worker.execute();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	public void onFinish() {
	}

}

/*
 * Loads one user and that user's event history from the remote user service, then publishes them
 * as a log table. The userId property must be set before execution, because executeInWorker reads
 * it once for the user and once for the events. Each event becomes one log row. The assembled
 * UserLog reaches listeners inside a DisplayUserLogEvent instead of being returned.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayUserLogEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserLogOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.log.UserLog;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogTableColumnSpec;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;

/**
 * DisplayUsersLogViewCommandExecutor
 * 
 */
public class DisplayUsersLogViewCommandExecutor extends AbstractWorkerActionCommandExecutor {

	private static final String ID = "displayUsersLogViewCommandExecutor";
	/**
	 * Message key, resolved through ViewUtil.getMessage, for the error dialog shown when no
	 * service has been injected.
	 */
	private static final String ERROR01 = "displayUsersLogViewCommandExecutor.ERROR01";

	/*
	 * Injected Dependencies
	 */
	private RemoteUserService service;
	private OptionView optionView;

	/*
	 * Properties
	 */
	private int userId;

	/**
	 * Column order of the log table is event type, start, end, status, reason and total size. The
	 * same array goes to every UserLog this executor builds.
	 */
	TableColumnSpec[] columnSpec = new TableColumnSpec[] {
			UserLogTableColumnSpec.EVENT_TYPE.getColumnSpec(),
			UserLogTableColumnSpec.START_DATE.getColumnSpec(),
			UserLogTableColumnSpec.END_DATE.getColumnSpec(),
			UserLogTableColumnSpec.LOG_STATUS.getColumnSpec(),
			UserLogTableColumnSpec.LOG_REASON.getColumnSpec(),
			UserLogTableColumnSpec.TOTAL_SIZE.getColumnSpec()};

	/**
	 * @return Returns the userId.
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            The userId to set.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @return Returns the service.
	 */
	public RemoteUserService getService() {
		return service;
	}

	/**
	 * @param service
	 *            The service to set.
	 */
	public void setService(RemoteUserService service) {
		this.service = service;
	}

	public OptionView getOptionView() {
		return optionView;
	}

	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}

	@Override
	public void executeInWorker() {
		// Without a service nothing can be loaded, so an error dialog is shown over the active
		// window and no event is published.
		if (this.service == null) {
			JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
					ViewUtil.getMessage(ERROR01), Application.instance().getName(), JOptionPane.ERROR_MESSAGE,
					ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			return;
		}
		try {
			User user = this.service.retrieveUser(this.getUserId());
			List<Event> events = this.service.retrieveEvents(this.getUserId());
			UserCompositeView userCompositeView = new UserCompositeView(user);
			List<UserLogCompositeView> logs = new ArrayList<UserLogCompositeView>();
			// Every row shares the same userCompositeView. An empty event list still yields a log,
			// just one with no rows.
			for (Event event : events) {
				logs.add(new UserLogCompositeView(userCompositeView, event));
			}

			// separate view of the same user for the options panel and the log
			UserCompositeView view = new UserCompositeView(user);
			// Only a UserLogOptionsPanel is given the user; any other OptionView is passed to the
			// log unchanged.
			if (this.optionView instanceof UserLogOptionsPanel) {
				((UserLogOptionsPanel) this.optionView).setUser(view);
			}
			UserLog log = new UserLog(ID, view, logs, this.columnSpec, this.optionView);

			DisplayUserLogEvent event = new DisplayUserLogEvent(log);
			this.publishEvent(event);
		} catch (Exception e) {
			// A failure in either retrieval or while building the views ends here, so no
			// DisplayUserLogEvent goes out and the exception is published instead.
			this.publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	public void onFinish() {
	}

}

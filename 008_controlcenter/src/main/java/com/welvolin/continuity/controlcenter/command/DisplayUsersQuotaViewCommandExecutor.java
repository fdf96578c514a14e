/*
 * Builds the backup quota table of users and publishes it for display. executeInWorker empties the
 * shared users set and refills it through getAllGroups with every non-deleted member of each group
 * except the one named APPLICATION. It then hands the groups to the options panel and publishes a
 * DisplayUsersEvent carrying a UsersResult of type BACKUP_QUOTAS. The users set is instance state
 * that the helpers write and the result reads, so the helpers must run after the clear and before
 * the result is created.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserResultType;
import com.welvolin.continuity.controlcenter.view.user.UserTableColumnSpec;
import com.welvolin.continuity.controlcenter.view.user.UsersResult;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;

/**
 * DisplayUsersQuotaViewCommandExecutor
 * 
 */
public class DisplayUsersQuotaViewCommandExecutor extends AbstractWorkerActionCommandExecutor {
	public static final String ID = "displayUsersQuotaViewCommandExecutor";

	/**
	 * Message key, resolved through ViewUtil.getMessage, for the error dialog shown when no
	 * service has been set.
	 */
	private static final String ERROR01 = "displayUsersQuotaViewCommandExecutor.ERROR01";

	/*
	 * Injected Dependencies
	 */
	private RemoteUserService service;
	private OptionView optionView;

	/*
	 * Properties
	 */
	private Set<UserCompositeView> users = new HashSet<UserCompositeView>();

	/**
	 * Quota columns show the names, then usage, used, available and total account figures, then
	 * computer, last seen, last activated and user id.
	 */
	TableColumnSpec[] columnSpec = new TableColumnSpec[] {
			UserTableColumnSpec.GROUP_NAME.getColumnSpec(),
			UserTableColumnSpec.FULL_NAME.getColumnSpec(),
			UserTableColumnSpec.USER_NAME.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_USAGE.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_USED.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_AVAILABLE.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_TOTAL.getColumnSpec(),
			UserTableColumnSpec.COMPUTER_NAME.getColumnSpec(),
			UserTableColumnSpec.LAST_SEEN.getColumnSpec(),
			UserTableColumnSpec.LAST_ACTIVATED.getColumnSpec(),
			UserTableColumnSpec.USER_ID.getColumnSpec()};

	/**
	 * Creates a new <code>DisplayUsersQuotaViewCommandExecutor</code> without a <code>RemoteUserService</code>.
	 */
	public DisplayUsersQuotaViewCommandExecutor() {
		super();
	}

	/**
	 * Create a <code>DisplayUsersQuotaViewCommandExecutor</code> with provided <code>RemoteUserService</code>.
	 * 
	 * 
	 * @param userService
	 */
	public DisplayUsersQuotaViewCommandExecutor(RemoteUserService userService) {
		super();
		// This constructor supplies the service up front. The no-argument one leaves it null until
		// setService is called, and executeInWorker refuses to run without it.
		this.service = userService;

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
		// Stops with an error dialog when no service is set, and no event is published in that
		// case.
		if (this.service == null) {
			JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
					ViewUtil.getMessage(ERROR01), Application.instance().getName(), JOptionPane.ERROR_MESSAGE,
					ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			return;
		}
		try {
			List<Group> values = new ArrayList<Group>();
			// Clearing first keeps users from an earlier run out of this result, because the
			// helpers only ever add to the set.
			users.clear();
			values = this.getAllGroups();
			if (this.optionView instanceof AbstractUserOptionsPanel) {
				AbstractUserOptionsPanel view = (AbstractUserOptionsPanel) this.optionView;
				view.setGroups(values);
				// The quota panel receives the group list but has its users popup switched off.
				view.setShowUsersPopup(false);
			}
			DisplayUsersEvent event = new DisplayUsersEvent(new UsersResult(ID, this.users,
					this.columnSpec, this.optionView, UserResultType.BACKUP_QUOTAS, 7));
			this.publishEvent(event);

		} catch (Exception e) {
			// Any failure while fetching groups is reported as an ExceptionEvent, and no table is
			// published.
			this.publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	public void onFinish() {

	}

	/**
	 * Fetches only the listed group ids and skips the APPLICATION group by case-insensitive name.
	 * Every member of the remaining groups is added to users. Unlike getAllGroups it does not
	 * check isDeleted, so deleted members are added too. The kept groups are returned in the order
	 * the service gave them.
	 */
	protected List<Group> getGroupsFor(int[] groupsToRetrieve) throws Exception {
		List<Group> result = new ArrayList<Group>();
		Group[] values = this.service.retrieveGroup(groupsToRetrieve);
		for (Group group : values) {
			if (!group.getDistinguishedName().equalsIgnoreCase("APPLICATION"))//$NON-NLS-1$
			{
				for (User user : group.getUsers()) {
					UserCompositeView view = new UserCompositeView(user);
					users.add(view);
				}
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * Walks every group the service returns, casting each element to Group. The APPLICATION group,
	 * matched ignoring case, contributes neither users nor a list entry. For example, groups Sales
	 * and application yield a one-element list holding Sales, and only Sales's non-deleted users
	 * go into the set.
	 */
	protected List<Group> getAllGroups() throws Exception {
		List<Group> result = new ArrayList<Group>();
		Collection values = this.service.retrieveGroups();
		for (Object object : values) {
			Group value = (Group) object;
			if (!value.getDistinguishedName().equalsIgnoreCase("APPLICATION"))//$NON-NLS-1$
			{
				for (User user : value.getUsers()) {
					if (!user.isDeleted()) {
						UserCompositeView view = new UserCompositeView(user);
						users.add(view);
					}
				}
				result.add(value);
			}
		}
		return result;
	}

}

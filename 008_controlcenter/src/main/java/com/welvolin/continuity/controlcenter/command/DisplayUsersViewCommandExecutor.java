/*
 * Builds the users-and-groups table and publishes it either as a fresh display or as a refresh.
 * Two entry points set the instance state that executeInWorker later reads. execute() asks it to
 * load groups from the service, either those listed in groups or all active ones.
 * execute(Collection, boolean) supplies the users directly and skips group loading. The users set,
 * filled by the entry point or by the retrieval helpers, ends up in a UsersResult of type
 * GROUPS_AND_USERS.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshUsersEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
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

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationEvent;
import org.springframework.remoting.RemoteLookupFailureException;
import org.springframework.richclient.application.Application;

/**
 * DisplayUsersViewCommandExecutor
 * 
 */
public class DisplayUsersViewCommandExecutor extends AbstractWorkerActionCommandExecutor {
	private static final Logger log = Logger.getLogger(DisplayUsersViewCommandExecutor.class);

	private static final String ID = "displayUsersViewCommandExecutor";

	/**
	 * Message key, resolved through ViewUtil.getMessage, for the error dialog shown when no
	 * service is available.
	 */
	private static final String ERROR01 = "displayUsersViewCommandExecutor.ERROR01";
	/*
	 * Injected Dependencies
	 */
	private RemoteUserService service;
	/**
	 * Group ids to load. Null means all active groups, and an empty array means none.
	 */
	private int[] groups;
	private OptionView optionView;
	/**
	 * When true the result is published as a RefreshUsersEvent instead of a DisplayUsersEvent;
	 * each execute call sets it.
	 */
	private boolean refreshOnly = false;
	/*
	 * Properties
	 */
	private boolean usersProvided = false;
	/**
	 * Rows of the table. The set is cleared at the start of each execute call and only added to
	 * afterwards.
	 */
	private Set<UserCompositeView> users = new HashSet<UserCompositeView>();

	TableColumnSpec[] columnSpec = new TableColumnSpec[] {
			UserTableColumnSpec.GROUP_NAME.getColumnSpec(),
			UserTableColumnSpec.FULL_NAME.getColumnSpec(),
			UserTableColumnSpec.USER_NAME.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_USAGE.getColumnSpec(),
			UserTableColumnSpec.CURRENT_AGENT_VERSION.getColumnSpec(),
			UserTableColumnSpec.COMPUTER_NAME.getColumnSpec(),
			UserTableColumnSpec.LAST_SEEN.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_USED.getColumnSpec(),
			UserTableColumnSpec.ACCOUNT_TOTAL.getColumnSpec(),
			UserTableColumnSpec.USER_ID.getColumnSpec(),
			UserTableColumnSpec.LAST_ACTIVATED.getColumnSpec()};

	/**
	 * Creates a new <code>DisplayUsersViewCommandExecutor</code> that gets the <code>RemoteUserService</code> from
	 * configuration.
	 */
	public DisplayUsersViewCommandExecutor() {
		super();
		// Looks up the bean named userService, so this constructor needs the application context
		// to be available.
		this.service = ApplicationContextUtils
				.getBean("userService", RemoteUserService.class);
	}

	/**
	 * Create a <code>DisplayUsersViewCommandExecutor</code> with provided <code>RemoteUserService</code>.
	 * 
	 * @param userService
	 */
	public DisplayUsersViewCommandExecutor(RemoteUserService userService) {
		super();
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

	public int[] getGroups() {
		return groups;
	}

	/**
	 * @param groupIds
	 *            the groups to set
	 */
	public void setGroups(int[] groupIds) {
		this.groups = groupIds;
	}

	/**
	 * @param groupId
	 *            the single group to set
	 */
	public void setGroup(int groupId) {
		// Convenience form: setGroup(12) has the same effect as setGroups(new int[] {12}).
		this.groups = new int[] {groupId};
	}

	public OptionView getOptionView() {
		return optionView;
	}

	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}

	@Override
	public void execute() {
		// All three fields are reset so that state from an earlier execute(Collection, boolean)
		// call does not leak into this run.
		this.users.clear();
		this.usersProvided = false;
		this.refreshOnly = false;
		// optionView must already be set, because it is refreshed here before the base execution
		// starts.
		this.optionView.refresh();
		super.execute();
	}

	/**
	 * Displays the given users without asking the service for groups, and a null collection yields
	 * an empty table. With refreshOnly true the result goes out as a RefreshUsersEvent.
	 */
	public void execute(Collection<User> values, boolean refreshOnly) {
		this.users.clear();
		this.usersProvided = true;
		this.refreshOnly = refreshOnly;
		if (values != null) {
			for (User user : values) {
				this.users.add(new UserCompositeView(user));
			}
		}
		super.execute();
	}

	@Override
	protected void executeInWorker() {
		if (this.service == null) {
			JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
					ViewUtil.getMessage(ERROR01), Application.instance().getName(), JOptionPane.ERROR_MESSAGE,
					ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			return;
		}
		try {
			List<Group> values = new ArrayList<Group>();
			// When users were provided, group loading is skipped, so values stays empty and the
			// panel is given no groups.
			if (!this.usersProvided) {
				// getting groups.
				if (getGroups() != null) {
					// An empty id array loads nothing, so values stays empty and users stays as
					// execute() cleared it.
					if (getGroups().length > 0) {
						values = this.getGroupsFor(getGroups());
					}
				} else {
					values = this.getAllGroups();
				}
			}
			if (this.optionView instanceof AbstractUserOptionsPanel) {
				AbstractUserOptionsPanel view = (AbstractUserOptionsPanel) this.optionView;
				view.setGroups(values);
			}
			UsersResult result = new UsersResult(ID, this.users, this.columnSpec,
					this.optionView, values, UserResultType.GROUPS_AND_USERS, 7);
			ApplicationEvent event = null;
			if (this.refreshOnly) {
				event = new RefreshUsersEvent(result);
			} else {
				event = new DisplayUsersEvent(result);
			}
			this.publishEvent(event);
		} catch (Exception e) {
			// Covers failures from both retrieval helpers, including a second lookup failure after
			// their single retry.
			this.publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * On a RemoteLookupFailureException the same call is made once more, and a second failure
	 * propagates to executeInWorker. Groups named APPLICATION, ignoring case, are dropped. Only
	 * non-deleted members of the other groups are added to users.
	 */
	protected List<Group> getGroupsFor(int[] groupsToRetrieve) throws Exception {
		List<Group> result = new ArrayList<Group>();
		Group[] values = null;
		try {
			values = this.service.retrieveGroup(groupsToRetrieve);
		} catch (RemoteLookupFailureException e) {
			values = this.service.retrieveGroup(groupsToRetrieve);
		}
		for (Group group : values) {
			if (!group.getDistinguishedName().equalsIgnoreCase("APPLICATION"))//$NON-NLS-1$
			{
				for (User user : group.getUsers()) {
					if (!user.isDeleted()) {
						UserCompositeView view = new UserCompositeView(user);
						users.add(view);
					}
				}
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * Follows the same retry-once and filtering rules as getGroupsFor, but starts from
	 * retrieveActiveGroups instead of a list of ids.
	 */
	protected List<Group> getAllGroups() throws Exception {
		List<Group> result = new ArrayList<Group>();
		Collection values = null;
		try {
			values = this.service.retrieveActiveGroups();
		} catch (RemoteLookupFailureException e) {
			values = this.service.retrieveActiveGroups();
		}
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

	@Override
	protected void onFinish() {
	}

}

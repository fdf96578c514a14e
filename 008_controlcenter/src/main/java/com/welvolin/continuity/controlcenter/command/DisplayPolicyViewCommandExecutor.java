/*
 * Shows the members of one server group as an administrators listing with policy columns. The
 * no-argument execute requests a full display. execute(Collection, boolean) first adds the given
 * users to the shared users set and can request a refresh only. In the worker, group 1 is loaded,
 * its non-sysadmin members join the same set, and the group goes to the options panel with the
 * groups pane hidden. Either a RefreshUsersEvent or a DisplayUsersEvent is then published,
 * carrying an AdministratorsResult. Without a service an error dialog is shown instead.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshUsersEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyTableColumnSpec;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.AdministratorsResult;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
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
import org.springframework.context.ApplicationEvent;

/**
 * 
 * Display the Policies view along with users list.
 *
 * @(#)DisplayPolicyViewCommandExecutor.java
 */
public class DisplayPolicyViewCommandExecutor extends AbstractWorkerActionCommandExecutor {

	private static final String ID = "displayPolicyViewCommandExecutor";
	
	/**
	 * Message key for the missing-service dialog, resolved through ViewUtil.getMessage.
	 */
	private static final String ERROR01 = ID + ".ERROR01";
	
	private RemoteUserService service;
	private int[] groups;
	private OptionView optionView;
	/**
	 * Selects the published event: true gives RefreshUsersEvent, false gives DisplayUsersEvent.
	 * Each execute overload sets it before the worker runs.
	 */
	private boolean refreshOnly = false;
	private boolean usersProvided = false;
	/**
	 * No method of this class clears this set, so users from earlier runs and from
	 * execute(Collection, boolean) remain. Duplicates are dropped only as far as UserCompositeView
	 * equality allows.
	 */
	private Set<UserCompositeView> users = new HashSet<UserCompositeView>();
	/**
	 * Two table columns, in this order: policy name, then policy create date.
	 */
	TableColumnSpec[] columnSpec = { PolicyTableColumnSpec.POLICY_NAME
			.getColumnSpec(), PolicyTableColumnSpec.POLICY_CREATE_DATE.getColumnSpec() };
	
	/**
	 * Default constructor.
	 *
	 */	
	public DisplayPolicyViewCommandExecutor() { }
	
	/**
	 * {@link RemoteUserService} constructor.
	 * 
	 * @param service
	 */
	public DisplayPolicyViewCommandExecutor(RemoteUserService service) {
		this.service = service;
	}
	
	/**
	 * @return the service
	 */
	public RemoteUserService getService() {
		return service;
	}

	/**
	 * @param service the service to set
	 */
	public void setService(RemoteUserService service) {
		this.service = service;
	}	

	/**
	 * @return the groups
	 */
	public int[] getGroups() {
		return groups;
	}

	/**
	 * @param groupIds the groups to set
	 */
	public void setGroups(int[] groupIds) {
		this.groups = groupIds;
	}

	/**
	 * Just a convenience method for setting one group at a time.
	 * @param groupId
	 */
	public void setGroup(int groupId) {
		// Replaces any earlier ids with a one-element array.
		this.groups = new int[] {groupId};
	}

	/**
	 * @return the optionView
	 */
	public OptionView getOptionView() {
		return optionView;
	}

	/**
	 * @param optionView the optionView to set
	 */
	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.richclient.command.AbstractActionCommandExecutor#execute()
	 */
	@Override
	public void execute() {
		// Resets the flag so that a refresh-only request from an earlier call does not carry over
		// into a plain execute.
		refreshOnly = false;
		super.execute();
	}
	
	/**
	 * A null collection adds nothing. With refreshOnly true, the result is published as a
	 * RefreshUsersEvent.
	 */
	public void execute(Collection<User> values, boolean refreshOnly) {
		this.refreshOnly = refreshOnly;
		if (values != null) {
			for (User user:values) {
				users.add(new UserCompositeView(user));
			}
		}
		super.execute();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker()
	 */
	@Override
	protected void executeInWorker() {
		// Returns after the dialog without publishing any event.
		if (service == null) {
			JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil.getMessage(
					ERROR01), Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil
					.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			return;
		}
		
		try {
			// Also fills the users set as a side effect, so it must run before the
			// AdministratorsResult is built from that set.
			List<Group> values = getAllPolicies();
			if (optionView instanceof AbstractUserOptionsPanel) {
				AbstractUserOptionsPanel view = (AbstractUserOptionsPanel) optionView;
				view.setGroups(values);
				// Hides the groups pane, since only the one group is offered.
				view.setShowGroupsPane(false);
			}

			AdministratorsResult result = new AdministratorsResult(ID, users, columnSpec, optionView);
			// Marks the result as an administrators listing.
			result.setAdministrators(true);
			ApplicationEvent event  = null;
			if(refreshOnly){
				event = new RefreshUsersEvent(result);
			} else {
				event = new DisplayUsersEvent(result);
			}
			publishEvent(event);
		} catch (Exception e) {
			publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * Retrieves the application group and collects its users that are not system administrators.
	 * 
	 * @return a list holding the application group
	 * @throws Exception
	 */
	protected List<Group> getAllPolicies() throws Exception {
		List<Group> result = new ArrayList<Group>();
		// Group id 1 is fetched; the returned list holds only this group.
		Group group = service.retrieveGroup(1);
		Set<User> groupUsers = group.getUsers();
		for (User user : groupUsers) {
			// System administrators are left out of the users set; every other member is added.
			if(!user.isSysAdmin())
				users.add(new UserCompositeView(user));
		}
		result.add(group);
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	protected void onFinish() {
	}
	
}

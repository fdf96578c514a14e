package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayPoliciesEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.policy.PoliciesResult;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.policy.PolicyTableColumnSpec;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * Display the Policies view along with users list.
 *
 * @(#)DisplayPoliciesCommandExecutor.java
 */
public class DisplayPoliciesCommandExecutor extends AbstractWorkerActionCommandExecutor {

	/**
	 * execute resets the per-run state below before each run, so users and policies from an
	 * earlier run do not carry over.
	 */
	private RemotePolicyService policyService;
	private RemoteUserService userService;
	private int[] groups;
	private OptionView optionView;
	private OptionView editOptionView;
	private boolean refreshOnly = false;
	private boolean usersProvided = false;
	private boolean policiesProvided = false;
	private Set<UserCompositeView> users = new HashSet<UserCompositeView>();
	private Set<PolicyCompositeView> policies = new HashSet<PolicyCompositeView>();
	/**
	 * One column only: the policy name.
	 */
	private TableColumnSpec[] columnSpec = new TableColumnSpec[] { PolicyTableColumnSpec.POLICY_NAME.getColumnSpec() };
	private static final String ID = "displayPoliciesCommandExecutor";
	
	/**
	 * @return the policyService
	 */
	public RemotePolicyService getPolicyService() {
		return policyService;
	}
	/**
	 * @param service the policyService to set
	 */
	public void setPolicyService(RemotePolicyService service) {
		this.policyService = service;
	}
	
	/**
	 * @return the userService
	 */
	public RemoteUserService getUserService() {
		return userService;
	}
	/**
	 * @param userService the userService to set
	 */
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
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
	 * @return the editOptionView
	 */
	public OptionView getEditOptionView() {
		return editOptionView;
	}

	/**
	 * @param editOptionView the editOptionView to set
	 */
	public void setEditOptionView(OptionView editOptionView) {
		this.editOptionView = editOptionView;
	}	
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.richclient.command.AbstractActionCommandExecutor#execute()
	 */
	@Override
	public void execute() {
		// To clear the old users, we override execute so we can empty the collection.
		users.clear();
		// The reset happens on the calling thread before super.execute, so the worker starts with
		// empty sets and cleared flags.
		usersProvided = false;
		policies.clear();
		policiesProvided = false;
		refreshOnly = false;
		super.execute();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker()
	 */
	@Override
	public void executeInWorker() {
		try {
			// groups needs to be populated in the options panel whether we're given the users or not.
			List<Group> values = new ArrayList<Group>();
			// If users are not provided, a null groups array loads all groups, an empty array
			// loads none, and any ids load just those groups. If users are provided, values stays
			// an empty list.
			if (!usersProvided) {
				if (groups != null) {
					if (groups.length > 0) {
						values = getGroupsFor(groups);
					}
				} else {
					values = getAllGroups();
				}
			}
			// Option views of other types receive no groups.
			if (optionView instanceof AbstractUserOptionsPanel) {	
				AbstractUserOptionsPanel view = (AbstractUserOptionsPanel) optionView;
				view.setGroups(values);
			}
			// The event carries the policy views, not the users collected by the group loaders.
			DisplayPoliciesEvent event = new DisplayPoliciesEvent(new PoliciesResult(ID, getAllPolicies() ,columnSpec, optionView));
			publishEvent(event);
		} catch (Exception e) {
			ExceptionEvent event = new ExceptionEvent(e);
			publishEvent(event);
		}
	}

	/**
	 * Get the list of Groups (and their users) for the given id's.
	 * 
	 * @param groupsToRetrieve the ids of the groups to retrieve
	 * @return the retrieved groups, without the application group
	 * @throws Exception
	 */
	protected List<Group> getGroupsFor(int[] groupsToRetrieve) throws Exception {
		List<Group> result = new ArrayList<Group>();
		Group[] values = userService.retrieveGroup(groupsToRetrieve);
		// A group whose distinguished name is APPLICATION, in any letter case, is left out
		// together with its users.
		for (Group group : values) {
			// We don't want to display any system administrators.
			if (!group.getDistinguishedName().equalsIgnoreCase("APPLICATION")) {
				for (User user : group.getUsers()) {
					UserCompositeView view = new UserCompositeView(user);
					// Users are added to the shared users set as a side effect of loading groups.
					users.add(view);
				}
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * Get a list of all groups (and their users).
	 * 
	 * @return all groups, without the application group
	 * @throws Exception
	 */
	protected List<Group> getAllGroups() throws Exception {
		List<Group> result = new ArrayList<Group>();
		// Same filtering as getGroupsFor, over every group. Each element of the raw collection is
		// cast to Group, so any other type fails with a ClassCastException.
		Collection values = userService.retrieveGroups();
		for (Iterator i = values.iterator(); i.hasNext();) {
			Group value = (Group) i.next();
			// We don't want to display any system administrators.
			if (!value.getDistinguishedName().equalsIgnoreCase("APPLICATION")) {
				for (User user : value.getUsers()) {
					UserCompositeView view = new UserCompositeView(user);
					users.add(view);
				}
				result.add(value);
			}
		}
		return result;
	}
	
	/**
	 * Wraps every policy known to the server in a view.
	 * 
	 * @return the policy views
	 * @throws Exception
	 */
	protected Collection<PolicyCompositeView> getAllPolicies() throws Exception {
		Collection<PolicyCompositeView> pcviews = new ArrayList<PolicyCompositeView>();
		// Each policy key gets one view, in the order findPolicies returns them. An empty result
		// gives an empty collection.
		Collection<PolicyKey> policies = policyService.findPolicies();
		for (PolicyKey pkey : policies) {
			pcviews.add(new PolicyCompositeView(pkey));
		}
		return pcviews;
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

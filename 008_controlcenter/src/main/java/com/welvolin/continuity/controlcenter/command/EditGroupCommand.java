/*
 * Opens the group editing dialog for one group and announces the edited result. The group comes
 * from the selector's current object or, failing that, from a "group" parameter. Before the dialog
 * opens, the command loads all other groups, every policy key and the group's current policy into
 * a GroupModel. Once the dialog reports it finished, a ReplaceObjectEvent pairs a snapshot of the
 * group as it was with the group from the model.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.ReplaceObjectEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupDialog;
import com.welvolin.continuity.controlcenter.view.user.GroupForm;
import com.welvolin.continuity.controlcenter.view.user.GroupModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * EditGroupCommand. Edit an existing group.
 * 
 */
public class EditGroupCommand extends ContextControllableActionCommand {
	private RemoteUserService userService;
	private RemotePolicyService policyService;
	/**
	 * Source of the currently selected object. It may be null, in which case only the group
	 * parameter is consulted.
	 */
	private CurrentObjectSelector selector;

	/**
	 * Leaves both services and the selector null, so they must be supplied through setters before
	 * execution.
	 */
	public EditGroupCommand() {
		super();
	}

	/**
	 * Creates a new <code>EditGroupCommand</code> that uses <code>ApplicationContextUtils</code> to get the
	 * <code>RemotePolicyService</code>.
	 */
	public EditGroupCommand(RemoteUserService service, CurrentObjectSelector selector) {
		super("editGroupCommand");
		this.userService = service;
		// Only this constructor looks up the policyService bean, and setPolicyService can replace
		// it later.
		this.policyService = ApplicationContextUtils.getBean(
				"policyService", RemotePolicyService.class);
		this.selector = selector;
	}

	/**
	 * @param policyService
	 *            the policyService to set
	 */
	public void setPolicyService(RemotePolicyService policyService) {
		this.policyService = policyService;
	}

	/**
	 * Requires admin Role to edit.
	 */
	@Override
	public String getSecurityControllerId() {
		return "adminController";
	}

	/**
	 * @return Returns the userService.
	 */
	public RemoteUserService getUserService() {
		return userService;
	}

	/**
	 * @param userService
	 *            The userService to set.
	 */
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	/**
	 * @return the policyService
	 */
	public RemotePolicyService getPolicyService() {
		return policyService;
	}

	/**
	 * @param selector
	 *            the selector to set
	 */
	public void setSelector(CurrentObjectSelector selector) {
		this.selector = selector;
	}

	/**
	 * @return the selector
	 */
	public CurrentObjectSelector getSelector() {
		return selector;
	}

	/**
	 * @see org.springframework.richclient.command.AbstractActionCommand#doExecuteCommand()
	 */
	protected void doExecuteCommand() {
		GroupCompositeView view = this.getGroup();
		// Neither a selected group nor a group parameter was found, so there is nothing to edit.
		if (view == null) {
			return;
		}
		// Snapshot of the id and name, taken before the dialog can change the view, so the replace
		// event can still name the old entry.
		GroupCompositeView oldView = new GroupCompositeView(new Group(view.getGroupId(),
				view.getName()));
		List<GroupCompositeView> existingGroups = new ArrayList<GroupCompositeView>();
		List<PolicyCompositeView> existingPolicies = new ArrayList<PolicyCompositeView>();
		PolicyCompositeView defaultPolicyKey = null;
		PolicyCompositeView policyKey = null;
		try {
			Collection values = this.getUserService().retrieveGroups();
			for (Object object : values) {
				Group group = (Group) object;
				// Drops the edited group by an exact, case-sensitive name match and keeps all the
				// others.
				if (!group.getDistinguishedName().equals(view.getName())) {
					existingGroups.add(new GroupCompositeView((Group) object));
				}
			}
			Collection<PolicyKey> keys = this.getPolicyService().findPolicies();
			for (PolicyKey key : keys) {
				// If several keys carry the default name, the last one seen wins; if none does,
				// defaultPolicyKey stays null.
				if (key.getName().equals(ControlCenterConstants.DEFAULT_POLICY_NAME)) {
					defaultPolicyKey = new PolicyCompositeView(key);
				}
				existingPolicies.add(new PolicyCompositeView(key));
			}
			PolicyKey groupPolicyKey = this.getPolicyService().findPolicyByGroup(
					view.getGroupId());
			// A group without its own policy shows the default one. With no group policy and no
			// default key, policyKey ends up null.
			if (groupPolicyKey != null) {
				policyKey = new PolicyCompositeView(groupPolicyKey);
			} else {
				policyKey = defaultPolicyKey;
			}
		} catch (Exception e) {
			// Any failure while loading groups or policies stops the command before the dialog
			// opens.
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
			return;
		}
		GroupModel model = new GroupModel(view);
		model.setExistingGroups(existingGroups);
		model.setPolicyKeys(existingPolicies);
		model.setPolicyKey(policyKey);

		GroupForm form = new GroupForm(model);
		GroupDialog dialog = new GroupDialog(this.getUserService(), form, this);
		dialog.setResizable(false);
		dialog.showDialog();
		// Checked once showDialog returns; a dialog closed without finishing publishes nothing.
		if (dialog.isFinishedCalled()) {
			ReplaceObjectEvent event = new ReplaceObjectEvent(oldView, model.getGroup());
			ApplicationContextUtils.publishEvent(event);
		}
	}

	/*
	 * Check the selector for the current group or a provided group.
	 */

	private GroupCompositeView getGroup() {
		GroupCompositeView view = null;
		// A selected object that is not a GroupCompositeView falls through to the group parameter.
		if (this.selector != null && this.selector.retrieveCurrent() != null
				&& this.selector.retrieveCurrent() instanceof GroupCompositeView) {
			view = (GroupCompositeView) this.selector.retrieveCurrent();
		} else if (getParameter("group") != null) {
			Group group = (Group) getParameter("group");
			view = new GroupCompositeView(group);
		}
		return view;
	}

	@Override
	public String getContextControllerId() {
		return "modeContextController";
	}

	@Override
	public Context getContextControllerValue() {
		// Value handed to modeContextController: only the PRIMARY server mode, without the Mode
		// that EditLDAPSettingsCommand also sets.
		return new ModeContext(ServerMode.PRIMARY);
	}
}

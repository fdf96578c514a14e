/*
 * Provides the policies options panel: a group tree in which each group shows the policy that the
 * remote policy service finds for it, plus link options to list, create, export and import
 * policies. setGroups and refresh wrap groups as PolicyGroupCompositeView entries in the inherited
 * groups list and look up each group's policy; refresh then rebuilds the tree model from the
 * groups that are not deleted. The new and edit policy commands are built lazily and configured
 * through the CommandConfigurer service. They read the selected group and the group list through
 * the inner selector classes. Both a double click on a group node and the group popup menu run the
 * edit command.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.command.CurrentObjectSelector;
import com.welvolin.continuity.controlcenter.command.EditPolicyCommand;
import com.welvolin.continuity.controlcenter.command.ExportPoliciesCommand;
import com.welvolin.continuity.controlcenter.command.ListAllPoliciesCommand;
import com.welvolin.continuity.controlcenter.command.NewPolicyCommand;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.policy.imports.ImportPoliciesCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupRootNode;
import com.welvolin.continuity.controlcenter.view.user.GroupTreeNode;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.config.CommandConfigurer;

public class PoliciesOptionsPanel extends AbstractUserOptionsPanel {

	private static final long serialVersionUID = -1732930550474610128L;
	private static final String DISPLAY_NAME = "policies.options.displayName";
	
	private RemotePolicyService policyService;
	private List<OptionItem> options;
	private JPopupMenu groupsTreePopup;
	private NewPolicyCommand newPolicyCommand;
	private EditPolicyCommand editPolicyCommand;
	/**
	 * This flag ensures the double-click listener is attached to the groups tree only once, even
	 * if createControl runs several times.
	 */
	private boolean initialized = false;

	/**
	 * Turns off the inherited load-selected option, which the service-taking constructor does not
	 * do; policyService stays null until setPolicyService is called.
	 */
	public PoliciesOptionsPanel() {
		super ();
		setShowLoadSelected (false);
	}
	
	public PoliciesOptionsPanel (RemotePolicyService policyService, RemoteUserService userService) {
		super (userService, policyService);
		this.policyService = policyService;
	}
	
	/**
	 * Must be called before getOptions or either command getter first runs, because those capture
	 * policyService when they build their commands.
	 */
	public void setPolicyService(RemotePolicyService policyService) {
		this.policyService = policyService;
	}
	@Override
	public boolean isShowDisabledUsersOption () {
		return false;
	}
	@Override
	protected JComponent createControl () {
		if (!initialized) {
			JComponent component = super.createControl ();
			getGroupsTree ().addMouseListener (new GroupsTreeDoubleClickHandler ());
			initialized = true;
			return component;
		}else
			return super.createControl ();
	}
	@Override
	protected List<OptionItem> getOptions() {
		// The list is built once, so the list-all command keeps the policy service that was set at
		// the first call.
		if (options == null) {
			options = new ArrayList<OptionItem> ();			
			options.add (new HyperLinkOptionItem ("listAllPoliciesOption", new ListAllPoliciesCommand (this, policyService)));
			options.add (new HyperLinkOptionItem ("newPolicyOption", getNewPolicyCommand ()));
			options.add (new HyperLinkOptionItem ("exportPoliciesOption", new ExportPoliciesCommand ()));
			options.add (new HyperLinkOptionItem ("importPoliciesOption", new ImportPoliciesCommand ()));
		}
		return options;
	}
	
	/**
	 * Created once and cached. NullGroupSelector gives the command no current group, while
	 * AvailableGroupsSelector hands it the panel's whole group list. The edit panel comes from the
	 * application services, and the object returned by configure replaces the raw command.
	 */
	protected NewPolicyCommand getNewPolicyCommand () {
		if (newPolicyCommand == null) {
			PolicyEditOptionsPanel panel = (PolicyEditOptionsPanel)
			ApplicationServicesLocator.services ().getService (PolicyEditOptionsPanel.class);
			
			newPolicyCommand = new NewPolicyCommand (policyService, getUserService (), 
					new NullGroupSelector (), new AvailableGroupsSelector (), panel);
			newPolicyCommand = (NewPolicyCommand)getCommandConfigurer ().configure (newPolicyCommand);
		}
		return newPolicyCommand;
	}

	
	/**
	 * Built like the new-policy command, except that CurrentGroupSelector supplies the inherited
	 * selectedGroup, so the edit targets whichever group is selected when it runs.
	 */
	protected EditPolicyCommand getEditPolicyCommand () {
		if (editPolicyCommand == null) {
			PolicyEditOptionsPanel panel = (PolicyEditOptionsPanel)
			ApplicationServicesLocator.services().getService (PolicyEditOptionsPanel.class);
			
			editPolicyCommand = new EditPolicyCommand (policyService, getUserService (), 
					new CurrentGroupSelector (), new AvailableGroupsSelector (), panel);
			
			editPolicyCommand = (EditPolicyCommand) getCommandConfigurer ().configure (editPolicyCommand);
		}
		return editPolicyCommand;
	}

	
	private CommandConfigurer getCommandConfigurer () {
		return (CommandConfigurer)ApplicationServicesLocator.services ().getService (CommandConfigurer.class);
	}
	
	protected JMenuItem getNewPolicyMenuItem () {
		return getNewPolicyCommand ().createMenuItem ();
	}
	
	/**
	 * Each call creates a new menu item from the cached command; getGroupsTreePopup calls it only
	 * once.
	 */
	protected JMenuItem getEditPolicyMenuItem () {
		return getEditPolicyCommand ().createMenuItem ();
	}

	@Override
	protected JPopupMenu getGroupsRootTreePopup() {
		// The root node gets no popup menu.
		return null;
	}

	@Override
	protected JPopupMenu getGroupsTreePopup() {
		if (groupsTreePopup == null) {
			groupsTreePopup = new JidePopupMenu ();
			groupsTreePopup.add (getEditPolicyMenuItem ());
		}
		return groupsTreePopup;
	}
	
	public void setGroups(List<Group> groups) {
		// The inherited list is cleared first. If a service lookup throws, the error is published
		// as an ExceptionEvent and the list keeps the groups added so far, unsorted.
		this.groups.clear ();
		
		try {
			PolicyKey policyKey;
			
			for (Group group : groups) {
				PolicyGroupCompositeView policyGroup = new PolicyGroupCompositeView (
						new GroupCompositeView (group));
				
				policyKey  = policyService.findPolicyByGroup (group.getId ());
				
				// A group without a policy keeps no key and no name. Here the stored name is the
				// raw key name, whereas refresh shows the default policy under its localized
				// label.
				if (policyKey != null) {
					policyGroup.setPolicyKey (policyKey);
					policyGroup.setPolicyName (policyKey.getName ());
				}
				
				this.groups.add (policyGroup);
			}
			Collections.sort (this.groups);
		}catch (Exception e) {
			ApplicationContextUtils.publishEvent (new ExceptionEvent (e));
		}
	}
	
	
	public void refresh () {
		// The group list stays locked for the whole update and tree rebuild, so other code that
		// synchronizes on it waits until the new model is set.
		synchronized (groups) {
			try {
				PolicyKey policyKey;
				int i = 0;
				// A plain group view is replaced at index i by a policy-aware wrapper, and an
				// existing wrapper is updated in place. In both branches a null lookup leaves any
				// earlier key and name unchanged.
				for (GroupCompositeView group : groups) {
					if (!(group instanceof PolicyGroupCompositeView)) {
						PolicyGroupCompositeView policyGroup = new PolicyGroupCompositeView (group);
						policyKey = policyService.findPolicyByGroup (group.getGroupId ());
						if (policyKey != null) {
							policyGroup.setPolicyKey (policyKey);
							policyGroup.setPolicyName (getPolicyName (policyKey));
						}
						
						groups.set (i, policyGroup);
					}else {
						PolicyGroupCompositeView policyGroup = (PolicyGroupCompositeView) group;
						
						policyKey = policyService.findPolicyByGroup (group.getGroupId ());
						
						if (policyKey != null) {
							policyGroup.setPolicyKey (policyKey);
							policyGroup.setPolicyName (getPolicyName (policyKey));
						}
					}
					
					i++;
				}
				
				// The tree is rebuilt from scratch on each call; groups marked deleted stay in the
				// list but are left out of the tree.
				GroupRootNode root = new GroupRootNode (ViewUtil.getMessage ("policiesOptionsPanel.groups"));
				for (GroupCompositeView grp : groups) {
					if (!grp.getGroup ().isDeleted ())
					root.addGroup (grp);
				}
				
				DefaultTreeModel model = new DefaultTreeModel (root);
				getGroupsTree ().setModel (model);
				super.refresh ();
			}catch (Exception e) {
				ApplicationContextUtils.publishEvent (new ExceptionEvent (e));
			}
		}
	}
	
	/**
	 * Maps the default policy name to its localized label, so a key named DEFAULT_POLICY_NAME
	 * shows the policy.default.name message and any other name is shown unchanged. The key's name
	 * must not be null.
	 */
	private String getPolicyName (PolicyKey key) {
		if (key.getName ().equals (ControlCenterConstants.DEFAULT_POLICY_NAME))
			return ViewUtil.getMessage ("policy.default.name");
		else
			return key.getName ();
	}
	
	protected String getOptionsDisplayName () {
		return ViewUtil.getMessage (DISPLAY_NAME);
	}
	
	protected class CurrentGroupSelector implements CurrentObjectSelector {

		public Object retrieveCurrent() {
			// Reads selectedGroup when the command runs, not when the command is built.
			return selectedGroup;
		}
		
	}
	protected class NullGroupSelector implements CurrentObjectSelector {

		public Object retrieveCurrent() {
			return null;
		}
		
	}
	
	protected class AvailableGroupsSelector implements CurrentObjectSelector {

		public Object retrieveCurrent() {
			// Returns the inherited group list as it is when the command runs.
			return getGroups ();
		}
		
	}
	
	private class GroupsTreeDoubleClickHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// Reacts to a double click with any button except BUTTON3. getRowForLocation returns
			// -1 when the click misses every row, and only GroupTreeNode nodes start the edit.
			if (e.getClickCount () == 2 && e.getButton () != e.BUTTON3) {
				int row = getGroupsTree().getRowForLocation (e.getX(), e.getY());
				if (row != -1) {
				    TreeNode node = (TreeNode) getGroupsTree ().getPathForRow (row).getLastPathComponent();
				    if (node instanceof GroupTreeNode) {
				    	getEditPolicyCommand ().execute ();
				    }
				}
			}
		}
	}

}

/*
 * Lets the user pick users by first picking groups. A groups panel sits above a users panel. Each
 * change in the group selection rebuilds the users panel from the members of the selected groups.
 * Finish is enabled only while at least one user is selected, and onFinish copies that selection
 * for getSelectedUsers. As in the groups dialog, setGroups has to come before the content pane is
 * first built.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.User;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Message;
import org.springframework.richclient.dialog.TitledApplicationDialog;

public class AddPolicyUsersDialog extends TitledApplicationDialog {

	private JPanel contentPanel; 

	private List<GroupCompositeView> groups;
	
	private List<UserCompositeView> selectedUsers = new ArrayList<UserCompositeView>();
	
    private AddGroupsPanel groupsPanel;

    private AddUsersPanel usersPanel;
	
	public AddPolicyUsersDialog() {
		super();
		setTitlePaneTitle(Messages.getString("policy.add.users.dialog.label.titlepane"));
		setTitle(Messages.getString("policy.add.users.dialog.label.title"));
		setDefaultEnabled(false);
	}
	
	protected Message getDescription() {
		return new DefaultMessage(Messages.getString("policy.add.users.dialog.label.message"));
	}

	protected JComponent createTitledDialogContentPane() {
		if(contentPanel == null) {
			CellConstraints cc = new CellConstraints();    
			FormLayout layout = new FormLayout("pref:grow",
	        "pref, 2dlu, pref, 2dlu, pref");

			contentPanel = new JPanel(layout);
			int row = 1;
			
			groupsPanel = new AddGroupsPanel();
		
	        usersPanel = new AddUsersPanel();
	        
	        final JList groupsList = groupsPanel.getGroupsList();
	        final JList usersList = usersPanel.getUsersList();
			
			// The users list is rebuilt from scratch on each group-selection change. A user who
			// belongs to two selected groups is added once per group here, each time as a separate
			// UserCompositeView.
			groupsList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					List<GroupCompositeView> groups = groupsPanel.getSelectedGroups();
					List<UserCompositeView> compUsers = new ArrayList<UserCompositeView>();
					for (GroupCompositeView group : groups) {
						Set<User> users = group.getGroup().getUsers();
						for (User user : users) {
							compUsers.add(new UserCompositeView(user));
						}
					}
					// setUsers drops users marked deleted and installs a new model. JList.setModel
					// clears the users selection, and that clearing disables finish through the
					// listener below.
					usersPanel.setUsers(compUsers);
				}
			});
			
			usersList.addListSelectionListener(new ListSelectionListener() {


				public void valueChanged(ListSelectionEvent evt) {
					if(usersList.getSelectedIndices().length > 0) {
						setFinishEnabled(true);
					} else {
						setFinishEnabled(false);
					}				
				}

			});
			
			// The groups are loaded after both listeners are attached, so that the panel's filter
			// field and count label are set up before the panels are added to the layout.
			groupsPanel.setGroups(groups);
			
			contentPanel.add(groupsPanel, cc.xy(1, row));
			row += 2;
			contentPanel.add(usersPanel, cc.xy(1, row));
			row += 2;
			
		}
		return contentPanel;
	}

	

	public void setGroups(List<GroupCompositeView> groups) {
		this.groups = groups;
	}
	
	public List<UserCompositeView> getSelectedUsers() {
		return selectedUsers;
	}

	
	/**
	 * An empty user selection returns false and keeps the dialog open.
	 */
	protected boolean onFinish() {
	
		selectedUsers = usersPanel.getSelectedUsers();
		
		if(selectedUsers.isEmpty()) {
			return false;
		}
		return true;
	}

}

/*
 * Lets the user pick one or more groups from a list supplied through setGroups. The content pane
 * is built once. setGroups must be called before it is first built, because the list is handed to
 * the AddGroupsPanel only then. A selection listener keeps finish enabled only while at least one
 * group is selected. onFinish copies the selection into selectedGroups for getSelectedGroups.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Message;
import org.springframework.richclient.dialog.TitledApplicationDialog;

public class AddPolicyGroupsDialog extends TitledApplicationDialog {

	private JPanel contentPanel; 

	private AddGroupsPanel groupsPanel;

	private List<GroupCompositeView> groups;
	
	/**
	 * Starts as an empty list, so getSelectedGroups returns an empty list rather than null before
	 * finish.
	 */
	private List<GroupCompositeView> selectedGroups = new ArrayList<GroupCompositeView>();
	
	public AddPolicyGroupsDialog() {
		super();
		setTitlePaneTitle(Messages.getString("policy.add.groups.dialog.label.titlepane"));
		setTitle(Messages.getString("policy.add.groups.dialog.label.title"));
		setDefaultEnabled(false);
	}
	
	/**
	 * Supplies the description text shown under the title pane, from a fixed message key.
	 */
	protected Message getDescription() {
		return new DefaultMessage(Messages.getString("policy.add.groups.dialog.label.message"));
	}

	protected JComponent createTitledDialogContentPane() {
		if(contentPanel == null) {	
			CellConstraints cc = new CellConstraints();    
			FormLayout layout = new FormLayout("pref:grow",
	        "pref, 2dlu, pref, 2dlu, pref");

			contentPanel = new JPanel(layout);
			
			int row = 1;
			
			groupsPanel = new AddGroupsPanel();
			groupsPanel.setGroups(groups);
			
			contentPanel.add(groupsPanel, cc.xy(1, row));
			row += 2;
			
			final JList groupsList = groupsPanel.getGroupsList();
			groupsList.addListSelectionListener(new ListSelectionListener() {


				public void valueChanged(ListSelectionEvent evt) {
					// Zero selected indices turns finish off, and any selection turns it on.
					if(groupsList.getSelectedIndices().length > 0) {
						setFinishEnabled(true);
					} else {
						setFinishEnabled(false);
					}				
				}

			});
			
		}
		return contentPanel;
	}

	

	public void setGroups(List<GroupCompositeView> groups) {
		this.groups = groups;
	}
	
	public List<GroupCompositeView> getSelectedGroups() {
		return selectedGroups;
	}
	
	/**
	 * An empty selection returns false, which keeps the dialog open.
	 */
	protected boolean onFinish() {
	
		selectedGroups = groupsPanel.getSelectedGroups();
		
		if(selectedGroups.isEmpty()) {
			return false;
		}
		return true;
	}

}

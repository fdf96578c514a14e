/*
 * Lets a user view, add and remove the groups and users assigned to one policy. The constructor
 * fills a list model with the groups and a table model with the users, builds the layout and wires
 * the buttons. The add buttons open a dialog that offers only the groups not already listed. For
 * each item the user picks, the code asks the policy service which policy holds it now, and asks
 * for confirmation before moving it from another policy. Any change in content calls
 * dirtyListener.setDirty(true). The caller reads the edited state back through getGroups and
 * getUsers.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.SwingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.springframework.richclient.application.Application;

/**
 * Panel for view, add and remove groups and users from a policy.
 * 
 */
public class PolicyGroupsAndUsersPanel extends javax.swing.JPanel {

	private RemoteUserService userService;
	private RemotePolicyService policyService;
	private PolicyKey policyKey;
	/**
	 * The full set of groups. getSelectionGroups subtracts the listed groups from it to fill the
	 * add dialogs.
	 */
	private List<GroupCompositeView> allGroups;
	/**
	 * Backs groupsList and is created with the field. That is why setGroups can run in the
	 * constructor before initComponents.
	 */
	private GroupUserListModel model = new GroupUserListModel();

	private static final long serialVersionUID = 3713702944621465430L;
	/**
	 * Wraps tableModel for userTable. Sorting can make view rows differ from model rows, so the
	 * user delete handler converts indices before removing.
	 */
	private SortableTableModel sortableModel;
	private UserTableModel tableModel;
	/**
	 * Set dirty after an add that changes the row or item count, and after every delete.
	 */
	private DirtyListener dirtyListener;

	/**
	 * Constructor.
	 * 
	 * @param policyKey
	 *            policy key
	 * @param groups
	 *            the list of groups that should be added to this policy.
	 * @param users
	 *            the list of users that should be added to this policy.
	 * @param allGroups
	 *            the list of all groups in the system.
	 * @param userService
	 *            user service
	 * @param policyService
	 *            policy service
	 * @param dirty
	 *            a listener used to notify the editor of any modifications to this panel.
	 */
	public PolicyGroupsAndUsersPanel(PolicyKey policyKey, List<GroupCompositeView> groups, List<UserCompositeView> users, List<GroupCompositeView> allGroups,
			RemoteUserService userService, RemotePolicyService policyService, DirtyListener dirty) {
		this.dirtyListener = dirty;
		this.allGroups = allGroups;
		this.policyKey = policyKey;
		this.policyService = policyService;
		this.userService = userService;
		// Runs before initComponents, which only works because model exists already. groupsList is
		// bound to it at the end of the constructor.
		setGroups(groups);
		// The constructor drops deleted users, but unlike addUsers it does not sort the list or
		// remove duplicates.
		tableModel = new UserTableModel(users);

		
		
		// Must come before the lines below, which use groupsPanel, userTable and the buttons that
		// this call creates.
		initComponents();
		
		
		// Replaces the title borders that initComponents set on both panels.
		groupsPanel.setBorder(new TitledBorder(ViewUtil.getMessage("policyGroupsAndUsersPanel.groups")));
		usersPanel.setBorder(new TitledBorder(ViewUtil.getMessage("policyGroupsAndUsersPanel.users")));
		sortableModel = new SortableTableModel(tableModel);
		userTable.setModel(sortableModel);
		// Both delete buttons start disabled; the selection listeners enable them once at least
		// one row is selected.
		deleteGroupButton.setEnabled(false);
		deleteUserButton.setEnabled(false);
		groupsList.setCellRenderer(new GroupUserListCellRenderer());
		groupsList.setModel(model);

		addActionListeners();

		SwingUtil.setBackgroundRecursive(this, CompanyColorsLoader.get().getColor("policy.editor.background"));

	}

	public void setGroups(List<GroupCompositeView> groups) {
		// Replaces the content rather than adding to it.
		model.clear();
		model.addGroups(groups);
	}

	public void setUsers(List<UserCompositeView> users) {
		// Clears first; addUsers then drops deleted users, sorts the list and removes duplicates.
		tableModel.clear();
		tableModel.addUsers(users);
	}

	public List<GroupCompositeView> getGroups() {
		return model.getGroups();
	}

	public List<UserCompositeView> getUsers() {
		// Returns the model's own list, so changing it alters the table without firing a table
		// event.
		return tableModel.getUsers();
	}

	private void addActionListeners() {

		groupsList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (groupsList.getSelectedIndices().length > 0) {
					deleteGroupButton.setEnabled(true);
				} else {
					deleteGroupButton.setEnabled(false);
				}

			}
		});

		userTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (userTable.getSelectedRows().length > 0) {
					deleteUserButton.setEnabled(true);
				} else {
					deleteUserButton.setEnabled(false);
				}

			}
		});

		addGroupButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				try {
					AddPolicyGroupsDialog dialog = new AddPolicyGroupsDialog();
					// The dialog lists only the groups not yet in this policy.
					List<GroupCompositeView> selectionGroups = getSelectionGroups();
					dialog.setGroups(selectionGroups);
					dialog.showDialog();
					List<GroupCompositeView> selectedGroups = dialog.getSelectedGroups();
					List<GroupCompositeView> groupsToAdd = new ArrayList<GroupCompositeView>();


					for (GroupCompositeView selectedGroup : selectedGroups) {

						// A separate service lookup runs for each picked group, so a failure
						// partway through lands in the catch, and no group is added.
						PolicyKey existingPolicyKey = policyService.findPolicyByGroup(selectedGroup.getGroupId());

						// A null key and a key with id 0 both count as unassigned.
						if (existingPolicyKey == null || existingPolicyKey.getId() == 0) {
							// no policy assigned yet - just add the group
							groupsToAdd.add(selectedGroup);
						} else {
							if (existingPolicyKey.getId() == policyKey.getId()) {
								// the group already has this policy - just skip it
								continue;
							}

							// do we want to reassign the policy?
							String policyName = existingPolicyKey.getName();
							// The internal default policy name is swapped for its localized label,
							// but only for the message text.
							if (policyName.equals("__default__")) {
								policyName = ViewUtil.getMessage("policy.default.name");
							}
							String groupName = selectedGroup.getGroup().getDisplayName();
							// YES adds the group and NO skips it. CANCEL returns at once, dropping
							// even the groups already accepted earlier in the loop. Closing the
							// dialog returns CLOSED_OPTION, which matches no branch, so that group
							// is skipped like NO.
							int answer = JOptionPane.showConfirmDialog(Application.instance().getActiveWindow().getControl(), ViewUtil.getMessage("another.policy.0.has.already.been.assigned.to.this.group.1.are.you.sure.you.want.to.move.the.group.to.this.policy", new Object[] { policyName, groupName }), ViewUtil.getMessage("policyGroupsAndUsersPanel.confirmation"), JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.INFORMATION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
							if (answer == JOptionPane.CANCEL_OPTION) {
								// abort the add
								return;
							} else if (answer == JOptionPane.NO_OPTION) {
								// don't add this one
								continue;
							} else if (answer == JOptionPane.YES_OPTION) {
								// add this one
								groupsToAdd.add(selectedGroup);
							}

						}
					}

					// Dirty is set only when the count changes. For example, 3 groups before and 5
					// after sets it, while an empty groupsToAdd leaves 3 and does not.
					int size = model.getSize();
					model.addGroups(groupsToAdd);
					if (size != model.getSize()) {
						dirtyListener.setDirty(true);
					}
					groupsList.setModel(model);

				} catch (Exception e) {
					// Exceptions, including failed service calls, are published as an
					// ExceptionEvent instead of leaving the handler.
					ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
				}

			}
		});

		deleteGroupButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// The list is not sorted, so its selected indices are model indices and go
				// straight to remove.
				int[] selected = groupsList.getSelectedIndices();
				model.remove(selected);
				dirtyListener.setDirty(true);
			}
		});

		addUserButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				try {
					AddPolicyUsersDialog dialog = new AddPolicyUsersDialog();
					// Users are offered through the same group filter as the group dialog.
					List<GroupCompositeView> selectionGroups = getSelectionGroups();
					dialog.setGroups(selectionGroups);
					dialog.showDialog();

					List<UserCompositeView> usersToAdd = new ArrayList<UserCompositeView>();
					List<UserCompositeView> selectedUsers = dialog.getSelectedUsers();
					for (UserCompositeView selectedUser : selectedUsers) {
						PolicyKey existingPolicyKey = policyService.findPolicyByUser(selectedUser.getUserId());

						// As with groups, a null key or id 0 means unassigned. A key equal to this
						// policy's id is skipped without asking.
						if (existingPolicyKey == null) {
							usersToAdd.add(selectedUser);
							continue;
						} else if (existingPolicyKey.getId() == 0) {
							// no policy assigned yet - just add the user
							usersToAdd.add(selectedUser);
							continue;
						}

						if (existingPolicyKey.getId() == policyKey.getId()) {
							// do nothing - the user is already linked to this policy
							continue;
						}

						// do we want to unlink the policy?
						String policyName = existingPolicyKey.getName();
						if (policyName.equals("__default__")) {
							policyName = ViewUtil.getMessage("policy.default.name");
						}
						String userName = selectedUser.getFullName();
						// The answers work as for groups: CANCEL drops the whole batch, NO or
						// closing the dialog skips this user, and YES adds them.
						int answer = JOptionPane.showConfirmDialog(Application.instance().getActiveWindow().getControl(), ViewUtil.getMessage("another.policy.0.has.already.been.assigned.to.this.user.1.are.you.sure.you.want.to.move.the.user.to.this.policy", new Object[] { policyName, userName }),
							ViewUtil.getMessage("policyGroupsAndUsersPanel.confirmation"), JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE));
						if (answer == JOptionPane.CANCEL_OPTION) {
							// abort the add
							return;
						} else if (answer == JOptionPane.NO_OPTION) {
							// don't add this one
							continue;
						} else if (answer == JOptionPane.YES_OPTION) {
							// add this one (and unlink the policy)
							usersToAdd.add(selectedUser);
							continue;
						}

					}

					// addUsers drops deleted users and duplicates, so the count can stay the same.
					// For example, with 4 rows, adding one new user and one already listed gives 5
					// rows, which marks the panel dirty.
					int size = tableModel.getRowCount();
					tableModel.addUsers(usersToAdd);
					if (size != tableModel.getRowCount()) {
						dirtyListener.setDirty(true);
					}
				} catch (Exception e) {
					ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
				}

			}
		});

		deleteUserButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// These are view rows of the sortable table. getActualRowAt maps each one to its
				// model row, because after sorting, view row 0 may be model row 4.
				int[] selected = userTable.getSelectedRows();
				int sortedIndexes[] = new int[selected.length];

				for (int i = 0; i < sortedIndexes.length; i++) {
					sortedIndexes[i] = userTable.getActualRowAt(selected[i]);
				}

				tableModel.remove(sortedIndexes);
				dirtyListener.setDirty(true);
			}
		});

	}

	/**
	 * Builds a new list and leaves allGroups unchanged. List.remove(Object) uses equals and
	 * removes only the first match, so a group listed twice in allGroups would still be offered
	 * once.
	 */
	private List<GroupCompositeView> getSelectionGroups() {

		List<GroupCompositeView> selectionGroups = new ArrayList<GroupCompositeView>();
		selectionGroups.addAll(allGroups);

		for (GroupCompositeView group : model.getGroups()) {
			selectionGroups.remove(group);
		}

		return selectionGroups;

	}

	/**
	 * Holds the policy's non-deleted users as rows with three columns. After addUsers the list is
	 * sorted and free of duplicates.
	 */
	private class UserTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 5965137904583448740L;
		private List<UserCompositeView> users;
		/**
		 * Column indices; they must match the order of COLUMN_NAMES.
		 */
		private final int ID = 0;
		private final int GROUP = 1;
		private final int NAME = 2;

		private final String[] COLUMN_NAMES = new String[] {
			ViewUtil.getMessage("policyGroupsAndUsersPanel.id"), ViewUtil.getMessage("policyGroupsAndUsersPanel.group"), ViewUtil.getMessage("policyGroupsAndUsersPanel.name") };

		public UserTableModel(List<UserCompositeView> users) {
			this.users = new ArrayList<UserCompositeView>();
			for (UserCompositeView view : users) {
				if (view.getUser().isDeleted()) {
					continue;
				} else {
					this.users.add(view);
				}
			}
		}

		public void clear() {
			users.clear();
			fireTableDataChanged();
		}

		public List<UserCompositeView> getUsers() {
			return users;
		}

		public void addUsers(List<UserCompositeView> users) {
			for (UserCompositeView view : users) {
				if (view.getUser().isDeleted()) {
					continue;
				} else {
					this.users.add(view);
				}
			}

			// Needs UserCompositeView to have a natural order. The duplicate pass below compares
			// only neighbours, so it relies on this sort putting equal users side by side.
			Collections.sort(this.users);

			Iterator<UserCompositeView> it = this.users.iterator();

			UserCompositeView lastView = null;
			UserCompositeView view = null;
			// Drops each user equal to the one before it. For example, [A, B, A] sorts to [A, A,
			// B] and then becomes [A, B].
			while (it.hasNext()) {
				view = it.next();
				if (lastView != null) {
					if (view.equals(lastView)) {
						it.remove();
					}
				}
				lastView = view;
			}
			fireTableDataChanged();
		}

		public void remove(int[] selectedRows) {

			// Collects the objects first, then removes them by value. Removing by index one after
			// another would shift the list: taking out rows 1 and 2 that way would delete the
			// original rows 1 and 3.
			List<UserCompositeView> removeUsers = new ArrayList<UserCompositeView>();

			for (int index : selectedRows) {
				removeUsers.add(users.get(index));
			}

			for (UserCompositeView user : removeUsers) {
				users.remove(user);
			}

			fireTableDataChanged();

		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public int getRowCount() {
			return users.size();
		}

		/**
		 * A column index outside the three constants returns null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			UserCompositeView user = users.get(rowIndex);
			Object value = null;
			switch (columnIndex) {
			case ID:
				value = user.getUserId();
				break;
			case GROUP:
				value = user.getGroupName();
				break;
			case NAME:
				value = user.getUserName();
				break;

			}
			return value;
		}
	}

	private void initComponents() {
		toolBar1 = new JToolBar();
		groupsPanel = new JPanel();
		label1 = new JLabel();
		scrollPane1 = new JScrollPane();
		groupsList = new JList<String>();
		addGroupButton = new JideButton();
		deleteGroupButton = new JideButton();
		usersPanel = new JPanel();
		label2 = new JLabel();
		addUserButton = new JideButton();
		deleteUserButton = new JideButton();
		scrollPane2 = new JScrollPane();
		userTable = new SortableTable();

		// ======== this ========
		CellConstraints cc = new CellConstraints();
		// The outer grid has 6 columns and 8 rows. Column 4 takes five times column 2's share of
		// extra width, and rows 3 and 5 share extra height 1 to 0.9. The groups panel fills column
		// 2 over rows 2-3, and the users panel spans columns 2-4 over rows 5-6.
		setLayout(new FormLayout(
				new ColumnSpec[] {
						new ColumnSpec(Sizes.dluX(10)),
						new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 0.2),
						FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
						new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
						FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
						new ColumnSpec(Sizes.dluX(10)) },
				new RowSpec[] {
						new RowSpec(Sizes.dluY(10)),
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
						FormFactory.UNRELATED_GAP_ROWSPEC,
						new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 0.9),
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(Sizes.DLUY7),
						FormFactory.RELATED_GAP_ROWSPEC,
						}));

		// ---- toolBar1 ----
		toolBar1.setFloatable(false);
		toolBar1.addSeparator();
		add(toolBar1, cc.xy(2, 1));

		// ======== groupsPanel ========
		{
			// The constructor later overwrites this title with the groups label.
			groupsPanel.setBorder(new TitledBorder(ViewUtil.getMessage("policyGroupsAndUsersPanel.text")));
			groupsPanel.setLayout(new FormLayout(new ColumnSpec[] {
					new ColumnSpec(Sizes.DLUX7),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(Sizes.DLUX7),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					FormFactory.BUTTON_COLSPEC,
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(Sizes.DLUX7),
					},
					new RowSpec[] {
					new RowSpec(Sizes.DLUY14),
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(Sizes.DLUY7),
					}));

			// ---- label1 ----
			label1.setText(ViewUtil.getMessage("policyGroupsAndUsersPanel.add.groups.to.the.policy"));
			groupsPanel.add(label1, cc.xy(3, 1));

			// ======== scrollPane1 ========
			{
				scrollPane1.setViewportView(groupsList);
			}
			// The list spans rows 3-8 of the inner grid, beside the buttons in column 7 at rows 3
			// and 5.
			groupsPanel.add(scrollPane1, cc.xywh(3, 3, 1, 6));

			// ---- addGroupButton ----
			addGroupButton.setText(ViewUtil.getMessage("policyGroupsAndUsersPanel.add"));
			addGroupButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			groupsPanel.add(addGroupButton, cc.xy(7, 3));

			// ---- deleteGroupButton ----
			deleteGroupButton.setText(ViewUtil.getMessage("policyGroupsAndUsersPanel.delete"));
			deleteGroupButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			deleteGroupButton.setVisible(false);
			groupsPanel.add(deleteGroupButton, cc.xy(7, 5));
		}
		add(groupsPanel, cc.xywh(2, 2, 1, 2));

		// ======== usersPanel ========
		{
			// The constructor later overwrites this title with the users label.
			usersPanel.setBorder(new TitledBorder(ViewUtil.getMessage("policyGroupsAndUsersPanel.text")));
			usersPanel.setLayout(new FormLayout(new ColumnSpec[] {
					new ColumnSpec(Sizes.DLUX7),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(Sizes.DLUX7),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					FormFactory.BUTTON_COLSPEC,
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(Sizes.DLUX7),
					},
					new RowSpec[] {
					new RowSpec(Sizes.DLUY14),
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(Sizes.DLUY7),
					}));

			// ---- label2 ----
			label2.setText(ViewUtil.getMessage("policyGroupsAndUsersPanel.add.users.to.the.policy"));
			usersPanel.add(label2, cc.xy(3, 1));

			// ---- addUserButton ----
			addUserButton.setText(ViewUtil.getMessage("policyGroupsAndUsersPanel.add"));
			addUserButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			usersPanel.add(addUserButton, cc.xy(7, 3));

			// ---- deleteUserButton ----
			deleteUserButton.setText(ViewUtil.getMessage("policyGroupsAndUsersPanel.delete"));
			deleteUserButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			usersPanel.add(deleteUserButton, cc.xy(7, 5));

			// ======== scrollPane2 ========
			{
				scrollPane2.setViewportView(userTable);
			}
			// The table spans rows 3-7, beside the add and delete buttons in column 7.
			usersPanel.add(scrollPane2, cc.xywh(3, 3, 1, 5));
		}
		add(usersPanel, cc.xywh(2, 5, 3, 2));
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JToolBar toolBar1;
	private JPanel groupsPanel;
	private JLabel label1;
	private JScrollPane scrollPane1;
	private JList groupsList;
	private JideButton addGroupButton;
	private JideButton deleteGroupButton;
	private JPanel usersPanel;
	private JLabel label2;
	private JideButton addUserButton;
	private JideButton deleteUserButton;
	private JScrollPane scrollPane2;
	private SortableTable userTable;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}

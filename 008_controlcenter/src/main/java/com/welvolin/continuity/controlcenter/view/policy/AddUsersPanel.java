/*
 * A panel with a search field above a count label and a scrollable list of users. setUsers keeps
 * only users not marked deleted and loads them into a new GroupUserListModel. It gives that model
 * to the QuickListFilterField and shows the field's filtered display model in the list. A single
 * listener, held in displayListener, keeps the "shown out of total" label current as the filter
 * changes. Before attaching a new listener, setUsers detaches the previous one, because the users
 * dialog calls setUsers again on every group-selection change.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AddUsersPanel extends JPanel {

	private static final long serialVersionUID = 1325363665072838513L;
	private GroupUserListModel model;
	/**
	 * Resolved once, when the class loads, and used as the border title.
	 */
	private static final String USERS_LABEL = Messages.getString("policy.add.users.panel.labelusers");

	/**
	 * actualSize counts the users visible after filtering when setUsers ran, and size counts all
	 * non-deleted users. The listener reads size at event time, so the total tracks the latest
	 * setUsers call.
	 */
	private int actualSize;
	private int size;

	private QuickListFilterField usersQuickListFilterField;
	private JLabel selectionSizeLabel;
	private JScrollPane scrollPane2;
	private JList usersList;
	/**
	 * Kept so that the next setUsers call can remove it from the display model before adding a new
	 * one.
	 */
	private ListDataListener displayListener;

	public AddUsersPanel() {
		// Build GUI components
		initComponents();

		setBorder(new JideTitledBorder(new PartialLineBorder(UIManager
				.getColor("controlShadow"), 1, 1), ViewUtil.getMessage(USERS_LABEL),
				JideTitledBorder.LEFT, JideTitledBorder.TOP));


		// Add renderers
		usersList.setCellRenderer(new GroupUserListCellRenderer());

		// Title for selection size
		String text = getResultsDescription();
		selectionSizeLabel.setText(text);
	}
	
	public List<UserCompositeView> getSelectedUsers() {
		int[] selIndexes = usersList.getSelectedIndices();
		List<UserCompositeView> selectedUsers = new ArrayList<UserCompositeView>();
		// The indices are resolved against the filtered display model, so they pick the users the
		// person actually sees.
		for (int i : selIndexes) {
			UserCompositeView userCompositeView = (UserCompositeView) usersList.getModel().getElementAt(i);
			selectedUsers.add(userCompositeView);
		}
		return selectedUsers;
	}
	
	public void setUsers(List<UserCompositeView> users) {
		// Each call starts from an empty model, so the previous users are replaced, not merged.
		model = new GroupUserListModel();
		List<UserCompositeView> views = new ArrayList<UserCompositeView>();
		for (UserCompositeView view : users) {
			// With 5 users of which 2 are deleted, the model holds 3 and the label reads "3", the
			// "outof" text, "3" and the "users" text.
			if (!view.getUser().isDeleted()) {
				views.add(view);
			}
		}
		model.addUsers(views);

		usersQuickListFilterField.setListModel(model);
		usersList.setModel(usersQuickListFilterField.getDisplayListModel());

		// Keep the results label in sync with the filtered list
		actualSize = usersQuickListFilterField.getDisplayListModel().getSize();
		size = model.getSize();
		selectionSizeLabel.setText(getResultsDescription());

		// Detaches the listener from the previous call, so earlier label updaters are not left on
		// the display model.
		if (displayListener != null) {
			usersQuickListFilterField.getDisplayListModel().removeListDataListener(displayListener);
		}
		displayListener = 
				new ListDataListener() {

					public void intervalAdded(ListDataEvent e) {
						updateLabel(e);
					}

					public void intervalRemoved(ListDataEvent e) {
						updateLabel(e);
					}

					public void contentsChanged(ListDataEvent e) {
						updateLabel(e);
					}

					// The count comes from the event source. Filtering 8 users down to 2 gives
					// "2", the "outof" text, "8" and the "users" text.
					protected void updateLabel(ListDataEvent e) {
						if (e.getSource() instanceof ListModel) {
							int count = ((ListModel) e.getSource())
									.getSize();
							selectionSizeLabel.setText(count
									+ Messages.getString("policy.add.users.label.outof")
									+ size
									+ Messages.getString("policy.add.users.label.users"));
						}
					}

				};
		usersQuickListFilterField.getDisplayListModel().addListDataListener(displayListener);
	}
	
	public JList getUsersList() {
		return usersList;
	}
	
	private String getResultsDescription() {
		String text = 
			new StringBuffer(String.valueOf(actualSize)).append(Messages.getString("policy.add.users.label.outof"))
				.append(size).append(Messages.getString("policy.add.users.label.users")).toString();
		return text;
	}

	/**
	 * The layout matches the groups panel. Column 3 grows and holds, in rows 1, 3 and 5, the
	 * search field, the count label and the scrolled list, with line gaps between them.
	 */
	private void initComponents() {
		usersQuickListFilterField = new QuickListFilterField();
		selectionSizeLabel = new JLabel();
		scrollPane2 = new JScrollPane();
		usersList = new JList();

		// ======== this ========
		CellConstraints cc = new CellConstraints();
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC }, new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC }));
		add(usersQuickListFilterField, cc.xy(3, 1));

		// ---- selectionSizeLabel ----
		add(selectionSizeLabel, cc.xy(3, 3));

		// ======== scrollPane2 ========
		scrollPane2.setViewportView(usersList);
		add(scrollPane2, cc.xy(3, 5));
	}

}

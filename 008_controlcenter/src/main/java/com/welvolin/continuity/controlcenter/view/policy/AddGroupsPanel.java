/*
 * A panel with a search field above a result-count label and a scrollable list of groups.
 * setGroups wraps the groups in a GroupUserListModel and gives it to the QuickListFilterField. The
 * list shows the field's filtered display model, so typing in the field narrows the list. A
 * listener on that display model rewrites the "shown out of total" label on each change.
 * getSelectedGroups resolves the selected indices against the displayed model.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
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

public class AddGroupsPanel extends JPanel {

	/**
	 * Resolved once, when the class loads, and passed through ViewUtil.getMessage for the border
	 * title.
	 */
	private static final String SEARCH_LABEL = Messages.getString("policy.addgroups.label.search");

	private static final long serialVersionUID = -145590615155638632L;

	private GroupUserListModel model;
	/**
	 * actualSize counts the groups visible after filtering when setGroups ran, and size counts all
	 * groups in the model. The listener reuses size, so the total stays fixed while filtering
	 * changes the first number.
	 */
	private int actualSize;
	private int size;

	private QuickListFilterField groupsQuickListFilterField;
	private JLabel selectionSizeLabel;
	private JScrollPane scrollPane1;
	private JList groupsList;

	public AddGroupsPanel() {
		// Build GUI components
		initComponents();

		setBorder(new JideTitledBorder(new PartialLineBorder(UIManager
				.getColor("controlShadow"), 1, 1), ViewUtil.getMessage(SEARCH_LABEL),
				JideTitledBorder.LEFT, JideTitledBorder.TOP));

		// Add renderers
		groupsList.setCellRenderer(new GroupUserListCellRenderer());

		// Title for selection size
		String text = getResultsDescription();
		selectionSizeLabel.setText(text);
	}

	public JList getGroupsList() {
		return groupsList;
	}

	public void setGroups(List<GroupCompositeView> groups) {
		model = new GroupUserListModel(groups);

		groupsQuickListFilterField.setListModel(model);
		groupsList.setModel(groupsQuickListFilterField.getDisplayListModel());

		// Keep the results label in sync with the filtered list
		actualSize = groupsQuickListFilterField.getDisplayListModel().getSize();
		size = model.getSize();
		selectionSizeLabel.setText(getResultsDescription());

		// Each setGroups call adds a new listener to the display model returned at that moment.
		groupsQuickListFilterField.getDisplayListModel().addListDataListener(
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

					// The count comes from the event's source model. With 3 of 10 groups matching,
					// the label becomes "3", the "outof" text, "10" and the "groups" text.
					protected void updateLabel(ListDataEvent e) {
						if (e.getSource() instanceof ListModel) {
							int count = ((ListModel) e.getSource())
									.getSize();
							selectionSizeLabel.setText(count
									+ Messages.getString("policy.addgroups.label.outof")
									+ size
									+ Messages.getString("policy.addgroups.label.groups"));
						}
					}

				});
	}
	
	public List<GroupCompositeView> getSelectedGroups() {
		int[] selIndexes = groupsList.getSelectedIndices();
		List<GroupCompositeView> selectedGroups = new ArrayList<GroupCompositeView>();
		// The indices refer to the filtered display model, so index 0 is the first visible group,
		// not the first group passed to setGroups.
		for (int i : selIndexes) {
			GroupCompositeView groupCompositeView = (GroupCompositeView) groupsList.getModel().getElementAt(i);
			selectedGroups.add(groupCompositeView);
		}
		return selectedGroups;
	}
	


	private String getResultsDescription() {
		String text = 
			new StringBuffer(String.valueOf(actualSize)).append(Messages.getString("policy.addgroups.label.outof"))
				.append(size).append(Messages.getString("policy.addgroups.label.groups")).toString();
		return text;
	}

	/**
	 * The layout has five columns and seven rows. Only column 3 grows, with weight 1.0. Rows 1, 3
	 * and 5 hold the search field, the count label and the list, rows 2, 4 and 6 are line gaps,
	 * and row 7 is empty.
	 */
	private void initComponents() {
		groupsQuickListFilterField = new QuickListFilterField();
		selectionSizeLabel = new JLabel();
		scrollPane1 = new JScrollPane();
		groupsList = new JList();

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
		add(groupsQuickListFilterField, cc.xy(3, 1));

		// ---- selectionSizeLabel ----
		add(selectionSizeLabel, cc.xy(3, 3));

		// ======== scrollPane1 ========
		scrollPane1.setViewportView(groupsList);
		add(scrollPane1, cc.xy(3, 5));
	}

}

/*
 * Builds the drilldown event filter controls, a protection status slider above a checkbox tree of
 * event types, and writes the user's choices into the DrilldownModel held by the options panel's
 * DrilldownEditor. Slider changes go through ProtectedStatusChangeHandler to
 * setProtectionStatuses. Checkbox changes go through EventTypesTreeSelectionListener, which
 * expands the checked nodes into a set of event reasons for setEventTypes. refresh works the other
 * way, rebuilding the tree from the model's event types. refresh needs createControl to have run
 * first, because createControl is what creates the tree.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DrilldownEventFilterOptionItem extends OptionItem
{

	private final DrilldownOptionsPanel drilldownOptionsPanel;
	private JPanel mainPanel;
	private ProtectionStatusSlider protectionStatusSlider;
	private EventTypesCheckboxTree eventTypesCheckboxTree;
	private EventTypesTreeSelectionListener eventTypesTreeSelectionListener;

	public DrilldownEventFilterOptionItem(
			final DrilldownOptionsPanel drilldownOptionsPanel)
	{
		this.drilldownOptionsPanel = drilldownOptionsPanel;
		// One listener instance is kept so that refresh can detach and reattach the same object.
		this.eventTypesTreeSelectionListener = new EventTypesTreeSelectionListener();
	}

	@Override
	public JComponent createControl()
	{

		// The panel is built once and cached, and later calls return the same panel. Column 1 is a
		// 4dlu indent, so the slider spans both columns from the left edge in the fixed 60px row,
		// while the tree sits indented in column 2 in the preferred-height row.
		if (this.mainPanel == null)
		{

			final CellConstraints cc = new CellConstraints();
			final FormLayout layout = new FormLayout("4dlu, fill:pref:grow",
					"4dlu, 60px, 4dlu, pref, 4dlu");
			this.mainPanel = new JPanel(layout);
			this.mainPanel.setOpaque(false);

			this.mainPanel.add(getProtectionStatusSlider(), cc.xyw(1, 2, 2,
					"left, top"));
			this.mainPanel.add(getEventTypesCheckboxTree(), cc.xy(2, 4));
		}
		return this.mainPanel;
	}

	public ProtectionStatusSlider getProtectionStatusSlider()
	{
		if (this.protectionStatusSlider == null)
		{
			this.protectionStatusSlider = new ProtectionStatusSlider(
					new ProtectedStatusChangeHandler());
			// The slider starts at PROTECTED_WITH_WARNING.
			this.protectionStatusSlider
					.setStatus(AggregateProtectionStatus.PROTECTED_WITH_WARNING);
		}
		return this.protectionStatusSlider;
	}

	private JComponent getEventTypesCheckboxTree()
	{
		if (this.eventTypesCheckboxTree == null)
		{
			this.eventTypesCheckboxTree = new EventTypesCheckboxTree();
		}
		return this.eventTypesCheckboxTree;
	}

	private DrilldownModel getDrilldownModel()
	{
		// The options panel's editor must be a DrilldownEditor; any other editor fails this cast
		// with ClassCastException.
		DrilldownEditor editor = (DrilldownEditor) this.drilldownOptionsPanel
				.getEditor();
		return editor.getDrilldownModel();
	}

	public void refresh()
	{
		DrilldownModel drilldownModel = getDrilldownModel();
		CheckBoxTreeSelectionModel checkBoxTreeSelectionModel = this.eventTypesCheckboxTree
				.getCheckBoxTreeSelectionModel();
		// The listener is detached while the tree is rebuilt from the model and reattached
		// afterwards. This keeps selection changes caused by the rebuild from being written back
		// to the model through setEventTypes.
		checkBoxTreeSelectionModel
				.removeTreeSelectionListener(this.eventTypesTreeSelectionListener);
		this.eventTypesCheckboxTree
				.refresh(drilldownModel.getEventTypes());
		checkBoxTreeSelectionModel
				.addTreeSelectionListener(this.eventTypesTreeSelectionListener);
	}

	private class ProtectedStatusChangeHandler implements
			ProtectionStatusChangeListener
	{

		public void statusChanged(
				final AggregateProtectionStatus aggregateProtectionStatus)
		{
			getDrilldownModel().setProtectionStatuses(
					aggregateProtectionStatus.getStatuses());

		}
	}

	private class EventTypesTreeSelectionListener implements
			TreeSelectionListener
	{
		private Set<BackupSessionEventReason> selectedEvents;

		public void valueChanged(TreeSelectionEvent e)
		{
			// The set is reset on each event. If the selection model reports no paths (null), the
			// model is given null rather than an empty set.
			selectedEvents = null;

			TreePath[] selectedPaths = eventTypesCheckboxTree
					.getCheckBoxTreeSelectionModel().getSelectionPaths();
			if (selectedPaths != null)
			{
				selectedEvents = new HashSet<BackupSessionEventReason>();
				for (TreePath path : selectedPaths)
				{
					// Only DefaultMutableTreeNode paths are read; other node types are skipped.
					if (path.getLastPathComponent() instanceof DefaultMutableTreeNode)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
								.getLastPathComponent();
						addEventType(node);
					}
				}
			}
			getDrilldownModel().setEventTypes(selectedEvents);
		}

		/**
		 * The root adds every BackupSessionEventReason, a category node adds its child reasons,
		 * and a reason node adds itself. Nodes with any other user object add nothing. Because
		 * selectedEvents is a set, a category checked together with one of its own reasons still
		 * yields each reason once.
		 */
		private void addEventType(DefaultMutableTreeNode node)
		{
			if (node.isRoot())
			{
				selectedEvents.addAll(Arrays
						.asList(BackupSessionEventReason.values()));
			}
			else if (node.getUserObject() instanceof BackupSessionEventReason)
			{
				BackupSessionEventReason reason = (BackupSessionEventReason) node
						.getUserObject();
				selectedEvents.add(reason);
			}
			else if (node.getUserObject() instanceof BackupSessionEventReasonCategory)
			{
				BackupSessionEventReasonCategory category = (BackupSessionEventReasonCategory) node
						.getUserObject();
				selectedEvents.addAll(category.getChildrenEventReasons());
			}
		}
	}
}

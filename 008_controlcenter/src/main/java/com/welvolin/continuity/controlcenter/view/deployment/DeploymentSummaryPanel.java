/*
 * Shows deployment tasks in a filterable, sortable table, above which sit a line with the
 * configured deployment interval and a link that runs the create-task command. Rows pass through a
 * chain of models: DeploymentTableModel, then SortableTableModel, then the filter field's display
 * model, then AlternatingRowColorsTableModel, and finally the HierarchicalTable. refresh rebuilds
 * that chain on the Swing event thread and moves the count listener onto the new filter layer, so
 * the search-count label keeps tracking the filtered rows. A left double-click maps the selected
 * view row back to a base-model row and hands that task to the DeploymentOptionsListener.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.util.ui.HyperlinkButtonFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.util.DurationFormatUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.springframework.richclient.command.TargetableActionCommand;

public class DeploymentSummaryPanel extends JPanel {
	private HierarchicalTable table;
	private DeploymentTableModel tableModel;
	/**
	 * Replaced on every refresh, and filterableTableModel and the filter field are rebuilt from
	 * the new instance at the same time.
	 */
	private SortableTableModel sortableTableModel;
	private QuickTableFilterField filterField;
	/**
	 * This filtered layer feeds the table, carries the count listener and supplies getResultCount.
	 */
	private IFilterableTableModel filterableTableModel;
	private DeploymentOptionsListener deploymentOptionsListener;
	private JLabel deploymentIntervalLbl;
	/**
	 * Kept in a field so that refresh can detach it from the old filter layer before attaching it
	 * to the new one.
	 */
	private TableModelListener countListener;

	public DeploymentSummaryPanel(QuickTableFilterField filterField, final JLabel searchResultLabel, DeploymentOptionsListener deploymentOptionsListener) {
		// Column 2 holds the icons and column 4 the texts. Rows 2, 4 and 6 hold the interval line,
		// the create link and the table, and only row 6 grows vertically.
		super(new FormLayout("0dlu, pref, 4dlu, fill:pref:grow, 0dlu",
						"4dlu, pref, 8dlu, pref, 8dlu, fill:default:grow, 4dlu"));
		this.deploymentOptionsListener = deploymentOptionsListener;
		this.tableModel = new DeploymentTableModel();
		this.sortableTableModel = new SortableTableModel(tableModel);
		this.filterField = filterField;
		// The filter field wraps the sortable model, and its display model is the filtered view
		// built on top of that.
		this.filterField.setTableModel(sortableTableModel);
		this.filterableTableModel = filterField.getDisplayTableModel();
		// Only events from the filter layer update the label. It shows the filtered count taken
		// from the event source and the count of all tasks.
		this.countListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof FilterableTableModel) {
					int count = ((TableModel)(e.getSource())).getRowCount();
                    searchResultLabel.setText(ViewUtil.getMessage("deployment.editor.search.count", new Integer [] { Integer.valueOf(count), tableModel.getRowCount()}));
				}
			}
		};
		this.filterableTableModel.addTableModelListener(countListener);
		createLayout();
	}

	@SuppressWarnings("unchecked")
	private void createLayout() {
		CellConstraints cc = new CellConstraints();
		add(new JLabel(new ImageIcon(ViewUtil.getImage("deploymentEditor.deployment.tasks.info"))), cc.xy(2, 2));
		deploymentIntervalLbl = new JLabel();
		add(deploymentIntervalLbl, cc.xy(4, 2));
		add(new JLabel(new ImageIcon(ViewUtil.getImage("deploymentEditor.deployment.tasks.create"))), cc.xy(2, 4));
		add(HyperlinkButtonFactory.createHyperlink("displayDeploymentWizardCommand", TargetableActionCommand.class, "deploymentEditor.deployment.task.create"), cc.xy(4, 4, "left, center"));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(new Color(253, 253, 244));
		add(scrollPane, cc.xywh(2, 6, 3, 1));

		// The alternating-colour wrapper sits outermost, so the table's row indexes are view
		// indexes that must be mapped back before they are used on tableModel.
		table = new HierarchicalTable(new AlternatingRowColorsTableModel(filterableTableModel));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setHierarchicalColumn(-1);
		table.setAlignmentY(JPanel.TOP_ALIGNMENT);
		table.setSingleExpansion(true);
		table.getSelectionModel().setLeadSelectionIndex(0);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setRowHeight(20);
		table.addMouseListener(new TaskDoubleClickListener());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(table);
	}

    public void refresh(final List<DeploymentTaskDTO> tasks, final DeploymentInterval deploymentInterval) {
    	// The model update and the chain rebuild run later on the Swing event thread. refresh
    	// therefore returns before the table changes, and callers may invoke it from a background
    	// thread.
    	SwingUtilities.invokeLater(new Runnable() { public void run() {
        	// setTasks stores this very list rather than a copy, so later changes the caller makes
        	// to it show up in the table.
        	tableModel.setTasks(tasks);
    		// The listener is detached from the old filter layer before that layer is replaced,
    		// and re-attached to the new one at 107, so it is registered on only one layer at a
    		// time.
    		filterableTableModel.removeTableModelListener(countListener);
    		sortableTableModel = new SortableTableModel(tableModel);
        	filterField.setTableModel(sortableTableModel);
    		filterableTableModel = filterField.getDisplayTableModel();
    		filterableTableModel.addTableModelListener(countListener);
        	// A fresh wrapper is needed because the old one still points at the discarded filter
        	// layer.
        	table.setModel(new AlternatingRowColorsTableModel(filterableTableModel));
			// A null interval leaves whatever text the label already had.
			if (deploymentInterval != null) {
				String interval = DurationFormatUtils.formatMinutes(deploymentInterval.getMinutes(), Locale.getDefault());
				deploymentIntervalLbl.setText(ViewUtil.getMessage("deploymentEditor.deployment.tasks.configured", new Object[] {interval}));
			}
    	}});
	}

	public SortableTable getTable() {
		return table;
	}

    /**
     * Counts only the rows that pass the current filter. Before the first refresh the base list is
     * empty, so this returns 0.
     */
    public Integer getResultCount() {
        return filterableTableModel.getRowCount();
    }

	/**
	 * Only a double-click with the left button acts; every other mouse callback is empty.
	 */
	class TaskDoubleClickListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getClickCount() == 2) {
					SortableTable target = (SortableTable)e.getSource();
					// The selected row is a view index after sorting and filtering. getActualRowAt
					// unwraps the model layers to reach the index in tableModel.
					int row = TableModelWrapperUtils.getActualRowAt(target.getModel(), target.getSelectedRow());
					DeploymentTaskDTO deploymentTaskDTO = tableModel.getTask(row);
					deploymentOptionsListener.onDeploymentTaskSelected(deploymentTaskDTO);
				}
			}
		}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
	}
}

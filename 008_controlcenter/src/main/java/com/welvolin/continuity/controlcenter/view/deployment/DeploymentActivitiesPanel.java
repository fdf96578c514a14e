/*
 * Shows one deployment's progress: a titled coverage box with status, refresh link, progress bar,
 * counts and package details, above a sortable, filterable table of per-computer activities. Rows
 * flow from DeploymentActivityTableModel through a SortableTableModel, the filter field's display
 * model and an AlternatingRowColorsTableModel into the SortableTable. The filter field and the
 * search-result label are passed in and shared with the caller, and each change on the filter
 * model rewrites the label with the shown and total row counts. refresh takes a
 * DeploymentSummaryDTO and applies it on the Swing event thread, filling the labels and rebuilding
 * the model chain over the new activities.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentSummaryDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskState;
import com.welvolin.continuity.core.util.DurationFormatUtils;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

public class DeploymentActivitiesPanel extends JPanel {
	private QuickTableFilterField filterField;
	private SortableTableModel sortableTableModel;
	/**
	 * The single base model for the panel's lifetime; refresh swaps its list but never replaces
	 * the object, so the search label's total always reads from it.
	 */
	private DeploymentActivityTableModel tableModel = new DeploymentActivityTableModel();
	private SortableTable table;

	private JLabel lblValStatus;
	private JLabel lblValDeployed;
	private JLabel lblValDetected;
	private JLabel lblValRunning;
	private JLabel lblValPossibleComp;
	private JLabel lblValSkipped;
	private JLabel lblValPackage;
	private JLabel lblValTarget;
	private JLabel lblValStarted;
	private JLabel lblValExpires;
	private JLabel lblValFailed;
	private JProgressBar deploymentProgress;
	/**
	 * The filter field's view of sortableTableModel; its row count is the number of activities
	 * left after filtering, and refresh replaces it with a new one.
	 */
	private IFilterableTableModel filterableTableModel;
	private JLabel searchResultLabel;

	public DeploymentActivitiesPanel(QuickTableFilterField filterField,
			JLabel searchResultLabel) {
		super();

		this.sortableTableModel = new SortableTableModel(tableModel);
		// The filter field must get the sortable model first, because the display model read on
		// the next line comes from the field; the listener added to it keeps searchResultLabel
		// current.
		filterField.setTableModel(sortableTableModel);
		this.filterableTableModel = filterField.getDisplayTableModel();
		filterableTableModel
				.addTableModelListener(new DeploymentTableModelListener());
		this.filterField = filterField;
		this.searchResultLabel = searchResultLabel;

		// Rows 2 and 4 hold the coverage box and the activity table; only row 4 grows, so extra
		// height goes to the table.
		setLayout(new FormLayout(
				new ColumnSpec[] { new ColumnSpec("default:grow"), },
				new RowSpec[] { new RowSpec("4dlu"), // 1
						new RowSpec("default"), // 2
						new RowSpec("8dlu"), // 3
						new RowSpec("default:grow"), // 4
						FormFactory.RELATED_GAP_ROWSPEC, }));

		add(createCoveragePanel(), "1, 2, fill, fill");
		add(createCoverageDetailsPanel(), "1, 4, fill, fill");

	}

	/**
	 * Builds the titled box: a header with status on the left, the refresh link on the right and
	 * the progress bar under both, then a row with the running counts and the package details
	 * split by a vertical separator.
	 */
	private JPanel createCoveragePanel() {
		JPanel panel = new JPanel();

		panel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				ViewUtil.getMessage("deployment.editor.taskcoverage")));
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC }));

		final JPanel coverageHeaderPanel = new JPanel();
		coverageHeaderPanel.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("default:grow"), },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, }));
		coverageHeaderPanel.add(createStatusPanel(), "1, 1, default, fill");
		final JPanel refreshPanel = createRefreshPanel();
		coverageHeaderPanel.add(refreshPanel, "3, 1, default, fill");

		deploymentProgress = new JProgressBar();
		// The constraint starts at column 1, row 3 and spans three columns and one row, so the bar
		// runs under both the status and the refresh link.
		coverageHeaderPanel.add(deploymentProgress, "1, 3, 3, 1, fill, fill");

		final JPanel coverageStatsPanel = new JPanel();

		// Columns 2 and 6 grow for the two halves, while column 4 keeps the separator at its
		// natural width.
		coverageStatsPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC }, new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, }));

		JSeparator verticalSep = new JSeparator();
		verticalSep.setOrientation(JSeparator.VERTICAL);

		coverageStatsPanel.add(createCoverageRunningPanel(), "2, 1, fill, fill");
		coverageStatsPanel.add(verticalSep, "4, 1, default, fill");
		coverageStatsPanel.add(createStatsPanel(), "6, 1, fill, fill");

		panel.add(coverageHeaderPanel, "2, 2, default, fill");
		panel.add(coverageStatsPanel, "2, 4, default, fill");

		return panel;
	}

	private JPanel createRefreshPanel() {
		// A hyperlink-styled, bold, underlined button; clicking it only publishes a
		// RefreshDeploymentActivitiesEvent through ApplicationContextUtils, and the labels and
		// table change only when refresh is later called.
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// create refresh button
		final JideButton btnRefresh = new JideButton(
				ViewUtil.getMessage("deployment.editor.refresh"));
		btnRefresh.setButtonStyle(JideButton.HYPERLINK_STYLE);
		btnRefresh.setForeground(new Color(28, 110, 184));
		// Underlining has to go in through a TextAttribute map, because deriveFont with a style
		// int takes only bold and italic flags.
		Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
		textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		btnRefresh
				.setFont(btnRefresh.getFont().deriveFont(Font.BOLD)
						.deriveFont(textAttr));
		btnRefresh.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ApplicationContextUtils
						.publishEvent(new RefreshDeploymentActivitiesEvent(this));

			}
		});

		panel.add(btnRefresh, BorderLayout.EAST);

		return panel;

	}

	private JPanel createStatusPanel() {
		final JPanel panel = new JPanel();

		// Caption in column 1 and a bold 11pt value in column 3 after a 4dlu gap; row 1 is only a
		// top gap.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC, new ColumnSpec("4dlu"),
				new ColumnSpec("default:grow"), }, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, }));

		final JLabel lblStatus = new JLabel(
				ViewUtil.getMessage("deployment.editor.status"));
		final JLabel lblValStatus = new JLabel();

		lblValStatus.setFont(lblValStatus.getFont().deriveFont(Font.BOLD,
				11.0f));

		panel.add(lblStatus, "1, 2");
		// The assignment stores the local label in the field as it is added, so updateValues can
		// set its text later; the other panels use the same pattern.
		panel.add(this.lblValStatus = lblValStatus, "3, 2");

		return panel;
	}

	/**
	 * Big bold numbers for deployed, detected and possible computers sit in column 2 with their
	 * captions in column 5, on rows 4, 6 and 8; running, skipped and failed sit on rows 4, 6 and 8
	 * at columns 9 and 11. The grow rows between them spread the lines evenly.
	 */
	private JPanel createCoverageRunningPanel() {
		final JPanel panel = new JPanel();

		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("125px"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				new ColumnSpec("default:grow"), }, new RowSpec[] {
				new RowSpec("default:grow"), FormFactory.DEFAULT_ROWSPEC,
				new RowSpec("default:grow"), FormFactory.DEFAULT_ROWSPEC,
				new RowSpec("default:grow"), FormFactory.DEFAULT_ROWSPEC,
				new RowSpec("default:grow"), FormFactory.DEFAULT_ROWSPEC,
				new RowSpec("default:grow"), FormFactory.DEFAULT_ROWSPEC,
				new RowSpec("default:grow"), }));

		JLabel lblDeployed;

		JLabel lblValDeployed;
		lblValDeployed = new JLabel();
		lblValDeployed.setFont(lblValDeployed.getFont().deriveFont(Font.BOLD,
				20.0f));
		panel.add(this.lblValDeployed = lblValDeployed, "2, 4");

		lblDeployed = new JLabel(
				ViewUtil.getMessage("deployment.editor.deployed"));
		panel.add(lblDeployed, "5, 4");

		JSeparator separator = new JSeparator();
		// Spans four columns from column 2, so the line runs under both the number and its
		// caption, columns 2 to 5.
		panel.add(separator, "2, 5, 4, 1");

		JLabel lblRunning = new JLabel(
				ViewUtil.getMessage("deployment.editor.running"));
		panel.add(lblRunning, "9, 4");

		JLabel lblValRunning = new JLabel();

		panel.add(this.lblValRunning = lblValRunning, "11, 4");

		JLabel lblValDetected = new JLabel();
		lblValDetected.setFont(lblValDetected.getFont().deriveFont(Font.BOLD,
				20.0f));
		panel.add(this.lblValDetected = lblValDetected, "2, 6");

		JLabel lblDetected = new JLabel(
				ViewUtil.getMessage("deployment.editor.detected"));
		panel.add(lblDetected, "5, 6");

		JSeparator separatorDetected = new JSeparator();
		panel.add(separatorDetected, "2, 7, 4, 1");

		JLabel lblValPossibleComp = new JLabel();
		lblValPossibleComp.setFont(lblValPossibleComp.getFont().deriveFont(
				Font.BOLD, 20.0f));
		panel.add(this.lblValPossibleComp = lblValPossibleComp, "2, 8");

		JLabel lblPossibleComputers = new JLabel(
				ViewUtil.getMessage("deployment.editor.possiblecomputers"));
		panel.add(lblPossibleComputers, "5, 8");

		JLabel lblSkipped = new JLabel(
				ViewUtil.getMessage("deployment.editor.skipped"));
		panel.add(lblSkipped, "9, 6");

		JLabel lblValSkipped = new JLabel();

		panel.add(this.lblValSkipped = lblValSkipped, "11, 6");

		JLabel lblFailed = new JLabel(ViewUtil.getMessage(
				"deployment.editor.failed"));
		panel.add(lblFailed, "9, 8");

		JLabel lblValFailed = new JLabel();

		panel.add(this.lblValFailed = lblValFailed, "11, 8");

		return panel;
	}

	/**
	 * Captions go in column 2 and values in the fixed 250px column 4, one pair per even row from 2
	 * to 8: package, target, start and expiry.
	 */
	private JPanel createStatsPanel() {
		final JPanel panel = new JPanel();

		panel.setLayout(new FormLayout(
				new ColumnSpec[] { FormFactory.DEFAULT_COLSPEC,
						FormFactory.DEFAULT_COLSPEC, new ColumnSpec("15dlu"),
						new ColumnSpec("250px"), }, new RowSpec[] {
						new RowSpec("default:grow"),
						FormFactory.DEFAULT_ROWSPEC,
						new RowSpec("default:grow"),
						FormFactory.DEFAULT_ROWSPEC,
						new RowSpec("default:grow"),
						FormFactory.DEFAULT_ROWSPEC,
						new RowSpec("default:grow"),
						FormFactory.DEFAULT_ROWSPEC,
						new RowSpec("default:grow"),
						FormFactory.DEFAULT_ROWSPEC, }));

		JLabel lblPackage = new JLabel(
				ViewUtil.getMessage("deployment.editor.package"));
		panel.add(lblPackage, "2, 2");

		JLabel lblValPackage = new JLabel();

		panel.add(this.lblValPackage = lblValPackage, "4, 2");

		JLabel lblTarget = new JLabel(
				ViewUtil.getMessage("deployment.editor.target"));
		panel.add(lblTarget, "2, 4");

		JLabel lblValTarget = new JLabel();

		panel.add(this.lblValTarget = lblValTarget, "4, 4");

		JLabel lblStarted = new JLabel(ViewUtil.getMessage(
				"deployment.editor.started"));
		panel.add(lblStarted, "2, 6");

		JLabel lblValStarted = new JLabel();

		panel.add(this.lblValStarted = lblValStarted, "4, 6");

		JLabel lblExpires = new JLabel(
				ViewUtil.getMessage("deployment.editor.expires"));
		panel.add(lblExpires, "2, 8");

		JLabel lblValExpires = new JLabel();

		panel.add(this.lblValExpires = lblValExpires, "4, 8");

		return panel;
	}

	private JScrollPane createCoverageDetailsPanel() {

		final DeploymentInfoRenderer deploymentInfoRenderer = new DeploymentInfoRenderer();

		// The table reads the filter field's display model through this wrapper, so it shows the
		// rows that pass the filter.
		AlternatingRowColorsTableModel alternatingRowColorsTableModel = new AlternatingRowColorsTableModel(
				filterableTableModel);
		this.table = new SortableTable(alternatingRowColorsTableModel) {
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// Column 3 holds the DeploymentInfo values from the table model, so it gets the
				// shared DeploymentInfoRenderer instead of the default renderer.
				if (column == 3) {
					return deploymentInfoRenderer;
				}
				return super.getCellRenderer(row, column);
			}
		};
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(20);
		table.setBackground(new Color(253, 253, 244));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.addMouseListener(new DeploymentInfoMouseListener(table));
		// Sorts by the IP column at start.
		table.sortColumn(0);
		JScrollPane scrollPane = new JScrollPane(table);

		scrollPane.getViewport().setBackground(new Color(253, 253, 244));

		return scrollPane;
	}

	/**
	 * Counts rows after filtering, from whichever display model the latest refresh installed;
	 * tableModel.getRowCount() gives the unfiltered total.
	 */
	public int getResultCount() {
		return filterableTableModel.getRowCount();

	}

	/**
	 * Runs on the event thread, called from the first task queued by refresh. Counts are shown as
	 * decimal text, and the progress bar shows completed out of total.
	 */
	private void updateValues(final DeploymentSummaryDTO summary) {

		lblValStatus.setText(getDeploymentStatus(summary));
		lblValDeployed.setText(String.valueOf(summary.getDeployed()));
		lblValDetected.setText(String.valueOf(summary.getDetected()));
		lblValRunning.setText(String.valueOf(summary.getTasksRunning()));
		lblValPossibleComp.setText(String.valueOf(summary
				.getPossibleComputers()));
		lblValSkipped.setText(String.valueOf(summary.getTasksSkipped()));
		lblValPackage.setText(summary.getPackageName());
		lblValTarget.setText(summary.getDeploymentSource().toString());
		lblValFailed.setText(String.valueOf(summary.getTasksFailed()));

		// set the maximum first so the value is not clamped to the old maximum
		deploymentProgress.setMaximum(summary.getTotal());
		deploymentProgress.setValue(summary.getCompleted());

		// Format the date/time
		String startedValue = ViewUtil.getMessage("dashboardPanel.unknown");
		// With no start date the unknown message is shown; otherwise only the day, as
		// year-month-day, without the time.
		if (summary.getStartedDate() != null) {
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			startedValue = dateFormat.format(summary.getStartedDate());
		}
		lblValStarted.setText(startedValue);

		lblValExpires.setText(summary.getExpires());

	}

	/**
	 * The label key is built from getTaskState(), so a state that prints as IDLE looks up
	 * "DeploymentTaskState.IDLE.label". For an IDLE status a bracketed note follows: a next run an
	 * hour ahead gives the label, " (", the approximately message, the formatted hour and " )". A
	 * missing, current or past next run, or a duration that formats blank, gives the run-soon
	 * message instead.
	 */
	private String getDeploymentStatus(DeploymentSummaryDTO summary) {
		final StringBuilder statusMessageBuilder = new StringBuilder();

		statusMessageBuilder.append(ViewUtil.getMessage(String.format(
				"DeploymentTaskState.%s.label", summary.getTaskState())));
		if (DeploymentTaskState.IDLE == summary.getTaskStatus().getState()) {
			statusMessageBuilder.append(" (");
			Date nextRunDate = summary.getNextRunDate();
			Date now = new Date();
			String willRunAgainSoonMessage = ViewUtil
					.getMessage("deploymentActivitiesPanel.will.run.soon");
			if (nextRunDate != null && nextRunDate.after(now)) {
				String durationAsString = DurationFormatUtils
						.formatDuration(now.getTime(), nextRunDate.getTime(),
								Locale.getDefault());
				if (StringUtils.isBlank(durationAsString)) {
					statusMessageBuilder.append(willRunAgainSoonMessage);
				} else {
					statusMessageBuilder.append(String.format(
							"%s %s",
							ViewUtil.getMessage("deploymentActivitiesPanel.will.run.again.in.approximately"),
							durationAsString));
				}
			} else {
				statusMessageBuilder.append(willRunAgainSoonMessage);
			}

			statusMessageBuilder.append(" )");
		}
		return statusMessageBuilder.toString();
	}

	/**
	 * Can be called off the event thread: both steps are queued with invokeLater and run there in
	 * the order posted, so the second sees the model chain the first rebuilt.
	 */
	public void refresh(final DeploymentSummaryDTO summary) {
		// refresh the data
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				updateValues(summary);
				// setActivities fires no change event and keeps the given list, so the wrapping
				// models are built anew over tableModel and handed to the table, which then reads
				// the new rows.
				tableModel.setActivities(summary.getActivities());

				sortableTableModel = new SortableTableModel(tableModel);
				filterField.setTableModel(sortableTableModel);
				filterableTableModel = filterField.getDisplayTableModel();
				// The new display model needs its own listener, or later filter changes would stop
				// updating the search label.
				filterableTableModel
						.addTableModelListener(new DeploymentTableModelListener());
				table.setModel(new AlternatingRowColorsTableModel(
						filterableTableModel));

			}
		});
		
		
		// Queued after the rebuild, so getResultCount reads the new display model rather than the
		// one it replaced.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The message gets two arguments: the number left after filtering, then the total
				// number of activities.
				searchResultLabel.setText(ViewUtil.getMessage(
						"deployment.editor.search.count", new Integer[] {
								getResultCount(), tableModel.getRowCount() }));

			}
		});

	}

	/**
	 * @return the table
	 */
	public SortableTable getTable() {
		return table;
	}

	/**
	 * Writes the changed filter model's row count and the unfiltered total into searchResultLabel,
	 * and ignores events from any other source. For example, 3 of 40 activities passing the filter
	 * gives the arguments 3 and 40.
	 */
	class DeploymentTableModelListener implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent e) {
			if (e.getSource() instanceof FilterableTableModel) {
				int count = ((TableModel) e.getSource()).getRowCount();
				searchResultLabel.setText(ViewUtil.getMessage(
						"deployment.editor.search.count", new Integer[] {
								count, tableModel.getRowCount() }));
			}

		}

	}

}

/*
 * Swing panel that lists the per-file entries of one backup or restore session page by page, under
 * a summary of the session's times and file counts and a set of filters. Widgets are built lazily
 * by their getters, all reached from initialize. initModel then fills the status combo box for the
 * session type, and each status selection makes the status listener rebuild the reason combo box.
 * filter() turns the chosen status, reason and search text into a query from ReportSQL and runs it
 * through the ResultSetTableModel on a SwingWorker while a modal progress dialog shows. When the
 * worker finishes, updateDisplay refreshes the paging buttons and the page label. The fields
 * status, reason, path and sql carry the criteria from the search button and filter() to the
 * worker, and done() clears them.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.brs.backup.report.FileBackupReason;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreReason;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreStatus;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.ui.model.ReportSQL;
import com.welvolin.continuity.agent.ui.model.ResultSetTableModel;
import com.welvolin.continuity.common.util.FileUtil;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.sun.rowset.JdbcRowSetImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.sql.rowset.JdbcRowSet;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Provides a JPanel viewer for the report table
 */
public class ReportView extends JPanel {
	/**
	 * Each SQLException caught in this panel is logged here and not shown to the user; filter()
	 * itself throws outward to its callers.
	 */
	private final static Logger log = Logger.getLogger(ReportView.class);

	/**
	 * The TableModel for this viewer
	 */
	private ResultSetTableModel tableModel;
	
	/**
	 * The panel where filter criteria are displayed
	 */
	private JPanel pnlCriteria = null;

	/**
	 * A combo box to allow the user to toggle between backup/restore status.
	 */
	private JComboBox cbStatus = null;

	/**
	 * A combo box to allow the user to toggle between all reasons.
	 */
	private JComboBox cbReason = null;

	/**
	 * The scroll pane for the report table
	 */
	private JScrollPane spReportTable = null;

	/**
	 * The report table viewer
	 */
	private JTable reportTable = null;

	/**
	 * The panel showing the next and back buttons
	 */
	private JPanel pnlButton = null;
	
	/**
	 * The button to navigate back to the previous page
	 */
	private JButton btnBack = null;

	/**
	 * the button to navigate to the next page
	 */
	private JButton btnNext = null;

	/**
	 * An intermediate bridge to connect to the database
	 */
	private JdbcRowSet rowset = null;

	/**
	 * The button to allow user to exit the window
	 */
	private JButton btnCancel = null;
	
	/**
	 * The formatter to format date
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

	/**
	 * Status of the report values
	 */
	private Integer status = null;

	/**
	 * Reason values
	 */
	private Integer reason = null;

	/**
	 * The sql used to query the data
	 */
	private String sql = null;

	/**
	 * Text from the search box, stored by the search button, handed to the model's filter call and
	 * cleared by the worker's done().
	 */
	private String path;

	/**
	 * True when the last search text held non-whitespace characters; it picks the search form of
	 * the query in ReportSQL.generateQuery and, unlike path, is kept between filter runs.
	 */
	private boolean search;

	private JLabel lblSearch = null;

	private JTextField txtSearch = null;

	private JButton btnSearch = null;

	private JPanel pnlHeader = null;

	private JPanel pnlSummary = null;

	private JLabel lblStartDate = null;

	private JLabel lblEndDate = null;

	/**
	 * Value label for the session start time, filled by updateHeaderInfo; the end-time label below
	 * works the same way.
	 */
	private JLabel txtStartDate = null;

	private JLabel txtEndDate = null;
	
	private JLabel lblFiles = null;

	private JLabel lblErrors = null;

	/**
	 * Shows the sum of changed and new file counts, set in updateHeaderInfo.
	 */
	private JLabel txtFiles = null;

	/**
	 * Shows the session's error count, set in updateHeaderInfo.
	 */
	private JLabel txtErrors = null;

	private JPanel pnlContent = null;

	private JLabel lblPage = null;

	/**
	 * Holds the text built from the pageof message with the current page and the page count,
	 * rewritten by updateDisplay.
	 */
	private JLabel lblTotalPage = null;

	/**
	 * Page-size choices; filter() passes the selected Integer to the table model as its page size.
	 */
	private JComboBox cbItemsPerPage = null;

	private JLabel lblStatus = null;

	private JLabel lblReason = null;

	/**
	 * Session whose entries are shown. filter(), initModel and the status listener all read its
	 * session type, so it must be set before any of them runs.
	 */
	private ReportSessionData report;

	private BannerPanel reportBanner = null;

	private JLabel lblItemsPerPage = null;

	/**
	 * Empty transparent panel used only as a horizontal spacer in the criteria grid.
	 */
	private JPanel splitter = null;

	private JLabel lblFail = null;

	/**
	 * Value label for the failed-file count, next to lblFail in the summary grid.
	 */
	private JLabel lblFailCount = null;

	/**
	 * This method initializes pnlCriteria
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCriteria() {
		// Builds the filter grid: row 0 holds the search label and field on the left and the
		// status label and combo box on the right; row 1 holds the items-per-page pair, the spacer
		// and the reason pair; row 2 holds the search button under the search label.
		if (pnlCriteria == null) {
	        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
	        gridBagConstraints27.gridx = 2;
	        gridBagConstraints27.gridy = 1;
	        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
	        gridBagConstraints26.gridx = 1;
	        gridBagConstraints26.gridy = 1;
	        gridBagConstraints26.anchor = GridBagConstraints.WEST;
	        gridBagConstraints26.insets = new Insets(10, 10, 0, 0);
	        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
	        gridBagConstraints25.gridx = 0;
	        gridBagConstraints25.anchor = GridBagConstraints.EAST;
	        gridBagConstraints25.insets = new Insets(10, 10, 0, 0);
	        gridBagConstraints25.gridy = 1;
	        lblItemsPerPage = new JLabel();
	        lblItemsPerPage.setText(ViewUtil.getMessage("reports.viewer.itemsperpage"));
	        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
	        gridBagConstraints24.fill = GridBagConstraints.NONE;
	        gridBagConstraints24.gridy = 0;
	        // weightx 1.0 on the status combo box in column 4 gives that column all the spare
	        // width, so columns 0 to 3 keep their preferred sizes.
	        gridBagConstraints24.weightx = 1.0;
	        gridBagConstraints24.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints24.anchor = GridBagConstraints.WEST;
	        gridBagConstraints24.gridx = 4;
	        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
	        gridBagConstraints19.fill = GridBagConstraints.NONE;
	        gridBagConstraints19.gridy = 1;
	        gridBagConstraints19.weightx = 0.0;
	        gridBagConstraints19.anchor = GridBagConstraints.WEST;
	        gridBagConstraints19.insets = new Insets(10, 10, 0, 0);
	        gridBagConstraints19.gridx = 4;
	        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
	        gridBagConstraints18.gridx = 3;
	        gridBagConstraints18.anchor = GridBagConstraints.EAST;
	        gridBagConstraints18.insets = new Insets(10, 10, 0, 0);
	        gridBagConstraints18.gridy = 1;
	        lblReason = new JLabel();
	        lblReason.setText(ViewUtil.getMessage("reports.viewer.reason"));
	        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
	        gridBagConstraints17.gridx = 3;
	        gridBagConstraints17.anchor = GridBagConstraints.EAST;
	        gridBagConstraints17.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints17.gridwidth = 1;
	        gridBagConstraints17.gridy = 0;
	        lblStatus = new JLabel();
	        lblStatus.setText(ViewUtil.getMessage("reports.viewer.status"));
	        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
	        gridBagConstraints13.gridx = 0;
	        gridBagConstraints13.insets = new Insets(10, 10, 6, 0);
	        gridBagConstraints13.anchor = GridBagConstraints.EAST;
	        gridBagConstraints13.gridy = 2;
	        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
	        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints16.gridy = 0;
	        gridBagConstraints16.weightx = 0.0;
	        gridBagConstraints16.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints16.gridx = 1;
	        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
	        gridBagConstraints15.gridx = 0;
	        gridBagConstraints15.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints15.anchor = GridBagConstraints.EAST;
	        gridBagConstraints15.gridy = 0;
	        lblSearch = new JLabel();
	        lblSearch.setText(ViewUtil.getMessage("reports.viewer.searchfilepath"));
	        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.insets = new Insets(10, 0, 10, 10);
	        gridBagConstraints.gridy = 3;
	        gridBagConstraints.anchor = GridBagConstraints.EAST;
	        gridBagConstraints.gridx = 3;
	        pnlCriteria = new JPanel();
	        pnlCriteria.setLayout(new GridBagLayout());
	        pnlCriteria.setBorder(new JideTitledBorder(ViewUtil
					.getMessage("reports.viewer.filtersborder")));
	        pnlCriteria.setBackground(Color.white);
	        pnlCriteria.add(lblSearch, gridBagConstraints15);
	        pnlCriteria.add(getTxtSearch(), gridBagConstraints16);
	        pnlCriteria.add(getBtnSearch(), gridBagConstraints13);
	        pnlCriteria.add(lblStatus, gridBagConstraints17);
	        pnlCriteria.add(lblReason, gridBagConstraints18);
	        pnlCriteria.add(getCbReason(), gridBagConstraints19);
	        // The status listener writes to cbReason, so cbReason must exist before any status is
	        // selected; both are built here during initialize, before initModel makes the first
	        // selection.
	        pnlCriteria.add(getCbStatus(), gridBagConstraints24);
	        pnlCriteria.add(lblItemsPerPage, gridBagConstraints25);
	        pnlCriteria.add(getCbItemsPerPage(), gridBagConstraints26);
	        // The 45-pixel spacer in column 2 keeps the left-hand filter pairs apart from the
	        // right-hand ones.
	        pnlCriteria.add(getSplitter(), gridBagConstraints27);
		}
		return pnlCriteria;
	}

	/**
	 * This method initializes cbStatus
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCbStatus() {
		// The combo box starts empty; initModel installs a model with the statuses of the report's
		// session type.
		if (cbStatus == null) {
			
			cbStatus = new JComboBox<Object>();
			cbStatus.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events act. The DESELECTED event that JComboBox also fires for
					// the previous item on each change is ignored, so the reason list is rebuilt
					// once per change.
					switch (e.getStateChange()) {
					case (ItemEvent.SELECTED):
						DefaultComboBoxModel model = (DefaultComboBoxModel) cbReason
								.getModel();
						// The reason list is cleared on every status change, so a reason picked
						// for an earlier status never survives. The cast holds because cbReason is
						// built with the no-argument JComboBox constructor, which installs a
						// DefaultComboBoxModel.
						model.removeAllElements();
						// The "all" entry goes in first, so it stays at index 0 ahead of the
						// matching reasons.
						model.addElement(ViewUtil
								.getMessage("reports.viewer.all"));
						int length;
						switch (report.getSessionType()) {
						case BACKUP:
							FileBackupReason[] reasons = FileBackupReason.values();
							length = reasons.length;
							for (int i = 0; i < length; i++) {
								FileBackupReason reason = reasons[i];
								// Only reasons whose getStatus() equals the newly selected item
								// are added, so the reason list narrows to the chosen status.
								if (reason.getStatus().equals(e.getItem()))
									model.addElement(reason);
							}
							break;
						case RESTORE:
							FileRestoreReason[] reasons2 = FileRestoreReason
									.values();
							length = reasons2.length;
							for (int i = 0; i < length; i++) {
								FileRestoreReason reason = reasons2[i];
								if (reason.getStatus().equals(e.getItem()))
									model.addElement(reason);
							}
							break;
						}
						// Resets the reason to "all". That entry is a String, so filter() reads no
						// reason until the user picks an enum entry.
						cbReason.setSelectedItem(ViewUtil
								.getMessage("reports.viewer.all"));
					}
				}
			});
		}
		return cbStatus;
	}

	private JComboBox getCbReason() {
		if (cbReason == null) {
			cbReason = new JComboBox<Object>();
			// The reasons are held as enum constants, which filter() reads; each shows its message.
			cbReason.setRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					// Anything that is not one of the two reason enums, such as the "all" text, is
					// shown unchanged.
					Object text = value instanceof FileBackupReason ? ((FileBackupReason) value).getMessage()
							: value instanceof FileRestoreReason ? ((FileRestoreReason) value).getMessage() : value;
					return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
				}
			});
		}
		return cbReason;
	}

	/**
	 * This method initializes spReportTable
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getSpReportTable() {
		if (spReportTable == null) {
			spReportTable = new JScrollPane();
			spReportTable.setBackground(Color.WHITE);
			// The viewport is painted white as well because the table is set non-opaque, so the
			// viewport colour shows through behind the rows.
			spReportTable.getViewport().setBackground(Color.WHITE);
			spReportTable.setViewportView(getReportTable());
		}
		return spReportTable;
	}

	/**
	 * This method initializes reportTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getReportTable() {
		if (reportTable == null) {
			try {
				// getTableModel() runs in the constructor argument before the anonymous subclass
				// is built, so the tableModel field is already set when
				// createDefaultColumnsFromModel reads it. The SortableTableModel wraps the
				// result-set model so the columns can be sorted.
				reportTable = new SortableTable(
						new SortableTableModel(getTableModel())) {

					@Override
					public void createDefaultColumnsFromModel() {
						super.createDefaultColumnsFromModel();

						// Column positions are fixed here: 4 holds dates, and 5 (plus 6 for
						// backups) hold byte sizes drawn by UnitRenderer, so the model must keep
						// that column order.
						TableColumn column = getColumnModel().getColumn(4);
						column.setPreferredWidth(140);
						column.setMinWidth(140);
						column.setCellRenderer(new FormattedDateRenderer(
								"dd MMM yyyy HH:mm:ss"));

						column = getColumnModel().getColumn(2);
						column.setPreferredWidth(120);
						column.setMinWidth(120);

						column = getColumnModel().getColumn(3);
						column.setPreferredWidth(160);
						column.setMinWidth(160);

						column = getColumnModel().getColumn(5);
						column.setPreferredWidth(120);
						column.setMinWidth(120);
						column.setCellRenderer(new UnitRenderer());
						// Only backup reports have a second size column, column 6. Restore reports
						// leave it to the default renderer. The model knows the type before a
						// report is given.
						switch (tableModel.getSessionType()) {
						case BACKUP:
							column = getColumnModel().getColumn(6);
							column.setPreferredWidth(120);
							column.setMinWidth(120);
							column.setCellRenderer(new UnitRenderer());
						}
					}

				};
				// Columns whose class is Date and that have no renderer of their own use the same
				// day, month, year and 24-hour time format as column 4.
				reportTable.setDefaultRenderer(Date.class,
						new FormattedDateRenderer("dd MMM yyyy HH:mm:ss"));
				// With auto-resize off, columns keep their minimum widths and the scroll pane
				// scrolls sideways instead of squeezing them.
				reportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				reportTable.setOpaque(false);
			} catch (SQLException e) {
				// On failure reportTable stays null, so the scroll pane is given no view.
				log.error(e.getMessage(), e);
			}
		}
		return reportTable;
	}

	/**
	 * This method initializes pnlButton
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlButton() {
		// Back sits at the left of row 0, Next at the right of row 0, and OK at the right of row
		// 1; weighty on the OK button takes any extra height.
		if (pnlButton == null) {
	        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
	        gridBagConstraints14.gridx = 1;
	        gridBagConstraints14.insets = new Insets(10, 10, 10, 10);
	        gridBagConstraints14.weightx = 1.0;
	        gridBagConstraints14.anchor = GridBagConstraints.EAST;
	        gridBagConstraints14.weighty = 1.0;
	        gridBagConstraints14.gridy = 1;
	        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
	        gridBagConstraints12.gridx = 1;
	        gridBagConstraints12.anchor = GridBagConstraints.EAST;
	        gridBagConstraints12.insets = new Insets(10, 0, 0, 10);
	        gridBagConstraints12.gridheight = 1;
	        gridBagConstraints12.weightx = 1.0;
	        gridBagConstraints12.gridwidth = 1;
	        gridBagConstraints12.gridy = 0;
	        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
	        gridBagConstraints11.gridx = 0;
	        gridBagConstraints11.anchor = GridBagConstraints.WEST;
	        gridBagConstraints11.insets = new Insets(10, 10, 0, 0);
	        gridBagConstraints11.weightx = 0.0;
	        gridBagConstraints11.gridy = 0;
	        pnlButton = new JPanel();
	        pnlButton.setLayout(new GridBagLayout());
	        pnlButton.setSize(new Dimension(190, 33));
	        pnlButton.setBackground(Color.white);
	        pnlButton.add(getBtnBack(), gridBagConstraints11);
	        pnlButton.add(getBtnNext(), gridBagConstraints12);
	        pnlButton.add(getBtnCancel(), gridBagConstraints14);
		}
		return pnlButton;
	}

	/**
	 * This method initializes btnBack
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnBack() {
		if (btnBack == null) {
			btnBack = new JButton(ViewUtil.getMessage("reports.viewer.previous"));
			// Starts disabled; updateDisplay enables it once the model reports a current page past
			// 1.
			btnBack.setEnabled(false);
			btnBack.setPreferredSize(new Dimension(84, 26));
			btnBack.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Paging runs directly on the event thread with no progress dialog, unlike
						// filter(); the label and buttons are refreshed right after the model
						// moves.
						getTableModel().previousPage();
						updateDisplay();

					} catch (SQLException ex) {
						log.error(ex.getMessage(), ex);
					}
				}
			});
		}
		return btnBack;
	}

	/**
	 * This method initializes btnNext
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnNext() {
		if (btnNext == null) {
			btnNext = new JButton();
			btnNext.setText(ViewUtil.getMessage("reports.viewer.next"));
			btnNext.setPreferredSize(new Dimension(84, 26));
			// Starts disabled until updateDisplay compares the current page with the page count.
			btnNext.setEnabled(false);
			btnNext.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Moves the model forward one page on the event thread, then refreshes the
						// buttons and the page label.
						getTableModel().nextPage();
						updateDisplay();
					} catch (SQLException ex) {
						log.error(ex.getMessage(), ex);
					}
				}
			});
		}
		return btnNext;
	}

	/**
	 * This is the default constructor
	 */
	public ReportView() {
		super();
		// Without a report, initModel does nothing. The status and reason combo boxes stay empty
		// and the banner gets no title until a report is supplied through setReport.
		initialize();
	}

	/**
	 * Create a ReportView with the report data
	 */
	public ReportView(ReportSessionData sessionData) {
		super();
		// The report is set before initialize so that the banner picks its title and initModel
		// fills the combo boxes; updateHeaderInfo then fills the summary labels.
		this.report = sessionData;
		initialize();
		updateHeaderInfo();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(400, 400);
		// The header must be added first: getPnlHeader creates cbStatus and cbReason, which
		// initModel at the end uses directly.
		this.add(getPnlHeader(), BorderLayout.NORTH);
		this.add(getPnlContent(), BorderLayout.CENTER);
		this.add(getPnlButton(), BorderLayout.SOUTH);
		initModel();

	}

	/**
	 * Initialize the drop down boxes
	 */
	private void initModel() {
		// Without a report nothing is set up, and the combo boxes keep whatever models they had.
		if (report != null) {

			int length;

			try {
				// The model learns the session type before any query runs; a failure here is
				// logged and the combo box setup still goes ahead.
				getTableModel().setSessionType(report.getSessionType());
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}

			// init status
			DefaultComboBoxModel statusModel = new DefaultComboBoxModel<Object>();
			// The "all" entry at index 0 stands for no status filter, because filter() only reads
			// a selection that is a status enum.
			statusModel.addElement(ViewUtil.getMessage("reports.viewer.all"));

			switch (report.getSessionType()) {
			case BACKUP:
				FileBackupStatus[] statuses = FileBackupStatus.values();
				length = statuses.length;
				for (int i = 0; i < length; i++) {
					FileBackupStatus status = statuses[i];
					statusModel.addElement(status);
				}

				// Installing the model selects its first element, "all". Selecting COMPLETED next
				// fires the status listener, which fills the reason list for completed entries.
				cbStatus.setModel(statusModel);
				cbStatus.setSelectedItem(FileBackupStatus.COMPLETED);
				break;
			case RESTORE:
				FileRestoreStatus[] statuses2 = FileRestoreStatus.values();
				length = statuses2.length;
				for (int i = 0; i < length; i++) {
					FileRestoreStatus status = statuses2[i];
					statusModel.addElement(status);
				}

				cbStatus.setModel(statusModel);
				cbStatus.setSelectedItem(FileRestoreStatus.COMPLETED);
				break;
			// Any session type other than BACKUP or RESTORE is rejected with
			// IllegalArgumentException.
			default:
				throw new IllegalArgumentException(
						"The session type must be either Restore or Backup");
			}

			// END INIT STATUS
		}

	}

	/**
	 * Return the table model
	 * 
	 * @return the table model
	 * @throws SQLException
	 */
	public ResultSetTableModel getTableModel() throws SQLException {
		// Created on first call, over the rowset from getRowSet; during initialize, getReportTable
		// triggers it.
		if (tableModel == null) {
			tableModel = new ResultSetTableModel(getRowSet());
		}
		return tableModel;
	}

	/**
	 * The filter method updates the table model based on the filters chosen by
	 * the user
	 * 
	 * @throws SQLException
	 */
	public void filter() throws SQLException {
		// status and reason stay null unless an enum entry is selected, because done() of the
		// previous run cleared them, so choosing "all" drops that filter. The report must be set,
		// since the switch and the worker both read it.
		Object currentObject = null;
		switch (report.getSessionType()) {
		case BACKUP:
			if (cbStatus.getSelectedIndex() > -1) {
				currentObject = cbStatus.getSelectedItem();
				if (currentObject instanceof FileBackupStatus) {
					status = ((FileBackupStatus) currentObject).getId();
				}
			}

			if (cbReason.getSelectedIndex() > -1) {
				currentObject = cbReason.getSelectedItem();
				if (currentObject instanceof FileBackupReason) {
					reason = ((FileBackupReason) cbReason.getSelectedItem())
							.getId();
				}
			}

			// The flags only pick the query shape. For example, COMPLETED status, "all" reasons
			// and no search text give generateQuery(true, false, false); the values themselves
			// reach the model later through tableModel.filter.
			sql = ReportSQL.generateQuery(status != null, reason != null,
					search);

			break;
		case RESTORE:
			if (cbStatus.getSelectedIndex() > -1) {
				currentObject = cbStatus.getSelectedItem();
				if (currentObject instanceof FileRestoreStatus) {
					status = ((FileRestoreStatus) currentObject).getId();
				}
			}

			if (cbReason.getSelectedIndex() > -1) {
				currentObject = cbReason.getSelectedItem();
				if (currentObject instanceof FileRestoreReason) {
					reason = ((FileRestoreReason) currentObject).getId();
				}
			}

			sql = ReportSQL.generateQuery(status != null, reason != null,
					search);
			break;
		}

		// The wait cursor stays on until done() restores the default, which happens whether or not
		// the query succeeds.
		toggleCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Modal progress dialog owned by the application frame's static instance and centred on
		// screen below.
		final JDialog statusDialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance,
				ViewUtil.getMessage("reports.viewer.loadingreport"), true);

		final IndeterminateStatusPanel statusPanel = new IndeterminateStatusPanel(
				ViewUtil.getMessage("reports.viewer.loadingreport.title"),
				ViewUtil.getMessage("reports.viewer.loadingreport.message"));

		statusDialog.add(statusPanel);
		statusDialog.setSize(400, 200);
		JideSwingUtilities.centerWindow(statusDialog);

		// A modal setVisible(true) blocks until the dialog is hidden, so it is posted through
		// invokeLater; this lets filter() return and the worker start.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusDialog.setVisible(true);
			}
		});

		// doInBackground runs off the event thread and reads sql, status, reason and path as
		// filter() left them; done() then runs on the event thread.
		SwingWorker worker = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {

				// The page size comes from the items-per-page box, 200 unless the user changed it.
				tableModel.setPageSize((Integer) cbItemsPerPage
						.getSelectedItem());

				tableModel.filter(sql, report.getId(), status, reason, path);

				return true;
			}

			// Clearing the criteria fields makes the next filter() read them again from the combo
			// boxes and the next search click; updateDisplay then reflects the new page count.
			protected void done() {
				toggleCursor(Cursor.getDefaultCursor());
				sql = null;
				status = null;
				reason = null;
				path = null;
				updateDisplay();
				// The dialog is hidden and disposed only when it is showing at this point.
				if (statusDialog != null && statusDialog.isShowing()) {
					statusDialog.setVisible(false);
					statusDialog.dispose();
				}
			}
		};

		worker.execute();

	}

	/**
	 * Sets the cursor on the panel's direct children, the header, content and button panels; their
	 * descendants that set no cursor of their own display it too.
	 */
	private void toggleCursor(Cursor cursor) {
		Component[] compList = getComponents();
		for (Component comp : compList) {
			comp.setCursor(cursor);
		}

	}

	/**
	 * Get the report data that generate the model.
	 * 
	 * @param report
	 * @throws SQLException
	 */
	public void retrieveData(ReportSessionData report) throws SQLException {
		// Uses the tableModel field directly, so the panel must already be initialized. The status
		// combo box keeps the model that initModel built, and selecting COMPLETED refreshes the
		// reasons only when the selection actually changes; filter() then runs the query.
		this.report = report;
		tableModel.setSessionType(report.getSessionType());
		switch (report.getSessionType()) {
		case BACKUP:
			cbStatus.setSelectedItem(FileBackupStatus.COMPLETED);
			break;
		case RESTORE:
			cbStatus.setSelectedItem(FileRestoreStatus.COMPLETED);
			break;
		}
		filter();
	}

	/**
	 * Reload the table data using the current filters
	 * 
	 * @throws SQLException
	 */
	public void retrieveData() throws SQLException {
		// Runs the query again with whatever filters are currently selected.
		filter();
	}

	/**
	 * This method returns a JdbcRowSet
	 * 
	 * @throws SQLException
	 */
	private JdbcRowSet getRowSet() throws SQLException {
		// One rowset over one connection from ResourceManager serves the table model for the life
		// of the panel; it is given an empty type map when created.
		if (rowset == null) {
			rowset = new JdbcRowSetImpl(ResourceManager.getConnection());
			rowset.setTypeMap(new HashMap<>());

		}
		return rowset;

	}

	/**
	 * This method initializes btnCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			// The button is labelled with the ok message, and clicking it closes the enclosing
			// window through close().
			btnCancel.setText(ViewUtil.getMessage("reports.viewer.ok"));
			btnCancel.setPreferredSize(new Dimension(84, 26));
			btnCancel.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					close();
				}
			});
		}
		return btnCancel;
	}

	/**
	 * Close this dialog
	 */
	protected void close() {
		// Walks up the parent chain to the nearest JDialog, then hides and disposes it. When no
		// JDialog encloses the panel, the loop ends with c null and only the panel itself is
		// hidden.
		Container c = getParent();
		while (c != null) {
			if (c instanceof JDialog) {
				((JDialog) c).setVisible(false);
				((JDialog) c).dispose();
				break;
			}
			c = c.getParent();
		}

		if (c == null)
			this.setVisible(false);
	}

	private void updateDisplay() {
		// Next is enabled whenever the current page differs from the page count, and Back whenever
		// the page is past 1. On page 1 of 3 only Next is enabled; on page 3 of 3 only Back is.
		btnNext.setEnabled(tableModel.getCurrentPage() != tableModel
				.getNoOfPages());
		btnBack.setEnabled(tableModel.getCurrentPage() > 1);
		lblTotalPage.setText(ViewUtil.getMessage("reports.viewer.pageof", Integer
				.valueOf(tableModel.getCurrentPage()), Integer
				.valueOf(tableModel.getNoOfPages())));
	}

	/**
	 * This method initializes txtSearch
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtSearch() {
		if (txtSearch == null) {
			txtSearch = new JTextField();
			txtSearch.setPreferredSize(new Dimension(120, 20));
			txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {

				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter in the search box clicks the search button, so a keyboard search takes
					// the same path as a mouse click.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btnSearch.doClick();
					}
				}
			});
		}
		return txtSearch;
	}

	/**
	 * This method initializes btnSearch
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSearch() {
		if (btnSearch == null) {
			btnSearch = new JButton();
			btnSearch.setText(ViewUtil.getMessage("reports.viewer.search"));
			btnSearch.setPreferredSize(new Dimension(84, 26));
			btnSearch.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The text is stored as typed, but search is true only when it has
						// non-whitespace characters: "   " gives false and "docs" gives true.
						path = txtSearch.getText();
					
						search = path != null && !path.trim().equals("");

						filter();

					} catch (SQLException e1) {
						log.error(e1.getMessage(), e1);
					}

				}
			});
		}
		return btnSearch;
	}

	/**
	 * This method initializes pnlHeader
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlHeader() {
		// Stacks the banner, summary and filter panels in one column, each stretched to full
		// width; the filter row's weighty takes any extra height.
		if (pnlHeader == null) {
	        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
	        gridBagConstraints23.gridx = 0;
	        gridBagConstraints23.weightx = 1;
	        gridBagConstraints23.weighty = 1;
	        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints23.insets = new Insets(10, 10, 0, 10);
	        gridBagConstraints23.gridy = 2;
	        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
	        gridBagConstraints22.gridx = 0;
	        gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints22.weightx = 1;
	        gridBagConstraints22.insets = new Insets(10, 10, 0, 10);
	        gridBagConstraints22.gridy = 1;
	        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
	        gridBagConstraints21.gridx = 0;
	        gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints21.weightx = 1;
	        gridBagConstraints21.insets = new Insets(10, 10, 0, 10);
	        gridBagConstraints21.gridy = 0;
	        pnlHeader = new JPanel();
	        pnlHeader.setLayout(new GridBagLayout());
	        pnlHeader.setBackground(Color.WHITE);
	        pnlHeader.setSize(new Dimension(227, 168));
	        pnlHeader.add(getReportBanner(), gridBagConstraints21);
	        pnlHeader.add(getPnlSummary(), gridBagConstraints22);
	        pnlHeader.add(getPnlCriteria(), gridBagConstraints23);
		}
		return pnlHeader;
	}

	/**
	 * This method initializes pnlSummary
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSummary() {
		// Builds the summary grid. Row 0 holds start time, completed count and failed count; row 1
		// holds end time and error count. Each bold label is anchored east, with its value to its
		// right anchored west.
		if (pnlSummary == null) {
	        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
	        gridBagConstraints39.gridx = 5;
	        gridBagConstraints39.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints39.weightx = 1.0;
	        gridBagConstraints39.anchor = GridBagConstraints.WEST;
	        gridBagConstraints39.gridy = 0;
	        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
	        gridBagConstraints38.gridx = 4;
	        gridBagConstraints38.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints38.gridy = 0;
	        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.fill = GridBagConstraints.NONE;
	        gridBagConstraints1.gridy = 1;
	        gridBagConstraints1.weightx = 1.0;
	        gridBagConstraints1.insets = new Insets(10, 10, 5, 10);
	        gridBagConstraints1.anchor = GridBagConstraints.WEST;
	        gridBagConstraints1.gridx = 3;
	        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
	        gridBagConstraints15.fill = GridBagConstraints.NONE;
	        gridBagConstraints15.gridy = 0;
	        gridBagConstraints15.weightx = 1.0;
	        gridBagConstraints15.insets = new Insets(0, 10, 0, 10);
	        gridBagConstraints15.anchor = GridBagConstraints.WEST;
	        gridBagConstraints15.gridx = 3;
	        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
	        gridBagConstraints14.gridx = 2;
	        gridBagConstraints14.insets = new Insets(10, 10, 5, 0);
	        gridBagConstraints14.anchor = GridBagConstraints.EAST;
	        gridBagConstraints14.gridy = 1;
	        lblErrors = new JLabel();
	        lblErrors.setText(ViewUtil.getMessage("reports.viewer.errors"));
	        lblErrors.setFont(lblErrors.getFont().deriveFont(Font.BOLD));
	        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
	        gridBagConstraints13.gridx = 2;
	        gridBagConstraints13.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints13.anchor = GridBagConstraints.EAST;
	        gridBagConstraints13.gridy = 0;
	        lblFiles = new JLabel();
	        lblFiles.setText(ViewUtil.getMessage("reports.viewer.completed"));
	        lblFiles.setFont(lblFiles.getFont().deriveFont(Font.BOLD));
	        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
	        gridBagConstraints5.fill = GridBagConstraints.NONE;
	        gridBagConstraints5.gridy = 1;
	        gridBagConstraints5.weightx = 1.0;
	        gridBagConstraints5.insets = new Insets(10, 10, 5, 0);
	        gridBagConstraints5.anchor = GridBagConstraints.WEST;
	        gridBagConstraints5.gridx = 1;
	        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
	        gridBagConstraints6.fill = GridBagConstraints.NONE;
	        gridBagConstraints6.gridy = 0;
	        gridBagConstraints6.weightx = 1.0;
	        gridBagConstraints6.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints6.anchor = GridBagConstraints.WEST;
	        gridBagConstraints6.gridx = 1;
	        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
	        gridBagConstraints7.gridx = 0;
	        gridBagConstraints7.insets = new Insets(10, 10, 5, 0);
	        gridBagConstraints7.anchor = GridBagConstraints.EAST;
	        gridBagConstraints7.gridy = 1;
	        lblEndDate = new JLabel();
	        lblEndDate.setText(ViewUtil.getMessage("reports.viewer.enddate"));
	        lblEndDate.setFont(lblEndDate.getFont().deriveFont(Font.BOLD));
	        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
	        gridBagConstraints8.gridx = 0;
	        gridBagConstraints8.insets = new Insets(0, 10, 0, 0);
	        gridBagConstraints8.anchor = GridBagConstraints.EAST;
	        gridBagConstraints8.gridy = 0;
	        lblStartDate = new JLabel();
	        lblStartDate.setText(ViewUtil.getMessage("reports.viewer.startdate"));
	        lblStartDate.setFont(lblStartDate.getFont().deriveFont(Font.BOLD));
	        pnlSummary = new JPanel();
	        pnlSummary.setLayout(new GridBagLayout());
	        pnlSummary.setBorder(new JideTitledBorder(ViewUtil
					.getMessage("reports.viewer.reportsummary")));
	        pnlSummary.setBackground(Color.white);
	        pnlSummary.add(lblStartDate, gridBagConstraints8);
	        pnlSummary.add(lblEndDate, gridBagConstraints7);
	        pnlSummary.add(getTxtStartDate(), gridBagConstraints6);
	        pnlSummary.add(getTxtEndDate(), gridBagConstraints5);
	        pnlSummary.add(lblFiles, gridBagConstraints13);
	        pnlSummary.add(lblErrors, gridBagConstraints14);
	        pnlSummary.add(getTxtFiles(), gridBagConstraints15);
	        pnlSummary.add(getTxtErrors(), gridBagConstraints1);
	        pnlSummary.add(getLblFail(), gridBagConstraints38);
	        pnlSummary.add(getLblFailCount(), gridBagConstraints39);
		}
		return pnlSummary;
	}

	/**
	 * This method initializes txtStartDate
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTxtStartDate() {
		if (txtStartDate == null) {
			txtStartDate = new JLabel();
			txtStartDate.setPreferredSize(new Dimension(120, 20));
		}
		return txtStartDate;
	}

	/**
	 * This method initializes txtEndDate
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTxtEndDate() {
		if (txtEndDate == null) {
			txtEndDate = new JLabel();
			txtEndDate.setPreferredSize(new Dimension(120, 20));
		}
		return txtEndDate;
	}

	/**
	 * This method initializes txtFiles
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTxtFiles() {
		if (txtFiles == null) {
			txtFiles = new JLabel();
			txtFiles.setPreferredSize(new Dimension(80, 20));

		}
		return txtFiles;
	}

	/**
	 * This method initializes txtErrors
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTxtErrors() {
		if (txtErrors == null) {
			txtErrors = new JLabel();
			txtErrors.setPreferredSize(new Dimension(80, 20));

		}

		return txtErrors;
	}

	/**
	 * This method initializes pnlContent
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlContent() {
		if (pnlContent == null) {
	        // The table in row 1 spans five columns, fills both ways and carries all the weight,
	        // so it takes any growth of the panel; row 0 holds the page label and the page text.
	        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
	        gridBagConstraints25.fill = GridBagConstraints.BOTH;
	        gridBagConstraints25.gridy = 1;
	        gridBagConstraints25.weightx = 1.0;
	        gridBagConstraints25.weighty = 1.0;
	        gridBagConstraints25.gridwidth = 5;
	        gridBagConstraints25.insets = new Insets(10, 10, 0, 10);
	        gridBagConstraints25.gridx = 0;
	        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
	        gridBagConstraints22.fill = GridBagConstraints.NONE;
	        gridBagConstraints22.gridy = 0;
	        gridBagConstraints22.weightx = 0.0;
	        gridBagConstraints22.anchor = GridBagConstraints.EAST;
	        gridBagConstraints22.insets = new Insets(10, 10, 0, 10);
	        gridBagConstraints22.gridx = 4;
	        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
	        gridBagConstraints21.gridx = 2;
	        gridBagConstraints21.insets = new Insets(10, 3, 0, 0);
	        gridBagConstraints21.weightx = 1.0;
	        gridBagConstraints21.anchor = GridBagConstraints.WEST;
	        gridBagConstraints21.gridy = 0;
	        lblTotalPage = new JLabel();
	        // Starts as page 0 of 0 until the first filter run calls updateDisplay.
	        lblTotalPage.setText(ViewUtil.getMessage("reports.viewer.pageof", Integer
					.valueOf(0), Integer.valueOf(0)));
	        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
	        gridBagConstraints.gridy = 0;
	        lblPage = new JLabel();
	        lblPage.setText(ViewUtil.getMessage("reports.viewer.page"));
	        pnlContent = new JPanel();
	        pnlContent.setLayout(new GridBagLayout());
	        pnlContent.setSize(new java.awt.Dimension(298, 136));
	        pnlContent.setBackground(Color.white);
	        pnlContent.add(lblPage, gridBagConstraints);
	        pnlContent.add(lblTotalPage, gridBagConstraints21);
	        pnlContent.add(getSpReportTable(), gridBagConstraints25);
		}
		return pnlContent;
	}
	
	/**
	 * This method initializes cbItemsPerPage
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCbItemsPerPage() {
		if (cbItemsPerPage == null) {
			// Fixed page sizes; index 2 makes 200 the default.
			Integer[] size = { 50, 100, 200, 500 };
			cbItemsPerPage = new JComboBox<Object>(size);
			cbItemsPerPage.setPreferredSize(new Dimension(150, 25));
			cbItemsPerPage.setMinimumSize(new Dimension(150, 25));
			cbItemsPerPage.setSelectedIndex(2);

		}
		return cbItemsPerPage;
	}

	public ReportSessionData getReport() {
		return report;
	}

	/**
	 * Reruns initModel to rebuild the status list for the new report. The banner title and summary
	 * labels are not refreshed here, and no query runs until filter() or retrieveData is called.
	 */
	public void setReport(ReportSessionData report) {
		this.report = report;
		initModel();
	}

	/**
	 * Start and end times go through new Date(long), so they count milliseconds since the epoch,
	 * and are shown on dateFormat's 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05
	 * PM. The completed count is changed plus new: 12 changed and 30 new show 42.
	 */
	private void updateHeaderInfo() {
		if (report != null) {
			getTxtStartDate().setText(
					dateFormat.format(new Date(report.getStartTime())));
			getTxtEndDate().setText(
					dateFormat.format(new Date(report.getEndTime())));
			getTxtFiles().setText(
					String.valueOf(report.getFileCountChanged()
							+ report.getFileCountNew()));
			getTxtErrors().setText(Long.toString(report.getFileCountError()));
			getLblFailCount().setText(Long.toString(report.getFileCountFailed()));

		}

	}

	/**
	 * This method initializes reportBanner
	 * 
	 * @return com.jidesoft.dialog.BannerPanel
	 */
	private BannerPanel getReportBanner() {
		// The title depends on the report that exists when the banner is first built. With no
		// report it gets none, and later report changes don't set it.
		if (reportBanner == null) {
			reportBanner = new BannerPanel();
			if (report != null) {
				switch (report.getSessionType()) {
				case BACKUP:
						reportBanner.setTitle(ViewUtil
								.getMessage("reports.viewer.backupreport"));
					break;
				case RESTORE:
						reportBanner.setTitle(ViewUtil
								.getMessage("reports.viewer.restorereport"));
					break;
				}				
			}
			
			// The bold title font is derived from this panel's current font.
			reportBanner.setTitleFont(this.getFont().deriveFont(Font.BOLD));
			reportBanner.setSubtitle(ViewUtil
					.getMessage("reports.viewer.individualfilelisting"));
			reportBanner.setPreferredSize(new java.awt.Dimension(204, 40));
			reportBanner.setSize(new java.awt.Dimension(204, 40));
			reportBanner.setBackground(Color.WHITE);
		}
		return reportBanner;
	}

	/**
	 * This method initializes splitter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSplitter() {
		if (splitter == null) {
			splitter = new JPanel();
			// Its preferred size is all it contributes; being non-opaque, it shows the white
			// criteria background.
			splitter.setPreferredSize(new java.awt.Dimension(45,20));
			splitter.setOpaque(false);
		
		}
		return splitter;
	}

	/**
	 * This method initializes lblFail	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblFail() {
		if (lblFail == null) {
			lblFail = new JLabel();
			// Bold caption placed before the failed count in the summary's top row.
			lblFail.setFont(lblFail.getFont().deriveFont(Font.BOLD));
			lblFail.setText(ViewUtil.getMessage("reports.viewer.failed"));	
		}
		return lblFail;
	}

	/**
	 * This method initializes lblFailCount	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblFailCount() {
		if (lblFailCount == null) {
			lblFailCount = new JLabel();			
			// Starts with the failed message as its text; updateHeaderInfo replaces it with the
			// count when a report is given to the constructor.
			lblFailCount.setText(ViewUtil.getMessage("reports.viewer.failed"));	
		}
		return lblFailCount;
	}

	/**
	 * Renders the byte-size columns. The cell value must be a Long; it is passed with 2 to
	 * FileUtil.byteCountToDisplaySize, and the returned text is shown in place of the raw number.
	 */
	private class UnitRenderer extends DefaultTableCellRenderer {

		public UnitRenderer() {
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			return super.getTableCellRendererComponent(table,
					FileUtil.byteCountToDisplaySize((Long) value, 2),
					isSelected, hasFocus, row, column);
		}
	}
}

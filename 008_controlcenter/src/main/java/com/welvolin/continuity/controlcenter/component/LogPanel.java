/*
 * Shows a user's recent backup events in a single-selection table, with three hyperlink-style
 * command buttons beneath it; the exception constructor shows a message label in place of the
 * table. The constructors fill lastBackups and userId before initComponents runs, because the
 * table model and the backup-log command executor take those values when they are first created.
 * The table, model, popup menu, commands and button panel are each created lazily on first request
 * and cached in fields. The detail and summary commands receive a CurrentLogSelector, which maps
 * the table's selected row back to the model's row object whenever a command asks for it.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.command.CurrentObjectSelector;
import com.welvolin.continuity.controlcenter.command.DisplayUsersLogViewCommandExecutor;
import com.welvolin.continuity.controlcenter.command.UserDetailLogCommand;
import com.welvolin.continuity.controlcenter.command.UserSummaryReportCommand;
import com.welvolin.continuity.controlcenter.command.ViewBackupLogCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserLogOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogTableColumnSpec;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.factory.jide.JideButtonFactory;

/**
 * This component holds a Log Table showing the last Logs of a user.
 * 
 * Commands: - View Backup Log, Command Button - User Detailed Log, Command
 * Button - User Summary Report (multi selection not supported), Command
 * Button, Popup Menu
 * 
 */
public class LogPanel extends JPanel {

	private static final long serialVersionUID = 9184132718797766429L;
	private static final String ID = "logPanel";
	private static final String DISPLAY_NAME = ID + ".displayName";
	/**
	 * Stays -1 unless a constructor supplies a user id; whatever value it holds when
	 * initComponents runs is the one handed to the backup-log command executor.
	 */
	private int userId = -1;
	private boolean sortable = true;
	/**
	 * Set only by the exception constructor; initComponents then adds a message label in place of
	 * the table.
	 */
	private boolean exception = false;
	private ViewBackupLogCommand viewBackupLogCommand;
	private UserDetailLogCommand userDetailLogCommand;
	private UserSummaryReportCommand userSummaryReportCommand;
	private JComponent buttonPanel;
	private JPopupMenu tablePopupMenu;
	private AbstractCommand[] optionsActions;
	/**
	 * Holds one view per event of the user's last backups and is passed to the DynamicTableModel
	 * when the model is first built, so it must be filled before then.
	 */
	private List<UserLogCompositeView> lastBackups = new ArrayList<UserLogCompositeView>();
	private HierarchicalTable logTable;
	private DynamicTableModel logTableModel;

	/**
	 * Empty Log panel.
	 */
	public LogPanel() {
		initComponents();
	}

	/**
	 * A null user leaves the list empty and userId at -1, which gives an empty table; otherwise
	 * each event from getLastBackups is wrapped together with the user.
	 */
	public LogPanel(final UserCompositeView user, int row) {
		lastBackups.clear();
		if (user != null) {
			userId = user.getUserId();
			for (Event event : user.getLastBackups()) {
				lastBackups.add(new UserLogCompositeView(user, event));
			}
		}
		initComponents();
	}

	/**
	 * Records the user id so the backup-log command can still be built, and sets the exception
	 * flag so no table is shown.
	 */
	public LogPanel(Exception e, int userId, int row) {
		lastBackups.clear();
		exception = true;
		this.userId = userId;
		initComponents();
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/**
	 * Get display name of this component.
	 *
	 * @return Display name.
	 */
	public String getDisplayName() {
		return ViewUtil.getMessage(DISPLAY_NAME);
	}

	protected MessageSource getMessageSource() {
		return ((MessageSource) ApplicationServicesLocator.services()
				.getService(MessageSource.class));
	}

	/**
	 * Built once and cached; it holds only the summary report command, which is therefore the
	 * single entry in the table's popup menu.
	 */
	protected AbstractCommand[] getOptionsActions() {
		if (optionsActions == null) {
			optionsActions = new ActionCommand[] { getUserSummaryReportCommand() };
		}
		return optionsActions;
	}

	protected AbstractButton[] getOptionsMenuItems() {
		final List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		for (AbstractCommand command : getOptionsActions()) {
			// Each command goes through the application's CommandConfigurer before its menu item
			// is made, and the menu item comes from the command that configure returns.
			command = ((CommandConfigurer) ApplicationServicesLocator.services()
					.getService(CommandConfigurer.class)).configure(command);
			buttons.add(command.createMenuItem());
		}
		return buttons.toArray(new AbstractButton[buttons.size()]);
	}

	protected JPopupMenu getTablePopupMenu() {

		// Built once; later calls return the same menu with the same items.
		if (tablePopupMenu == null) {
			tablePopupMenu = new JidePopupMenu();
			for (AbstractButton btn : getOptionsMenuItems()) {
				tablePopupMenu.add(btn);
			}
		}
		return tablePopupMenu;

	}

	/**
	 * The order here is the column order, because applyTableColumnSpec maps the n-th spec to
	 * column index n; for example, TOTAL_SIZE goes to column 5.
	 */
	protected TableColumnSpec[] getColumnSpec() {
		return new TableColumnSpec[] {
				UserLogTableColumnSpec.EVENT_TYPE.getColumnSpec(),
				UserLogTableColumnSpec.START_DATE.getColumnSpec(),
				UserLogTableColumnSpec.END_DATE.getColumnSpec(),
				UserLogTableColumnSpec.LOG_STATUS.getColumnSpec(),
				UserLogTableColumnSpec.LOG_REASON.getColumnSpec(),
				UserLogTableColumnSpec.TOTAL_SIZE.getColumnSpec() };
	}

	protected DynamicTableModel getLogTableModel() {
		if (logTableModel == null) {
			// Built over BackupSessionEvent with the current lastBackups list and the column
			// specs, with row numbers and row expansion turned off.
			logTableModel = new DynamicTableModel(BackupSessionEvent.class, lastBackups,
					getColumnSpec(), getMessageSource());
			logTableModel.setRowNumbers(false);
			logTableModel.setExpandable(false);
		}
		return logTableModel;
	}

	protected HierarchicalTable getLogTable() {

		if (logTable == null) {

			// The table shows the DynamicTableModel through an AlternatingRowColorsTableModel
			// wrapper, which is why getActualSelectedRow maps view rows back to model rows.
			logTable = new HierarchicalTable(
					new AlternatingRowColorsTableModel(getLogTableModel()));

			logTable.setName(ViewUtil.getMessage("logpanel.user.log.table", new Object[0]));
			logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// No hierarchical column, which matches the non-expandable model.
			logTable.setHierarchicalColumn(-1);
			logTable.setAlignmentY(Component.TOP_ALIGNMENT);
			logTable.setSingleExpansion(false);
			logTable.setPreferredScrollableViewportSize(new Dimension(600, 400));
			logTable.setColumnSelectionAllowed(false);
			logTable.setRowSelectionAllowed(true);
			// Preselects the first row only when one exists, since setRowSelectionInterval(0, 0)
			// on an empty table would be out of range.
			if (getLogTableModel().getRowCount() > 0) {
				logTable.setRowSelectionInterval(0, 0);
			}
			logTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

			logTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A right-click first selects the row under the pointer, so the popup's
					// summary command acts on that row; a click below the last row, where
					// rowAtPoint returns -1, does nothing.
					if (e.getButton() == MouseEvent.BUTTON3) {
						int row = getLogTable().rowAtPoint(e.getPoint());
						if (row >= 0) {
							getLogTable().setRowSelectionInterval(row, row);
							if (getTablePopupMenu() != null) {
								getTablePopupMenu().show(getLogTable(), e.getX(),
										e.getY());
							}
						}
					} else if (e.getButton() == MouseEvent.BUTTON1
							&& e.getClickCount() == 2) {
						// A left double-click runs the summary report for the selected row.
						getUserSummaryReportCommand().execute();
					}
				}
			});

			logTable.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
					// The context-menu key opens the popup only when a row is selected, and places
					// it at the x and y of the table's bounds rather than at the row.
					if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
						if (getLogTable().getSelectedRow() >= 0) {
							Rectangle bounds = getLogTable().getBounds();
							if (getTablePopupMenu() != null) {
								getTablePopupMenu().show(getLogTable(), (int) bounds
										.getX(), (int) bounds.getY());
							}
						}
					}
				}

				public void keyReleased(KeyEvent e) {
					// do nothing
				}

				public void keyTyped(KeyEvent e) {
					// do nothing
				}
			});

			applyTableColumnSpec(logTable);

			// Deferred to the event queue, so focus and the selection of the first cell are
			// requested after the current event handling, once the panel holding the table has
			// been built.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					logTable.requestFocusInWindow();
					logTable.changeSelection(0, 0, false, false);
				}
			});

		}
		return logTable;
	}

	/**
	 * Walks the specs in step with the column indices; a negative width keeps the column's default
	 * width, and a null renderer keeps the default renderer.
	 */
	protected void applyTableColumnSpec(HierarchicalTable table) {
		TableColumnSpec[] columnSpecs = getColumnSpec();
		int i = 0;
		for (TableColumnSpec spec : columnSpecs) {
			TableColumn column = table.getColumnModel().getColumn(i++);
			if (spec.getColumnWidth() >= 0) {
				column.setPreferredWidth(spec.getColumnWidth());
			}
			if (spec.getRenderer() != null) {
				column.setCellRenderer(spec.getRenderer());
			}
			// By this point i has already been advanced, so i - 1 is this spec's column; for
			// example, the second spec sets up column 1 and sorts column 1. Sorting is applied
			// only when the table is a SortableTable, whose model is then cast to
			// SortableTableModel.
			if (spec.isSort() && table instanceof SortableTable) {
				((SortableTableModel) table.getModel()).sortColumn(i - 1, true, spec
						.isSortAscending());
			}
		}
	}

	/**
	 * Turns sorting on or off according to the sortable flag, which defaults to true.
	 */
	protected void applySorting(final SortableTable table) {
		table.setSortable(isSortable());
		table.setSortingEnabled(isSortable());
	}

	protected JComponent getLogTablePanel() {
		// A new scroll pane is made on every call, but the table inside it is always the cached
		// one.
		JScrollPane pane = new JScrollPane(getLogTable());
		pane.getViewport().setBackground(Color.WHITE);
		return pane;
	}

	private void initComponents() {

		setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), getDisplayName()));

		// One growing column; the rows are a fixed 50dlu for the table or message, a 2dlu gap, and
		// a preferred-height row for the buttons.
		final FormLayout layout = new FormLayout("pref:grow",
				"50dlu, 2dlu, pref");

		setLayout(layout);

		// Use the CellConstraints object for all the components.
		final CellConstraints cc = new CellConstraints();

		// Add the components with their respective constraints to the panel.
		if (!exception) {
			add(getLogTablePanel(), cc.xy(1, 1));
		} else {
			add(new JLabel(ViewUtil.getMessage("logPanel.exception")), cc.xy(1, 1));
		}
		add(getCommandsPanel(), cc.xy(1, 3));

	}

	/**
	 * Built only when both the userService bean and the UserLogOptionsPanel service are found;
	 * otherwise it returns null and caches nothing, so the next call tries again. userId is copied
	 * into the executor at creation, so later changes to the field do not reach it.
	 */
	protected AbstractCommand getViewBackupLogCommand() {
		if (viewBackupLogCommand == null) {
			final RemoteUserService service = ApplicationContextUtils
					.getBean("userService", RemoteUserService.class);
			final OptionView optionView = (OptionView) ApplicationServicesLocator
					.services().getService(UserLogOptionsPanel.class);
			if (service != null && optionView != null) {
				final DisplayUsersLogViewCommandExecutor executor = new DisplayUsersLogViewCommandExecutor();
				executor.setService(service);
				executor.setDisplayProgress(true);
				executor.setUserId(userId);
				executor
						.setProgressTitleMessageKey("displayUsersLogViewCommandExecutor.progressTitle");
				executor.setOptionView(optionView);
				viewBackupLogCommand = new ViewBackupLogCommand(executor);
			}
		}
		return viewBackupLogCommand;
	}

	protected ActionCommand getUserDetailLogCommand() {
		if (userDetailLogCommand == null) {
			// The selector is asked for the current log only when the command runs, so it sees
			// whichever row is selected at that moment.
			userDetailLogCommand = new UserDetailLogCommand(new CurrentLogSelector());
		}
		return userDetailLogCommand;
	}

	protected ActionCommand getUserSummaryReportCommand() {
		if (userSummaryReportCommand == null) {
			userSummaryReportCommand = new UserSummaryReportCommand(
					new CurrentLogSelector());
		}
		return userSummaryReportCommand;
	}

	/**
	 * The order here is the order of the buttons in the command panel.
	 */
	protected AbstractCommand[] getCommands() {
		return new AbstractCommand[] { getViewBackupLogCommand(),
				getUserDetailLogCommand(), getUserSummaryReportCommand() };
	}

	protected JComponent getCommandsPanel() {
		if (buttonPanel == null) {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			for (AbstractCommand command : getCommands()) {
				// Each command is configured by the application's CommandConfigurer; its button is
				// cast to JideButton, the type JideButtonFactory creates, and given hyperlink
				// style.
				command = ((CommandConfigurer) ApplicationServicesLocator.services()
						.getService(CommandConfigurer.class)).configure(command);
				final JideButton button = (JideButton) command
						.createButton(new JideButtonFactory());
				button.setButtonStyle(JideButton.HYPERLINK_STYLE);
				panel.add(button);
			}
			buttonPanel = panel;
		}
		return buttonPanel;
	}

	/**
	 * Returns -1 when nothing is selected; otherwise it maps the view row through the wrapping
	 * table models to the row index of the innermost model, so under sorting a view row can map to
	 * a different model row.
	 */
	protected int getActualSelectedRow() {
		int rowIndex = getLogTable().getSelectedRow();
		if (rowIndex >= 0) {
			final TableModel tableModel = getLogTable().getModel();
			rowIndex = TableModelWrapperUtils.getActualRowAt(tableModel,
					rowIndex);
		}
		return rowIndex;
	}

	protected class CurrentLogSelector implements CurrentObjectSelector {

		/**
		 * Returns the model's row object at the mapped index, or null when no row is selected;
		 * getLogTable builds the table on demand if it does not exist yet.
		 */
		public Object retrieveCurrent() {
			Object chosenObject = null;
			final int rowIndex = getActualSelectedRow();
			if (rowIndex >= 0) {
				chosenObject = getLogTableModel().getRow(rowIndex);
			}
			return chosenObject;
		}

	}

}

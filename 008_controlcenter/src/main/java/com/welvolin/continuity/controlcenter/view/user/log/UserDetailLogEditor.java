/*
 * Shows a user's file backup and restore events for one session as a read-only, filterable and
 * sortable table, with summary panels above it. initialize takes a UserDetailLog, reads the event
 * type, user and session from its view, and loads the matching events from the remote user service
 * into a table model. Later calls reuse the same model. getContentControl builds the panel only
 * once, placing a summary panel, a properties panel and the table panel in three rows. The table's
 * models wrap the model that initialize creates, so initialize must run before they are first
 * built.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.component.DynamicTableModel;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.component.UserDetailLogSummaryPanel;
import com.welvolin.continuity.controlcenter.component.UserPropertiesLogSummaryPanel;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class UserDetailLogEditor extends AbstractHeaderEditor {
	
	private static final Logger log = Logger.getLogger(UserDetailLogEditor.class);
	
	private UserLogCompositeView view;
	private EventType eventType;
	/**
	 * Together with the user id from the view, this picks which session's events are fetched.
	 */
	private long sessionId;
	
	/**
	 * The same list is cleared and refilled on each initialize, and it is the list handed to the
	 * table model.
	 */
	private List<UserDetailLogWrapper> events = new ArrayList<UserDetailLogWrapper>();
	
	private RemoteUserService userService;
	
	private SortableTable table;
	private QuickTableFilterField filterField;
	
	private SortableTableModel sortableModel;
	private DynamicTableModel tableModel;
	
	private JPanel panel;
	private UserDetailLogSummaryPanel summaryPanel;
	private UserPropertiesLogSummaryPanel propertiesPanel;
	
	private boolean sortable;
	
	/**
	 * Any event type other than BACKUP, including ALL, RESTORE and a null before initialize, gives
	 * the restore id.
	 */
	public String getId() {
		if (eventType == EventType.BACKUP) {
			return "userDetailBackupLog";
		} else {
			return "userDetailRestoreLog";
		}
	}
	
	@Override
	public String getDisplayName() {
		// For example, a BACKUP editor looks up the message key "userDetailBackupLog.editor".
		return ViewUtil.getMessage(getId() + ".editor"); 
	}

	public void initialize(Object editorObject) {
		if (editorObject instanceof UserDetailLog) {
			UserDetailLog detailLog = (UserDetailLog) editorObject;
			view = detailLog.getView();
			eventType = view.getEventType();
			sessionId = view.getSessionId();

			try {
				userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
				
				// Without clearing, a second initialize call would add its events after those from
				// the earlier call.
				events.clear();
				
				// ALL makes both fetches, so the backup rows come before the restore rows in the
				// list.
				if (eventType == EventType.BACKUP || eventType == EventType.ALL) {
					List<FileBackupEvent> values = userService.retrieveFileBackupEventsByUser(view.getUserId(), sessionId);
					for (FileBackupEvent event : values) {
						events.add(new UserDetailLogWrapper(event));
					}
				}
				
				if (eventType == EventType.RESTORE || eventType == EventType.ALL) {
					List<FileRestoreEvent> values = userService.retrieveFileRestoreEventsByUser(view.getUserId(), sessionId);
					for (FileRestoreEvent event : values) {
						events.add(new UserDetailLogWrapper(event));
					}
				}
				
				// The model is built only once. Later calls pass the refilled list through
				// setRows, so the sortable model and filter field built on top of this model stay
				// in use.
				if (tableModel == null) {
					// Returning false for every cell keeps the whole table read-only.
					tableModel = new DynamicTableModel(UserDetailLogWrapper.class, events, this.getTableColumnSpec(), this.getMessageSource()) {
						@Override
						public boolean isCellEditable(int rowIndex, int columnIndex) {
							return false;
						}
					};
					tableModel.setRowNumbers(false);
				} else {
					tableModel.setRows(events);
				}
			} catch (Exception e) {
				log.error(e);
			}
		} else {
			log.warn("The editor object passed to the user detail log editor is not a user detail log object.");
		}
	}
	
	@Override
	public JComponent getContentControl() {
        if (panel == null) {
            // Each child spans columns 2 to 7. Rows 2, 4 and 6 hold the summary panel, the
            // properties panel and the table, and only the table row grows.
            final FormLayout layout = new FormLayout(
                    "0dlu, pref, 4dlu, fill:pref:grow(1.0), 4dlu, pref, 0dlu",
                    "4dlu, pref, 4dlu, pref, 4dlu, fill:pref:grow(1.0), 4dlu");

            panel = new JPanel(layout);
            CellConstraints cc = new CellConstraints();
            // Since the panel is built only once, getSummaryPanel and getPropertiesPanel are
            // reached from here only on the first call.
            panel.add(getSummaryPanel(), cc.xyw(2, 2, 6));
            panel.add(getPropertiesPanel(), cc.xyw(2, 4, 6));
            panel.add(getTablePanel(), cc.xyw(2, 6, 6));
        }
        return panel;
    }
	
	@Override
	protected Icon getHeaderIcon() {
		return new ImageIcon(ViewUtil.getImage("historyAndReports"));
	}
	
	@Override
	protected JComponent getSearchComponent() {
		return getFilterField();
	}
	
	@Override
	protected JComponent getSearchResultComponent() {
		final JLabel label = new JLabel();		
		// Whenever the filtered model changes, the label shows the filtered row count and the
		// total row count of the sortable model as the two message arguments.
		getFilterField().getDisplayTableModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof FilterableTableModel) {
					int count = ((TableModel)e.getSource()).getRowCount();
					label.setText(ViewUtil.getMessage("displayUsersLogViewCommandExecutor.editor.search.count", new Integer[] { count, sortableModel.getRowCount() } ));
				}
			}

		});
		
		return label;
	}
	
	public boolean isSortable() {
		return sortable;
	}
	
	/**
	 * The order here sets the column indexes used by the filter field: STATUS 0, REASON 1, FILE 2,
	 * PATH 3, CHECKPOINT 4.
	 */
	protected TableColumnSpec[] getTableColumnSpec() {
		return new TableColumnSpec[] {
				UserDetailLogTableColumnSpec.STATUS.getColumnSpec(),
				UserDetailLogTableColumnSpec.REASON.getColumnSpec(),
				UserDetailLogTableColumnSpec.FILE.getColumnSpec(),
				UserDetailLogTableColumnSpec.PATH.getColumnSpec(),
				UserDetailLogTableColumnSpec.CHECKPOINT.getColumnSpec()
		};
	}
	
	protected DynamicTableModel getActualTableModel() {
		return tableModel;
	}

	protected SortableTableModel getSortableTableModel() {
		if (sortableModel == null) {
			// Wraps whatever tableModel holds at the first call, which is why initialize has to
			// come before this.
			sortableModel = new SortableTableModel(getActualTableModel());
			
		}
		return sortableModel;
	}
	
	protected QuickTableFilterField getFilterField() {
		if (filterField == null) {
			TableColumnSpec[] colSpecs = getTableColumnSpec();
			// Grows the array by one for each filterable spec. For example, if the first three
			// specs are filterable, cols becomes {0}, then {0,1}, then {0,1,2}.
			int[] cols = new int[0];

			int[] tempCols = null;
			for (int i = 0; i < colSpecs.length; i++) {
				if (colSpecs[i].isFilterable()) {
					tempCols = cols;
					cols = new int[cols.length + 1];
					System.arraycopy(tempCols, 0, cols, 0, tempCols.length);
					cols[cols.length - 1] = i;
				}
			}

			// Building the filter field also builds the sortable model beneath it.
			if (getSortableTableModel() != null)
				filterField = new QuickTableFilterField(getSortableTableModel(), cols);
			else
				filterField = new QuickTableFilterField(getActualTableModel(), cols);
			
			filterField.setFromStart(true);
		}
		return filterField;
	}
	
	protected SortableTable getTable() {
		if (table == null) {
			// The model chain is data, sorting, quick search filter, header auto-filter, then alternating
			// row colours.
			table = new SortableTable(new AlternatingRowColorsTableModel(new FilterableTableModel(getFilterField().getDisplayTableModel())));
			// The header adds a filter icon and sort arrow to each column, and allows more than
			// one value to be picked per column.
			AutoFilterTableHeader autoFilterTableHeader = new AutoFilterTableHeader(table);
			autoFilterTableHeader.setShowFilterIcon(true);
			autoFilterTableHeader.setShowSortArrow(true);
			autoFilterTableHeader.setAllowMultipleValues(true);
			autoFilterTableHeader.setAutoFilterEnabled(true);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setTableHeader(autoFilterTableHeader);
			table.setCellEditor(null);
		}
		return table;
	}
	
	protected JPanel getTablePanel() {

        // Each call makes a new scroll pane and panel around the one shared table.
        final JScrollPane scrollPane = new JScrollPane(getTable());
        scrollPane.getViewport().setBackground(new Color(253, 253, 244));
        // A tiny preferred size lets the growing form row and column set the table's size, so the
        // table's full content size does not.
        scrollPane.setPreferredSize(new Dimension(1,1));

        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout("fill:pref:grow(1.0)", "4dlu, fill:pref:grow(1.0)"));
        // The border is titled with the same display name as the editor.
        panel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), getDisplayName(), 4, 1));
        CellConstraints cc = new CellConstraints();
        panel.add(scrollPane, cc.xy(1, 2));

        return panel;

    }
	
	protected HierarchicalTableComponentFactory getTableComponentFactory() {
		return null; 
	}
	
	protected ListSelectionListener getListSelectionListener(HierarchicalTable table) {
		return null; 
	}
	
	/**
	 * The first call builds the panel from the current view. Later calls refresh the existing
	 * panel with the view that is current then.
	 */
	protected JPanel getSummaryPanel() {
		if (summaryPanel == null) {
			summaryPanel = new UserDetailLogSummaryPanel(view);
		} else {
			summaryPanel.update(view);
		}
		return summaryPanel;
	}
	
	protected JPanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			propertiesPanel = new UserPropertiesLogSummaryPanel(view);
		} else {
			propertiesPanel.update(view);
		}
		return propertiesPanel;
	}

}

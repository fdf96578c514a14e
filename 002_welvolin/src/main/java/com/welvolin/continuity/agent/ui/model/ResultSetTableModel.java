/*
 * Pages the rows of a backup or restore report query into a Swing table, keeping one page of
 * values in memory. filter binds and executes the query, then counts rows by jumping to the last
 * one, derives the page count and loads page 1. getValueAt maps stored status and reason codes to
 * messages by session type. Page navigation notifies listeners only when a page was actually
 * loaded.
 */
package com.welvolin.continuity.agent.ui.model;

import com.welvolin.continuity.agent.brs.backup.report.FileBackupReason;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreReason;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreStatus;
import com.welvolin.continuity.agent.ui.ViewUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

import javax.sql.rowset.JdbcRowSet;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * This class provides an implementation of a {@link javax.swing.table.TableModel} for use
 * when viewing session report information for either backup or restore
 * sessions. The table model pages data in and out of the table view from
 * the database.
 */
public class ResultSetTableModel extends AbstractTableModel {
	
	private static final Logger log = Logger.getLogger(ResultSetTableModel.class);
	

	/**
	 * Must be scrollable, since paging jumps to the last row and to absolute row numbers.
	 */
	private JdbcRowSet rowset;
	/**
	 * Values of the loaded page only, as [row in page][table column], sized by the column count at
	 * load time.
	 */
	private Object[][] data;

	/** The number of rows per display 'page' */
	private int pageSize = 200;

	/** The current page being displayed. */
	private int currentPage;
	
	/**
	 * pageSize times the page number of the last loaded page; calculateRowCount reads it before
	 * loadPage updates it.
	 */
	private int viewed_rows = 0;
	private int current_row_count = 0;
	
	/** The number of data pages available for display. */
	private int noOfPages;
	
	private String[] columns = {
			ViewUtil.getMessage("reports.resultset.column.status"),
			ViewUtil.getMessage("reports.resultset.column.reason"),
			ViewUtil.getMessage("reports.resultset.column.file"),
			ViewUtil.getMessage("reports.resultset.column.path"),
			ViewUtil.getMessage("reports.resultset.column.checkpoint"),
			ViewUtil.getMessage("reports.resultset.column.size"),
			ViewUtil.getMessage("reports.resultset.column.backupsize")
	};

	private int rows;
	private SessionType sessionType = SessionType.BACKUP;

	public ResultSetTableModel() {
		
	}

	public ResultSetTableModel(JdbcRowSet rowset) {
		this.rowset = rowset;
	}

	private void initData() {
		// Exceptions are logged, not thrown, so callers still fire a data change.
		try {
			// currentPage must go back to 0 so the loadPage(1) below passes its different-page
			// check.
			currentPage = 0;
			rows = 0;
			viewed_rows = 0;
			current_row_count = 0;
			estimateRows();
			estimatePages();
			loadPage(1);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Ceiling of rows / pageSize: 450 rows at 200 per page give 2 full pages plus one of 50, so 3.
	 */
	private void estimatePages() {
		if (rows == 0) {
			noOfPages = 0;
			return;
		}

		noOfPages = rows / pageSize;
		if (rows % pageSize != 0)
			noOfPages++;
	}

	/**
	 * last() puts the cursor on the final row, whose 1-based number is the total; on an empty
	 * result it returns false and rows stays 0.
	 */
	private void estimateRows() throws SQLException {
		if (rowset.last()) {
			rows = rowset.getRow();
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return current_row_count;
	}
	
	/**
	 * Uses viewed_rows from the previous page load. With 450 rows and pageSize 200, loading page 3
	 * after page 2 gives 400 < 450 and 600 > 450, so 450 - 400 = 50 rows; otherwise the count is
	 * pageSize, or rows when rows is at most pageSize.
	 */
	public void calculateRowCount() {
		if (viewed_rows < rows && (currentPage * pageSize > rows))
			current_row_count = rows - ((currentPage - 1) * pageSize);
		else {
			current_row_count = (rows != 0 && rows > pageSize) ? pageSize : rows;
		}
	}

	/**
	 * query must have the placeholders that generateQuery builds for the same non-null status and
	 * reason and non-blank path, since parameters are bound by position in that order.
	 */
	public void filter(String query, Long sessionId, Integer status,
			Integer reason, String path) throws SQLException {
		if (rowset == null)
			throw new IllegalStateException(
					"The model does not have a valid Rowset instance");
		if (rowset.getCommand() == null
				|| !rowset.getCommand().equalsIgnoreCase(query)) {
			rowset.setCommand(query);
		}// end if

		rowset.clearParameters();
		rowset.setLong(1, sessionId);
		// Branches bind the filters present from position 2 onward; a blank or whitespace-only
		// path counts as absent, and a path such as Docs is bound as %docs% to match the
		// lowercased path column.
		if (status != null && path != null && !path.trim().equals("")
				&& reason != null) {
			rowset.setInt(2, status);
			rowset.setInt(3, reason);
			rowset.setString(4, "%".concat(path.toLowerCase()).concat("%"));
		} else if (reason != null && path != null && !path.trim().equals("")) {
			rowset.setInt(2, reason);
			rowset.setString(3, "%".concat(path.toLowerCase()).concat("%"));
		} else if (status != null && path != null && !path.trim().equals("")) {
			rowset.setInt(2, status);
			rowset.setString(3, "%".concat(path.toLowerCase()).concat("%"));
		} else if (status != null && reason != null) {
			rowset.setInt(2, status);
			rowset.setInt(3, reason);
		} else if (status != null) {
			rowset.setInt(2, status);
		} else if (reason != null) {
			rowset.setInt(2, reason);
		} else if (path != null && !path.trim().equals("")) {
			rowset.setString(2, "%".concat(path.toLowerCase()).concat("%"));
		}
		rowset.execute();
		initData();
		fireTableDataChanged();
	}

	/**
	 * Returns false and changes nothing when page is the current one or outside 1..noOfPages,
	 * which holds for every page when the result is empty.
	 */
	public boolean loadPage(int page) throws SQLException {
		if (currentPage != page && page <= noOfPages && page >= 1) {
			this.currentPage = page;
			
			int row = getStartRow();
			
			calculateRowCount();
			int size = getRowCount();
			data = new Object[size][columns.length];
			for (int j = 0; j < size; j++, row++) {
				// absolute is 1-based; row starts at getStartRow(), e.g. 401 for page 3 at 200 per
				// page.
				if (rowset.absolute(row)) {
					for (int i = 0; i < columns.length; i++) {
						// Path (SQL column 3) fills two table columns, file name and parent, so
						// table columns 4 to 6 read SQL columns 4 to 6: checkpoint, size, backup
						// size.
						switch (i) {
						case 0:
							data[j][i] = rowset.getInt(i + 1);
							break;
						case 1:
							data[j][i] = rowset.getInt(i + 1);
							break;
						case 2: 
							File file = new File(rowset.getString(i + 1));
							if (file != null) {
								data[j][i] = file.getName();
								// Also fills column 3 and moves i past it.
								data[j][++i] = file.getParent();
							}
							break;
						case 4:
							data[j][i] = rowset.getLong(i);
							break;
						default:
							data[j][i] = rowset.getLong(i);
							break;
						}
					}
				}
			}
			viewed_rows = pageSize * page;
			return true;
		}
		
		return false;
	}

	/**
	 * First 1-based rowset row of the current page: pageSize times the page, minus pageSize, plus
	 * 1.
	 */
	private int getStartRow() {
		return (currentPage == 0) ? 1 : (pageSize * currentPage) - pageSize + 1;
	}

	public void loadPageNumber(int pageNo) throws SQLException {
		if (loadPage(pageNo))
			fireTableDataChanged();
	}

	public void nextPage() throws SQLException {
		if (loadPage(currentPage + 1))
			fireTableDataChanged();
	}

	public void previousPage() throws SQLException {
		if (loadPage(currentPage - 1))
			fireTableDataChanged();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns != null ? columns.length : 0;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		// Rows beyond the current page's count, or before any page is loaded, give null.
		if (data != null && rowIndex >= 0 && rowIndex < getRowCount()) {
			switch (columnIndex) {
			case 0:
				if (this.sessionType != null) {
					switch (this.sessionType) {
					case BACKUP:
						value = FileBackupStatus.parse((Integer) data[rowIndex][columnIndex]).getMessage();
						break;
					case RESTORE:
						value = FileRestoreStatus.parse((Integer) data[rowIndex][columnIndex]).getMessage();
						break;
					}
				}
				break;
			case 1:
				if (this.sessionType != null) {
					switch (this.sessionType) {
					case BACKUP:
						value = FileBackupReason.parse((Integer) data[rowIndex][columnIndex]).getMessage();
						break;
					case RESTORE:
						if (data[rowIndex][columnIndex] != null)
							value = FileRestoreReason.parse((Integer) data[rowIndex][columnIndex]).getMessage();
						break;
					}
				}
				break;
			case 4:
				// Stored as a long and shown as a Date of that many milliseconds since the epoch.
				value = new Date((Long) data[rowIndex][columnIndex]);
				break;
			default:
				value = data[rowIndex][columnIndex];
				break;
			}
		}
		return value;
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> clazz = null;
		switch (columnIndex) {
		case 4:
			clazz = Date.class;
			break;
		default:
			clazz = super.getColumnClass(columnIndex);
			break;
		}
		return clazz;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex) {
		String name = null;
		if (columnIndex >= 0 && columnIndex < getColumnCount()) {
			name = columns != null ? columns[columnIndex] : super.getColumnName(columnIndex);
		} else {
			return null;
		}
		return name;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getNoOfPages() {
		return noOfPages;
	}

	public JdbcRowSet getRowset() {
		return rowset;
	}

	public void setRowset(JdbcRowSet rowset) {
		this.rowset = rowset;
		initData();
		fireTableDataChanged();
	}
	
	public SessionType getSessionType() {
        return sessionType;
    }

    /**
     * Type must not be null, as the switch below would throw. loadPage sizes rows by the column
     * count set here, so backup shows 7 columns including backup size and restore shows 6.
     */
    public void setSessionType(SessionType type) {
        this.sessionType = type;
        switch (this.sessionType) {
        case BACKUP:
            if (columns != null && columns.length < 7) {
                String[] temp = columns;
                columns = new String[7];
                System.arraycopy(temp, 0, columns, 0, 6);
            }
            columns[6] = ViewUtil.getMessage("reports.resultset.column.backupsize");
            break;
        case RESTORE:
            if (columns != null && columns.length > 6) {
                String[] temp = columns;
                columns = new String[6];
                System.arraycopy(temp, 0, columns, 0, 6);
            }
            break;
        }
        fireTableStructureChanged();
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (rowset != null)
			rowset.close();
	}
}

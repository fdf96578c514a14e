/*
 * Adapts a list of UserCompositeView rows to a Swing table. The column order, titles and value
 * classes come from the Columns enum, and getValueAt picks the field for each column with a
 * switch. The value classes select the renderers in DlpPanel. It also colours the text of each row
 * by whether the user is active.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;

import java.awt.Color;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

public class DlpTableModel extends AbstractTableModel implements StyleTableModel {
	
	/**
	 * Instance fields despite the constant-style names; each model has its own copy.
	 */
	private final Color INACTIVE_COLOR = Color.LIGHT_GRAY;
	
	private final Color ACTIVE_COLOR = Color.BLACK;
	
	/**
	 * One shared instance, changed and returned by getCellStyleAt on every call.
	 */
	private final CellStyle defaultCellStyle = new CellStyle();

	private List<UserCompositeView> users;
	
	/**
	 * Declaration order fixes the model column index: ordinal 0 is GROUP and ordinal 6 is
	 * REMOTE_WIPE_STATUS. Reordering the entries moves columns and changes which column DlpPanel's
	 * sortColumn(2) sorts.
	 */
	private enum Columns {
		GROUP(ViewUtil.getMessage("dlp.table.group"), String.class),
		FULL_NAME(ViewUtil.getMessage("dlp.table.full.name"), String.class),
		USER_NAME(ViewUtil.getMessage("dlp.table.username"), String.class),
		ENCRYPTION(ViewUtil.getMessage("dlp.table.encryption"), Boolean.class),
		AUTO_REVOKE(ViewUtil.getMessage("dlp.table.auto.revoke"), AutoRevokeStatus.class),
		GEOLOCATION(ViewUtil.getMessage("dlp.table.geolocation"), Boolean.class),
		REMOTE_WIPE_STATUS(ViewUtil.getMessage("dlp.table.remote.wipe.status"), SecureWipeStatus.class);

		private String title;
		
		private Class type;
		
		/**
		 * Defaults to false; only the three-argument constructor can turn header filtering on.
		 */
		private boolean headerFilterable = false;
		
		Columns(String title, Class type) {
			this.title = title;
			this.type = type;
		}

		Columns(String title, Class type, boolean headerFilterable) {
			this.title = title;
			this.type = type;
			this.headerFilterable = headerFilterable;
		}
		
		public String getTitle() {
			return title;
		}
		
		public Class getType() {
			return type;
		}

		public boolean isHeaderFilterable() {
			return headerFilterable;
		}
		
	}
	
	public DlpTableModel(List<UserCompositeView> users) {
		this.users = Objects.requireNonNull(users);
	}

	@Override
	public int getColumnCount() {
		return Columns.values().length;
	}

	@Override
	public int getRowCount() {
		return users.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Columns col = getColumnByIndex(columnIndex);

		UserCompositeView user = users.get(rowIndex);
		
		Object value = null;
		// Needs one case for each Columns entry; a missing case makes that column show null.
		switch (col) {
		case GROUP:
			value = user.getGroupName();
			break;
		case FULL_NAME:
			value = user.getFullName();
			break;
		case USER_NAME:
			value = user.getUserName();
			break;
		case ENCRYPTION:
			value = user.isEncryptionEnabled();
			break;
		case AUTO_REVOKE:
			value = user.getAutoRevokeStatus();
			break;
		case GEOLOCATION:
			value = user.isGeolocationEnabled();
			break;
		case REMOTE_WIPE_STATUS:
			value = user.getSecureWipeStatus();
			break;
		}
		return value;
	}
	
	@Override
	public String getColumnName(int column) {
		Columns col = getColumnByIndex(column);
		return col.getTitle();
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
        // An index of -1 would make values()[-1] throw ArrayIndexOutOfBoundsException, so it is
        // answered with Object.class before the lookup.
        if (columnIndex == -1)
            return Object.class;

		Columns col = getColumnByIndex(columnIndex);
        return col.getType();
    }
	
	private Columns getColumnByIndex(int index) {
		// The index must be between 0 and the number of columns minus 1; any other value throws
		// ArrayIndexOutOfBoundsException.
		return Columns.values()[index];
	}
	
	public UserCompositeView getUserForRow(int row) {
		return users.get(row);
	}
	
	public boolean isHeaderFilterable(int tableColumnIndex) {
		Columns column = getColumnByIndex(tableColumnIndex);
		return column.isHeaderFilterable();
	}
	
	/**
	 * Replaces the list and notifies listeners, so every wrapper model and the table reload their
	 * rows.
	 */
	public void setUsers(List<UserCompositeView> users) {
		this.users = Objects.requireNonNull(users);
		fireTableDataChanged();
	}
	
	@Override
	public CellStyle getCellStyleAt(int row, int col) {
		// The same CellStyle object is returned for every cell with only its foreground changed,
		// so a returned style is valid only until the next call.
		CellStyle style = defaultCellStyle;
		UserCompositeView user = getUserForRow(row);
		// Active users are drawn in black and inactive users in light grey.
		style.setForeground(user.isActive() ? ACTIVE_COLOR : INACTIVE_COLOR);
		return style;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

}

/*
 * Each constant builds one TableColumnSpec when the enum is loaded. It passes the property name,
 * value type, an optional renderer, the width and three flags to TableColumnSpec in that order.
 * UserDetailLogEditor lists the constants in declaration order, which fixes their column indexes.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.component.DateTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;

import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * An enum for the user detail log table column specs. 
 */
public enum UserDetailLogTableColumnSpec implements UserDetailLogWrapperProperties {
	
	STATUS("status", String.class, null, 150, true, true, true),
	REASON("reason", String.class, null, 150, true, true, true),
	FILE("file", String.class, null, 150, true, true, false),
	PATH("path", String.class, null, 150, false, false, false),
	/**
	 * CHECKPOINT is the only column with its own renderer, a date renderer for its Date values,
	 * and it is given the widest width of 250.
	 */
	CHECKPOINT("checkPoint", Date.class, new DateTableCellRenderer(), 250, false, false, false);
	
	private TableColumnSpec columnSpec;
	
	UserDetailLogTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth, boolean sort, boolean filter, boolean extendedFilter) {
		this.columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, filter, extendedFilter);
	}

    /**
     * Returns the same instance every time, so all tables that use a constant share one spec
     * object.
     */
    public TableColumnSpec getColumnSpec() {
    	return columnSpec;
    }
    
}

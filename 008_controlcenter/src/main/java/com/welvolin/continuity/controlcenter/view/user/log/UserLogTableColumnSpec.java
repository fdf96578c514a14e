/*
 * Lists the columns of the user log table: each constant builds one TableColumnSpec from a
 * property name, a value class, an optional cell renderer and a column width, and some constants
 * add sort and alignment settings. The constructor overloads differ only in which TableColumnSpec
 * constructor they call and which flags they fill with false.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.component.DateTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.EventStatusTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.FileSizeTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.view.user.EventType;
import com.welvolin.continuity.core.domain.event.EventStatus;

import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public enum UserLogTableColumnSpec implements UserLogCompositeViewProperties {
    SELECTED("selected", Boolean.class, null, 20),
    USER_ID("userId", Integer.class, null, 50),
    /**
     * START_DATE is the only column built with sort set to true, and it passes false for
     * sortAscending.
     */
    START_DATE("startDate", Date.class, new DateTableCellRenderer(), 150, true, false),
    END_DATE("endDate", Date.class, new DateTableCellRenderer(), 150),
    /**
     * LOG_STATUS passes false for both sort flags and centers its cells.
     */
    LOG_STATUS("status", EventStatus.class, new EventStatusTableCellRenderer(), 150, false, false, SwingConstants.CENTER),
    LOG_REASON("reason", String.class, null, 250),
    TOTAL_SIZE("sizeTotal", Long.class, new FileSizeTableCellRenderer(), 100),
    EVENT_TYPE("eventType", EventType.class, null, 80);

    private TableColumnSpec columnSpec;

    UserLogTableColumnSpec(String propertyName,
                           Class propertyClass,
                           TableCellRenderer renderer,
                           int columnWidth) {
        // The shortest form leaves every sort option to TableColumnSpec's four-argument
        // constructor.
        columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth);
    }

    UserLogTableColumnSpec(String propertyName,
                           Class propertyClass,
                           TableCellRenderer renderer,
                           int columnWidth,
                           boolean sort) {
        columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, false);
    }

    UserLogTableColumnSpec(String propertyName,
                           Class propertyClass,
                           TableCellRenderer renderer,
                           int columnWidth,
                           boolean sort,
                           boolean sortAscending) {
        // Fills the two trailing TableColumnSpec flags with false.
        columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, sortAscending, false, false);
    }

    UserLogTableColumnSpec(String propertyName,
                           Class propertyClass,
                           TableCellRenderer renderer,
                           int columnWidth,
                           boolean sort,
                           boolean sortAscending,
                           int alignment) {
        // Same call as the six-argument form, except that the alignment takes the place of its
        // last false flag.
        columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, sortAscending, false, alignment);
    }

    public TableColumnSpec getColumnSpec() {
        return columnSpec;
    }
}

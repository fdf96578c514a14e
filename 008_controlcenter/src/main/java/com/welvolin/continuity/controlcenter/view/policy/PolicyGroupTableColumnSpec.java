/*
 * Each constant builds one TableColumnSpec when the enum initialises and hands that same instance
 * to every caller of getColumnSpec. The two constructors differ only in also passing a horizontal
 * alignment. PolicyGroupPanel reads the GROUP_NAME spec, whose index in its column array fixes
 * which table column it configures.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public enum PolicyGroupTableColumnSpec implements PolicyGroupCompositeViewProperties {

    /**
     * The values are property name, property class, renderer, width, sort and filterable. A null
     * renderer means the panel registers none, and sort false means the panel skips pre-sorting
     * this column.
     */
    GROUP_ID("groupId", Integer.class, null, 20, false, true),
    GROUP_NAME("name", String.class, null, 150, false, true, SwingConstants.LEFT);

    private TableColumnSpec columnSpec;

    PolicyGroupTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth, boolean sort, boolean filterable) {
        this.columnSpec = new TableColumnSpec(propertyName,
                propertyClass,
                renderer,
                columnWidth,
                sort,
                filterable);
    }

    /**
     * GROUP_NAME uses this form to left-align its column.
     */
    PolicyGroupTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth, boolean sort, boolean filterable, int horizontalAlignment) {
        this.columnSpec = new TableColumnSpec(propertyName,
                propertyClass,
                renderer,
                columnWidth,
                sort,
                filterable,
                horizontalAlignment);
    }

    public TableColumnSpec getColumnSpec() {
        return columnSpec;
    }
}

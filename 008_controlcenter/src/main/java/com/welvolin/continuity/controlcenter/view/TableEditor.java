package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;

import java.util.List;

/**
 * A table editor.
 */
public interface TableEditor {

    /**
     * @return the filtered data in the table model.
     */
    List<Object> getFilteredData();

    /**
     * @return the column table specifications.
     */
    public TableColumnSpec[] getTableColumnSpec();

}

package com.welvolin.continuity.controlcenter.view;

import javax.swing.JTable;

/**
 * A component that is able to provide a table.
 */
public interface TableProvider {

    /**
     * @return the table provided by this component.
     */
    public JTable getTable();

}

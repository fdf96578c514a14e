package com.welvolin.continuity.controlcenter.view;

/**
 * A component that is able to provide a table editor.
 */
public interface TableEditorProvider {

    /**
     * @return the table editor provided by this component.
     */
    public TableEditor getTableEditor();

}

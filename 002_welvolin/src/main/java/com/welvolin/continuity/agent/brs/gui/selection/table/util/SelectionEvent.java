package com.welvolin.continuity.agent.brs.gui.selection.table.util;

/**
 * Enum used to denote different types of SelectionEvents to fire upon different
 * types of changes to a FileSelectionPanel.
 * 
 */
public enum SelectionEvent {

    /**
     * Indicates that the file selection is being loaded. For example, on folder
     * selection, the file selection is loaded for the selected folder.
     */
    LOAD, 
    
    /**
     * Indicates that the file selection is being edited, for example when a file
     * is selected or deselected.
     */
    SELECTION_CHANGE
}

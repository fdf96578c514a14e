package com.welvolin.continuity.agent.brs.gui.selection.table;

import com.welvolin.continuity.agent.brs.BRSMessages;

/**
 * The table columns used by the file selection table.
 *
 */
public enum FileSelectionTableColumn{
    
    /** Column to indicate if the file is selected. */
    SELECTION(BRSMessages.SELECTION_TABLE_COLUMN_SELECTION.getMessage()),
    
    /** Column to denote the filename. */
    FILENAME(BRSMessages.SELECTION_TABLE_COLUMN_FILENAME.getMessage()),
    
    /** Column to denote the size of a file. */
    SIZE(BRSMessages.SELECTION_TABLE_COLUMN_SIZE.getMessage()),
    
    /** Column to denote the date a file was created. */
    CREATE_DATE(BRSMessages.SELECTION_TABLE_COLUMN_CREATE_DATE.getMessage()),
    
    /** Column to denote the date a file was modified. */
    MODIFIED_DATE(BRSMessages.SELECTION_TABLE_COLUMN_MODIFIED_DATE.getMessage()),
    
    /** Column to denote the version of a file. */
    VERSION(BRSMessages.SELECTION_TABLE_COLUMN_VERSION.getMessage());

    /**  Index of the version column. */
    public static final int versionIndex=2;
    
    /**
     * The name is set once, when the enum class is first initialised, so it holds whatever message
     * text was current at that moment.
     */
    private String name;

    /**
     * Sets name.
     * @param name 
     *                name to set
     */
    FileSelectionTableColumn(String name) {
        // Each constant gets its header text from BRSMessages rather than from the constant's own
        // name.
        this.name = name;
    }

    /**
     * Gets name.
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     * 
     * @param name
     *                name to set
     */
    public void setName(String name) {
        // Changes the shared enum constant, so every table that reads this column's name
        // afterwards sees the new value.
        this.name = name;
    }

    /**
     * Gets all the columns of this enum.
     * 
     * @return the column names of this enum
     */
    public static String[] getColumns() {
        // Returns a new array of all six names in declaration order each time; the table model
        // shows only four or five of them.
        int index = 0;
        String[] columnNames = new String[values().length];
        for (FileSelectionTableColumn col : values()) {
            columnNames[index++] = col.getName();
        }
        return columnNames;
    }

}

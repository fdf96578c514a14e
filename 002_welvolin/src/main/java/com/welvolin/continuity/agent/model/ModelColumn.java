package com.welvolin.continuity.agent.model;

/**
 * A column of a TableDataModel: its index in the table, its name and the type of its values.
 */
public class ModelColumn {

    private final int index;

    private String name;

    private DataType dataType = DataType.OBJECT;

    private boolean editable;

    public ModelColumn(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public ModelColumn(int index, String name, DataType dataType) {
        this(index, name);
        this.dataType = dataType;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }
}

package com.welvolin.continuity.agent.model;

/**
 * The value of one column in a row, with the column's data type.
 */
public class ColumnValue {

    private Object value;

    private DataType dataType;

    public ColumnValue() {
    }

    public ColumnValue(Object value, DataType dataType) {
        this.value = value;
        this.dataType = dataType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}

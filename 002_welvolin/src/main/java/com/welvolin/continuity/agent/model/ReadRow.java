package com.welvolin.continuity.agent.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The minimal read-only row available to all components accessing
 * the table data model.
 *
 */
public class ReadRow {	
	 /**
	  * Model Columns definition
	  */
	 protected List<ModelColumn> columns;
	 
	 /**
	  * Column value
	  */
	 protected List<ColumnValue> values;

	/**
	 * Rows start VISIBLE. The visibility value governs navigation.
	 */
	public enum Visibility{
		 /**
		  * Visible
		  */
		 VISIBLE,
		 /**
		  * Hidden
		  */
		 HIDDEN;
	 };
	  
	 /**
	  * Current Row Status
	  */
	 protected RowStatus status = RowStatus.LOADED;
	 
	 /**
	  * Row Visibility for navigation
	  */
	 protected Visibility visibility = Visibility.VISIBLE;
	 
    /**
     * Defines a read row that might be a new row or an existing row.
     * @param masterDataModel Master Data Model
     * @param existing True indicate the existing
     */
	public ReadRow(TableDataModel masterDataModel, boolean existing){
		// An existing row starts as LOADED, and a new row starts as NEW.
		this(masterDataModel, existing?RowStatus.LOADED:RowStatus.NEW);
		
	}
	
	
	/**
	 * Shares the same column and value lists as the source row, so a value changed through either
	 * row shows in both. Visibility is not copied and resets to VISIBLE.
	 */
	public ReadRow(ReadRow row){
		this.columns = row.columns;
		this.values = row.values;
		this.status = row.status;
		
		
	}
	
	/**
	 * Appends one ColumnValue per column, typed from that column. Callers pass an empty list, so
	 * value i lines up with column i.
	 */
	private void init(){
		
		int size = columns != null?columns.size():0;
	    if (values.size() < size){
	         values = new ArrayList<ColumnValue>(size);
	      }
		for (int i=0; i < size; i++){
			ModelColumn column = columns.get(i);
			ColumnValue value = new ColumnValue();
			value.setDataType(column.getDataType());
			values.add(i, value);
			
		}
	}
	
	/**
	 * Constructor
	 * @param columns Column definition list
	 */
	public  ReadRow(List<ModelColumn> columns){
		this.columns = columns;
		// The capacity is only a hint. The list stays empty until init fills it.
		this.values = new ArrayList<ColumnValue>(columns.size());
		init();
		
	}
	
 /**
  * Defines a read row that might be a new row or an existing row.
  * @param dataModel The Table Data Model
  * @param status Row Status
  */
 public ReadRow(TableDataModel dataModel, RowStatus status){
	 this.columns = dataModel.getColumns();
	 this.values = new ArrayList<ColumnValue>(this.columns.size());
	 this.status = status;
	 init();
 }
 /**
  * LOCATES THE COLUMN INDEX FOR A MATCHING NAME
  * @param columnName Column Name
  * @return column index
  */
 public int findColumnIndex(String columnName){
	 // Linear search where the first matching name wins. Returns -1 when the name is absent, and
	 // every column name must be non-null.
	 int index = 0;
	 for (ModelColumn column : columns){
		 if (column.getName().equals(columnName)){
		   return index;
		 }else{
			index++; 
		 }
	 }
	 
	 return -1;
 }
 
 /**
  * @param columnIndex The column index
  * @return the value at the requested column index
  */
 public Object getValue(int columnIndex){
	 // An out-of-range index, including -1, yields null instead of an exception.
	 if (columnIndex >=0 && columnIndex < values.size()){
         ColumnValue dataValue = values.get(columnIndex);
         return dataValue != null?dataValue.getValue():null;
	 }
	 
	 return null;
 }
 
 /**
 * Return the value in database form.
  * @param columnName Column Name
 * @return the value at the requested column name
 */
public Object getValue(String columnName){
	 int index = findColumnIndex(columnName);
	 if (index == -1)
		 return null;
	 
	 return getValue(index);
}

 /**
  * Return the string at the requested column name
  * @param columnName Column name
  * @return String value
  */
 public Object getString(String columnName){
	 int index = findColumnIndex(columnName);
	 return getString(index);
 }
 
 private String getString(int index){
	 return (String)getValue(index);
 }

 /**
  * Return the byte value at the requested column name
  * @param columnName Column name
  * @return byte value
  */
 public byte getByte(String columnName){
	 int index = findColumnIndex(columnName);
	 return getByte(index);
 }
 
 /**
  * The primitive getters unbox the stored value. An unknown column or null value throws
  * NullPointerException, and a different stored type throws ClassCastException.
  */
 private byte getByte(int index){
	 return (Byte)getValue(index);
 }

 
 /**
  * Return the float value at the requested column name
  * @param columnName Column name
  * @return float value
  */
 public float getFloat(String columnName){
	 int index = findColumnIndex(columnName);
	 return getFloat(index);
 }
 
 private float getFloat(int index){
	 return (Float)getValue(index);
 }

 /**
  * Return the long value at the requested column name
  * @param columnName Column name
  * @return long value
  */
 public long getLong(String columnName){
	 int index = findColumnIndex(columnName);
	 return getLong(index);
 }
 
 private long getLong(int index){
	 return (Long)getValue(index);
 }
 
 
 /**
  * Return the integer value at the requested column name
  * @param columnName Column name
  * @return integer value
  */
 public int getInteger(String columnName){
	 int index = findColumnIndex(columnName);
	 return getInteger(index);
 }
 
 private int getInteger(int index){
	 return (Integer)getValue(index);
 }
 
 /**
  * Return the Object value at the requested column name
  * @param columnName Column name
  * @return Object value
  */
 public Object getObject(String columnName){
	 int index = findColumnIndex(columnName);
	 return getObject(index);
 }
 
 private Object getObject(int index){
	return getValue( index);
 }
 
 /**
  * Return the short value at the requested column name
  * @param columnName Column name
  * @return short value
  */
 public short getShort(String columnName){
	 int index = findColumnIndex(columnName);
	 return getShort(index);
 }
 
 private short getShort(int index){
	 // Parses the value's text form, so an Integer 7 or the string "7" both work. A null value
	 // throws NullPointerException, and text outside the short range throws NumberFormatException.
	 return Short.parseShort(getValue( index).toString());
 }
 
 /**
  * Return the BigDecimal value at the requested column name
  * @param columnName Column name
  * @return BigDecimal value
  */
 public BigDecimal getBigDecimal(String columnName){
	 int index = findColumnIndex(columnName);
	 return getBigDecimal(index);
 }
 
 private BigDecimal getBigDecimal(int index){
	 return (BigDecimal)getValue( index);
 }
 
 public List<ModelColumn> getColumns() {
	return columns;
}

public RowStatus getStatus() {
	return status;
}


public Visibility getVisibility() {
	return visibility;
}


public int getColumnCount(){
	// Returns 0 when no column list is set.
	return columns != null?columns.size():0;
}

}

package com.welvolin.continuity.agent.model;

/**
 * Represents a key linking between two  data models
 */
public class Key {
 private ModelColumn column;

 private Key referenceKey;//detail to master
 
 private Object value; 
 
 private boolean primaryKey;

 private TableDataModel model;

 /**
  * COnstructor
  * @param column Column Definition
  * @param model the attaching table data model
  * @param primaryKey indicate primary key
  */
 public Key(ModelColumn column, TableDataModel model, boolean primaryKey){
    // Only this constructor sets the model, and setValue() without arguments needs that model.
    this.column = column;
	 this.primaryKey = primaryKey;
	 this.model = model;
 }
 
 /**
  * Constructor
  * @param column Column definition
  * @param referenceKey Reference key
  */
 public Key(ModelColumn column, Key referenceKey){
	   this.column = column;
	   this.referenceKey = referenceKey;
 }

 /**
  * Constructor
  * @param column Column definition
  * @param value Value desctypit
  * @param primaryKey is primary key definition
  */
 public Key(ModelColumn column, Object value, boolean primaryKey){
	 this.column = column;
	 this.value = value;
	 
	 this.primaryKey = primaryKey;
 }
 /**
  * Constructor
  * @param column The column definition
  * @param referenceKey Row Reference Key
  * @param primaryKey Is primary key
  */
 public Key(ModelColumn column, Key referenceKey, boolean primaryKey){
	this.column = column;
	this.referenceKey = referenceKey;
 
	this.primaryKey = primaryKey;
 }

  /**
   * Constructor
   * @param column Column Definiion
   * @param referenceKey Reference Key
   * @param value Value
   * @param primaryKey PRimary Key definition
   */
  public Key(ModelColumn column, Key referenceKey, Object value, boolean primaryKey){
	this.column = column;
	this.referenceKey = referenceKey;
	this.value = value;
 
	this.primaryKey = primaryKey;
 }

 /**
  * Constructor
  */
 public Key(){}
 

 /**
  * @return Column name
  */
 public String getName(){
	// Returns null when no column is set.
	return column != null?column.getName():null;
 }


 /**
  * Sets the reference name for this key.
  * @param name Reference name
  */
 public void setName(String name){
	
	//e.g TABLE1.COLUMN1
	column.setName(name);

 }
 
 /**
  * @return true if is primary key
  */
 public boolean isPrimaryKey(){
	 return primaryKey;
 }

 /**
  * @param primaryKey true if primary key is set
  */
 public void setPrimaryKey(boolean primaryKey){
	 this.primaryKey = primaryKey;
 }

 /**
  * @return true if is foreign key
  */
 public boolean isForeignKey(){
	 // Every key is either primary or foreign, never both.
	 return !primaryKey;
 }

 /**
  * @param primaryKey  true if is a foreign key
  */
 public void setForeignKey(boolean primaryKey){
	 // setForeignKey(true) clears the primary flag, and setForeignKey(false) sets it.
	 this.primaryKey = !primaryKey;
 }
 /**
  * @return Reference Key
  */
 public Key getReferenceKey(){
	return referenceKey;
 }
 /**
  * Sets the reference key
  * @param referenceKey Reference Key
  */
 public void setReferenceKey(Key referenceKey){
	this.referenceKey = referenceKey;
 }

 /**
  * @return value
  */
 public Object getValue(){
	return value;
 }
 /**
  * @param value Sets the value
  */
 public void setValue(Object value){
	this.value = value;
 }
 
 /**
  * Resolve value
  */
 public void setValue(){
	 // Reads this key's column from the attached model. It throws NullPointerException when no
	 // model is set.
	 value = model.getValue(getName());
 }

 /**
  * @return Table Data Model
  */
 public TableDataModel getModel(){
	 return model;
 }

 /**
  * @param model Table Data Model
  */
 public void setModel(TableDataModel model){
	 this.model = model;
 }
 
 /**
  * @return Column definition
  */
 public ModelColumn getColumn() {
	return column;
}

 /**
  * Sets the column details.
  * @param column Column Definition
  */
public void setColumn(ModelColumn column) {
	this.column = column;
}

/**
 * Debug method
 */
 public String toString(){
    StringBuffer buf = new StringBuffer();
	   buf.append("Value:"+value);
       // Appends the reference key's own toString, so the whole chain of keys is printed.
       buf.append(referenceKey);
	
	 return buf.toString();
 }
	
}

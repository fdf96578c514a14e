/*
 * Pushes the changes held in a TableDataModel to a Manager and, when the model is a master,
 * carries them on to its detail model. Both save methods take the master-detail link Key from the
 * model and turn each row's values into a Manager object through resolveObject. They then call
 * insert, update or delete. The Key each call returns replaces the one held, so the link value
 * passes from row to row and from master to detail. A detail model whose link has no value stops
 * with "Master model must be saved first". The model and Manager must be set, by constructor or
 * setters, before saving.
 */
package com.welvolin.continuity.agent.model;

import java.util.List;

/**
 * The default Manager based Resolver
 * 
 *
 */
public class DefaultManagerResolver implements Resolver{
    
    private TableDataModel model;
    private Key linkKey;
    
    private Manager manager;

    /**
     * Constructor
     */
    public DefaultManagerResolver() {
    }

    /**
     * Constructor
     * @param model a table data model, not null
     * @param manager a valid Manager, not null
     */
    public DefaultManagerResolver(TableDataModel model, Manager manager) {
        this.model = model;
         
        this.manager = manager;
    }
    
    /**
     * Copies a row's values by column position into a plain array for Manager.resolveObject; a
     * null row throws NullPointerException, and positions without a stored value come back as
     * null.
     */
    private Object[] getData(ReadRow row){
    	if (row == null)
    		throw new NullPointerException();
    	Object[] rowValues = new Object[row.getColumnCount()];
    	
    	for (int i=0; i < rowValues.length; i++){
    		rowValues[i] = row.getValue(i);
    	}
    	 
    	return rowValues;
    }
    
   

    /**
     * Saves one row by its status: NEW inserts, DELETED deletes, UPDATED updates, and any other
     * status calls no Manager method. Returns false only for a null row.
     */
    public boolean save(ReadWriteRow row) throws Exception {
    	
    	  Object[] rowValues = (Object[])null;
    	  linkKey = model.getMasterDetailLink();
        if (row != null){
        
          rowValues = getData(row);
          System.out.println("LINK: "+(linkKey != null ? linkKey.getModel() : null));
          if (linkKey != null){
            // Reads the link column's current value from the key's own model, so the detail check
            // below sees what the master currently holds.
            linkKey.setValue();
            System.out.println("Link Value:"+linkKey.getValue());
            if (linkKey.getValue() == null && !model.master){
                throw new Exception("Master model must be saved first");
            }
          }
           if (row.getStatus()==RowStatus.NEW){
               linkKey = manager.insert(manager.resolveObject(rowValues),linkKey);	
            if (model.master)
                linkKey.getReferenceKey().getModel().saveChanges();
           }
           else if (row.getStatus()==RowStatus.DELETED){
               linkKey = manager.delete(manager.resolveObject(rowValues),linkKey);	
               if (model.master)
                   linkKey.getReferenceKey().getModel().deleteAllRows();
           }
           else if (row.getStatus()==RowStatus.UPDATED){
               linkKey = manager.update(manager.resolveObject(rowValues),linkKey);	
               if (model.master)
                  System.out.println("Detail Model2: "+linkKey.getReferenceKey().getModel());
           }
           
           System.out.println("Detail Model: "+(linkKey != null ? linkKey.getReferenceKey().getModel() : null));
         // For a master, the detail model's pending changes are saved after the row itself,
         // reached through the reference of the key the Manager returned.
         if (model.master) 
            linkKey.getReferenceKey().getModel().saveChanges();
        
         return true;
        }
        return false;
    }
    
    /**
     * Saves every pending change in a fixed order: deleted rows, then edited rows, then inserted
     * rows. Returns true whenever it finishes; any failure propagates as an exception and stops
     * the remaining rows.
     */
    public boolean save() throws Exception{
   
     Object[] rowValues = (Object[])null ;
     boolean detailUpdated = false;
     linkKey = model.getMasterDetailLink();
     List<ReadRow> deletedRows = model.getDeletedRows();
     if (deletedRows != null)
     for (ReadRow row : deletedRows){
      rowValues = getData(row);
     
      if (linkKey != null){
      if (model.master){
       
        // For a deleted master row, the row's own link column supplies the key value; the detail
        // rows are deleted and saved before the master row is passed to the Manager.
        linkKey.setValue(row.getValue(linkKey.getName()));
        if (model.master){
        	
            linkKey.getReferenceKey().getModel().deleteAllRows();
            linkKey.getReferenceKey().getModel().saveChanges();
            detailUpdated = true;
        }
      }else if (linkKey.getValue() == null)
            throw new Exception("Master model must be saved first");

       }
       // The Key returned by each Manager call replaces linkKey, and the next row and the final
       // detail save use it.
       linkKey = manager.delete(manager.resolveObject(rowValues), linkKey);
      rowValues = (Object[])null ;
   
     }
     
      List<ReadWriteRow> rows = model.getEditedRows();
      if (rows != null)
       for (ReadRow row : rows){
        rowValues = getData(row);
       
        // A detail model checks its link value before each update and again on the key the Manager
        // returned.
        if (linkKey != null && !model.master && linkKey.getValue() == null)
            throw new Exception("Master model must be saved first");
        linkKey = manager.update(manager.resolveObject(rowValues),linkKey);
        
        if (linkKey != null){
         if (model.master){
           linkKey.getReferenceKey().getModel().saveChanges();
           detailUpdated = true;

          }else if (linkKey.getValue() == null)
            throw new Exception("Master model must be saved first");
           
        }
        rowValues = (Object[])null;
     
      }
      
      rows = model.getInsertedRows();
      if (rows != null){
       for (ReadWriteRow row : rows){
        rowValues = getData(row);
       
       
        if (linkKey != null && !model.master && linkKey.getValue() == null)
            throw new Exception("Master model must be saved first");
        linkKey = manager.insert(manager.resolveObject(rowValues), linkKey);
        if (linkKey != null){
          if (model.master){
          
           // After a master insert, the returned key, whose value the Manager may have just set,
           // goes to the detail model through updateReference. The detail is then saved, and the
           // value is written back into the master row's link column.
           linkKey.getReferenceKey().getModel().updateReference(linkKey);
           linkKey.getReferenceKey().getModel().saveChanges();
           row.setValue(linkKey.getName(),linkKey.getValue());
           
           detailUpdated = true;
          }else if (linkKey.getValue() == null)
            throw new Exception("Master model must be saved first");
        }
          rowValues = (Object[])null;
       
      }
      
    
     }
     
        // When no earlier step saved the detail model, a master still saves it once here;
        // detailUpdated keeps it from being saved a second time.
        if (model.master && !detailUpdated && linkKey != null){
        	TableDataModel dtModel = linkKey.getReferenceKey().getModel();
        	if (dtModel != null)
        		dtModel.saveChanges();
        }
     
     
     
          return true;
    }
    
    /**
     * {@inheritDoc}
     */
	public void setDataModel(TableDataModel model) {
		// Keeps linkKey in step with the new model; a null model clears it.
		this.model = model;
		if (model != null)
	         linkKey = model.getMasterDetailLink();
	      else
	    	  linkKey = null;
		
	}
  
    @Override
	public TableDataModel getDataModel() {
	  return model;
	}
	
	public ResolveOrder getResolveOrder(){
		return null;
	}
	/**
	 * {@inheritDoc}
	 */
	public void setManager(Manager manager) {
	  this.manager = manager;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Manager getManager() {
	 return manager;
	}

	public boolean saveAll() throws Exception {
		// Runs the same full pass as save(): deleted, edited, then inserted rows.
		return save();
	}

  

}

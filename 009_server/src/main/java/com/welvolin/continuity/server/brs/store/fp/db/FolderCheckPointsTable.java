package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldercheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Foldercheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldercheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.FoldercheckpointsDaoFactory;

import java.sql.Connection;

/**
 * <pre>
 * Table            : FolderCheckPoints
 *
 * Parameters   
 *
 * ID           is the id of the record in the table
 * CheckPointID is the unique id of the log
 * Folder       is the id of the folder
 * Deleted      is the deletion flag, 'N' by default
 * 
 * </pre>
 * 
 */
public class FolderCheckPointsTable {
  public static final String TABLENAME  = "FolderCheckpoints";
  public static final String CREATE     = 
    "CREATE TABLE FolderCheckPoints (" +
      "ID           INT  NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY," +
      "CheckPointID INT  NOT NULL," +                                                                                 
      "Folder       INT  NOT NULL," +
      "Deleted      CHAR DEFAULT 'N'," +
      "Flag         CHAR DEFAULT ' '" +
    ")";
  /**
   * Unique on Folder alone, so a folder can have only one row here, whatever its CheckPointID.
   */
  public static final String INDEXES[]  = {
    "CREATE UNIQUE INDEX FldrChkptIndex ON " + TABLENAME + " (Folder)"
  };
  
  /**
   * The connection is borrowed and this class never closes it.
   */
  private Connection connection           = null;
  
  public FolderCheckPointsTable(Connection connection) {
    this.connection     = connection;
  }
  
  /**
   * Inserts a folderCheckpoint only if no other checkpoint with the same folderID 
   * and Checkpoint id can be found.
   * 
   * @param checkpoint
   * @param folderID
   * @throws Exception 
   */
  public void insert(CheckPoint checkpoint, long folderID) throws Exception {
    // Inserts only when no row matches both checkpoint and folder, so repeating a call with the
    // same pair adds nothing. The check and the insert are separate statements.
    FoldercheckpointsDao        table = null;
    Foldercheckpoints           rec   = null;
    
    table = FoldercheckpointsDaoFactory.create(connection);
    
    if((rec=table.findByCheckpointAndFolder(checkpoint.getID(),folderID))==null) {
      rec = new Foldercheckpoints();
      
      rec.setCheckpointid(checkpoint.getID());
      rec.setFolder(folderID);
      
      table.insert(rec);
    }    
  }
  
  /**
   * Remove only if exists.
   * 
   * @param checkpoint
   * @param folderID
   * @throws Exception 
   */
  public void remove(CheckPoint checkpoint, long folderID) throws Exception {
    // Does nothing when no row matches. Otherwise it deletes the matched row by its primary key.
    FoldercheckpointsDao      table   = null;
    Foldercheckpoints         rec     = null;
    
    table = FoldercheckpointsDaoFactory.create(connection);
    
    if((rec=table.findByCheckpointAndFolder(checkpoint.getID(),folderID))!=null) {
      FoldercheckpointsPk pk = new FoldercheckpointsPk(rec.getId());
      
      table.delete(pk);
    }
  }
}

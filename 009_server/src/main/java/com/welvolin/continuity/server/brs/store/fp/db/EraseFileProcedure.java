package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.EraseFileCheckPointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileLocationDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileVersionsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileLocation;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileVersions;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.EraseFileCheckPointsDaoException;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.EraseFileCheckPointsDaoFactory;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.GetFileLocationDaoFactory;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.GetFileVersionsDaoFactory;

import java.sql.Connection;
import java.util.Vector;

/**
 * Erases the checkpoints of a file and returns the storage locations of its versions.
 */
public class EraseFileProcedure {
  private GetFileLocationDao filequery         = null;
  private GetFileVersionsDao versionsquery     = null;
  private EraseFileCheckPointsDao checkpoints  = null;
  
  public EraseFileProcedure(Connection connection) {
    filequery     = GetFileLocationDaoFactory.create(connection);
    versionsquery = GetFileVersionsDaoFactory.create(connection);
    checkpoints   = EraseFileCheckPointsDaoFactory.create(connection);
  }
  
  /**
   * Returns the locations of every stored version, then erases the file's checkpoints. The result
   * is never null. It is empty when the file is unknown, the version lookup throws or the
   * checkpoints cannot be erased.
   */
  public Vector<String> execute(String directory, String filename) {
    GetFileLocation         info        = null;
    Vector<String>          list        = new Vector<String>();
    
    try {
      GetFileVersions   versions[]  = null; 
      
      // A null location means the file is unknown. No locations are listed and no checkpoints are
      // erased.
      if((info = filequery.execute(directory,filename))!=null) {
        if((versions = versionsquery.execute(info.getFileID()))!=null) {
          for(GetFileVersions ver: versions) {
            // The storage path uses the extension derived from each version and its parent.
            Version version       = new Version(ver.getVersion(),ver.getParent());
            String  location      = FileProtectionStore.getLocation(info.getFolderID(),info.getFileID(),version.getFileExtension());
            
            list.add(location);
          }
        }
      }
    } catch(Exception x) {
      info = null;
      list.clear();
      
    }

    // Runs only when the file was located and every version was listed, so the checkpoints are
    // erased only when the returned list is complete.
    try {
      if(info!=null) checkpoints.execute(info.getFileID());
    } catch(EraseFileCheckPointsDaoException x) {
      list.clear();
      
    }
    
    return list;
  }
}

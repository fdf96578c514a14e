/*
 * Finds the most recent stored version of a file. The location DAO resolves the directory, the
 * special directory and the filename to a file id, and the recent-version DAO is then queried with
 * that id. The version and parent numbers of the row it returns become a Version.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileLocationDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetRecentFileVersionDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileLocation;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetRecentFileVersion;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.GetFileLocationDaoFactory;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.GetRecentFileVersionDaoFactory;

import java.sql.Connection;

/**
 * <p>
 * Get the most recent version of the file stored.
 * </p>
 *
 * 
 */
public class GetFileVersionProcedure {
  private GetFileLocationDao      filequery     = null;
  private GetRecentFileVersionDao versionquery  = null;
  
  public GetFileVersionProcedure(Connection connection) {
    filequery     = GetFileLocationDaoFactory.create(connection);
    versionquery  = GetRecentFileVersionDaoFactory.create(connection);
  }
  
  /**
   * Returns null when the file is unknown, when no recent-version row exists or when either query
   * throws, so callers cannot tell these cases apart.
   */
  public Version execute(String directory, String specialDirectory, String filename) {
    GetFileLocation       location    = null;
    GetRecentFileVersion  rec         = null;
    
    try {
      if((location=filequery.execute(directory,specialDirectory,filename))!=null) {
        if((rec=versionquery.execute(location.getFileID(),location.getFileID()))!=null) {
          // The Version is built from the stored version number and the number of its parent.
          return new Version(rec.getVersion(),rec.getParent());
        }
      }
    } catch(Exception x) {

    }
    
    return null;
  }
}

/*
 * Looks up stored file versions for a directory and filename, either as one version gathered into
 * a Record or as a newest-first range of checkpoint rows handed to a RestoreSetIterator. Both
 * paths first resolve the directory and filename to a folder id and a file id through the location
 * query, which all DAOs and statements share through the one connection given to the constructor.
 * An unknown file makes get return null and getall throw. The storage location of a version comes
 * from FileProtectionStore, built from the folder id, the file id and the version's file
 * extension.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.FilecheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileCheckpointDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileLocationDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Filecheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileCheckpoint;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileLocation;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FilecheckpointsDaoException;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileCheckpointDaoException;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileLocationDaoException;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.FilecheckpointsDaoFactory;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.GetFileCheckpointDaoFactory;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.GetFileLocationDaoFactory;
import com.welvolin.continuity.server.brs.util.RestoreSetIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * <p>
 * Get any file version by using the interface of this class.
 * </p>
 *
 * 
 */
public class GetFileProcedure {
  /**
   * Used by getall when no start version is given: it selects every checkpoint row of the file up
   * to the end version, newest first. The LEFT JOIN keeps rows whose CheckPointID has no
   * CheckPointList entry, and their DateTime and EncryptionKeyID come back null. Its parameters
   * are the file id, then the end version.
   */
  private static final String SQLX2  = "SELECT Size,Signature,Version,Parent," +
                                       "FileCheckPoints.CheckPointID," +
                                       "CheckPointList.DateTime," +
                                       "CheckPointList.EncryptionKeyID," +
                                       "FileSize," +
                                       "Compressed," +
                                       "CreatedDate," +
                                       "ModifiedDate " +
                                       "FROM FileCheckPoints " +
                                       "LEFT JOIN CheckPointList " +
                                       "ON FileCheckPoints.CheckPointID = CheckPointList.CheckPointID " +
                                       "WHERE File=? AND Version<=? " +
                                       "ORDER BY Version DESC";
  /**
   * Same columns and join as SQLX2, but bounded at both ends for getall when a start version is
   * given. BETWEEN is inclusive, so a start of 3 and an end of 5 yields versions 5, 4 and 3 in
   * that order. Its parameters are the file id, the start version and the end version.
   */
  private static final String SQLY2  = "SELECT Size,Signature,Version,Parent," +
                                       "FileCheckPoints.CheckPointID," +
                                       "CheckPointList.DateTime," +
                                       "CheckPointList.EncryptionKeyID," +
                                       "FileSize," +
                                       "Compressed," +
                                       "CreatedDate," +
                                       "ModifiedDate " +
                                       "FROM FileCheckPoints " +
                                       "LEFT JOIN CheckPointList " +
                                       "ON FileCheckPoints.CheckPointID = CheckPointList.CheckPointID " +
                                       "WHERE File=? AND Version BETWEEN ? AND ?" +
                                       "ORDER BY Version DESC";
  
  /**
   * Kept for the prepared statements in getall; the three DAOs below are built over this same
   * connection in the constructor.
   */
  private Connection                connection    = null;
  private GetFileLocationDao        filequery     = null;
  private GetFileCheckpointDao      checkpointquery = null;
  private FilecheckpointsDao        infoquery     = null;

  public GetFileProcedure(Connection connection) {
    this.connection       = connection;
    this.filequery        = GetFileLocationDaoFactory.create(connection);
    this.checkpointquery  = GetFileCheckpointDaoFactory.create(connection);
    this.infoquery        = FilecheckpointsDaoFactory.create(connection);
  }
  
  /**
   * Returns null when the file is unknown or when any of the three DAO queries throws its checked
   * exception. Otherwise it returns a Record whose location is always set, while the checkpoint,
   * version, attributes, size and signature keep their defaults when their row is missing.
   */
  public Record get(String directory, String filename, Version version) {
    GetFileLocation   location      = null;
    GetFileCheckpoint checkpoint    = null;
    Filecheckpoints           info          = null;

    try {
      // An unknown file gives null, not an empty Record.
      if((location=filequery.execute(directory,filename))==null) return null;
      
      // Both lookups use the file id and the requested version number, and either one may return
      // null without affecting the other.
      checkpoint  = checkpointquery.execute(location.getFileID(),version.getVersion());
      info        = infoquery.findFileVersionInfo(location.getFileID(),version.getVersion());
      
      Record      out     = new Record();
      
      // The location comes from the requested version's extension, not from a stored row, so it is
      // filled in even when no version info is found.
      out.location   = FileProtectionStore.getLocation(location.getFolderID(),location.getFileID(),version.getFileExtension());
      
      if(checkpoint!=null) out.checkpoint = new CheckPoint(checkpoint.getCheckpointID(),checkpoint.getTimestamp(),checkpoint.getEncryptionKeyID());
      if(info!=null) {
        out.version     = new Version(info.getVersion(),info.getParent());
        out.attributes  = new FileAttributes(info.getFilesize(),info.getCompressed(),info.getCreatedDate(),info.getModifiedDate());

        out.size        = info.getSize();
        // The signature is stored as hex text and converted to bytes here; it stays an empty array
        // when there is no info row.
        out.signature   = Hex.fromHex(info.getSignature());
      }      
      
      return out;
    } catch(GetFileLocationDaoException x) {
      
    } catch(GetFileCheckpointDaoException x) {
      
    } catch(FilecheckpointsDaoException x) {
      
    }
    // Reached only after one of the caught DAO exceptions.
    return null;
  }

  /**
   * Retrieve a range of file checkpoints given the following range.
   *
   * @param store
   * @param directory
   * @param filename
   * @param start can be null if the from clause is not required.
   * @param end must not be null.
   * @return an iterator over the matching file checkpoints
   * @throws Exception if the file does not exist or the query fails
   */
  public RestoreSetIterator getall(FileProtectionStore store, final String directory, final String filename, final Version start, final Version end) throws Exception{
    // All arguments are checked before any query runs; only start may be null.
    if(store==null) throw new IllegalArgumentException("Invalid file protection store");
    if(directory==null) throw new IllegalArgumentException("Invalid folder");
    if(filename==null) throw new IllegalArgumentException("Invalid file name");
    if(end==null) throw new IllegalArgumentException("Invalid file version");
    
    GetFileLocation           location    = null;
    PreparedStatement   statement   = null;
    ResultSet           rs          = null;
    
    try {
      if((location=filequery.execute(directory,filename))!=null) {
        // No start selects SQLX2, which is bounded only by the end version; otherwise SQLY2
        // applies both bounds.
        if(start==null) {
          statement = connection.prepareStatement(SQLX2);
          statement.setLong(1,location.getFileID());
          statement.setInt(2,end.getVersion());
        } else {
          statement = connection.prepareStatement(SQLY2);
          statement.setLong(1,location.getFileID());
          statement.setInt(2,start.getVersion());
          statement.setInt(3,end.getVersion());
        }
      
        rs = statement.executeQuery();
      
        // The iterator receives the names, the store, the resolved ids and the result set of
        // checkpoint rows.
        return new RestoreSetIterator(directory,filename,store,location.getFolderID(),location.getFileID(),rs);
      }
    } finally {
      DBUtils.close(rs);
      DBUtils.close(statement);
    }
    // Reached only when the location lookup returned null.
    throw new Exception("File does not exist");
  }  

  /**
   * Holds the outcome of get. The defaults (null location, size 0, empty signature, null version,
   * checkpoint and attributes) mark the parts that were not found.
   */
  public static class Record {
    public String         location    = null;
    public long           size        = 0L;
    public byte[]         signature   = new byte[0];
    public Version        version     = null;
    public CheckPoint     checkpoint  = null;
    public FileAttributes attributes  = null;
  }
}

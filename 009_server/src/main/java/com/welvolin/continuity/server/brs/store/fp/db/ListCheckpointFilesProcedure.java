package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * SQL Procedure used to list files associated with a given full-path checkpoint.
 */
public class ListCheckpointFilesProcedure {

  /**
   * Resolves a full path to the primary key id of the corresponding directory.
   */
  public static final String SQLX = "SELECT ID FROM Folders WHERE Path=?";
  
  /**
   * Lists the latest version of every file in the given directory up to the given checkpoint. Parameters are the
   * checkpoint id and the directory id (twice).
   */
  public static final String SQLY =
      "SELECT Files.Name AS FileName,CheckPointList.CheckPointID,CheckPointList.DateTime,FileCheckPoints.FileSize AS FileSize,FileCheckPoints.Compressed AS Compressed,FileCheckPoints.CreatedDate AS CreatedDate,FileCheckPoints.ModifiedDate AS ModifiedDate,FileCheckPoints.Deleted,FileList.FileVersion AS FileVersion,0 AS ParentVersion FROM (SELECT File AS FileID,MAX(Version) AS FileVersion FROM FileCheckPoints INNER JOIN Files ON Files.ID=FileCheckPoints.File WHERE CheckPointID <=? AND Files.Folder=? GROUP BY File) AS FileList LEFT JOIN Files ON FileList.FileID=Files.ID LEFT JOIN FileCheckPoints ON  FileList.FileID=FileCheckPoints.File AND FileList.FileVersion=FileCheckPoints.Version LEFT JOIN CheckPointList ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID WHERE Files.Folder=?" +
      "ORDER BY FileName";
  
  /**
   * The {@code Connection} used to execute SQL statements in the {@link #execute(long, String)} method.
   */
  private Connection connection = null;
  
  /**
   * Construct a new <b>ListCheckpointFilesProcedure</b> instance with the supplied {@code Connection}.
   *
   * @param connection The Connection used to run the queries
   */
  public ListCheckpointFilesProcedure(Connection connection) {
    this.connection = connection;
  }

  /**
   * Retrieve all files associated with the given checkpoint for the given directory.
   *
   * @param checkpointID The ID of the checkpoint to list files for.
   * @param directory The path to find files under for the given {@code checkpointID}.
   * @return A cursor capable of iterating over all of the {@link BackupFileHeader} instances which were found for the
   *         given checkpoint.
   * @throws SQLException If any error occurs while running the queries
   */
  public ResultSetIterator<BackupFileHeader> execute(long checkpointID, String directory) throws SQLException {
    PreparedStatement ps1 = null;
    PreparedStatement ps2 = null;
    ResultSet rs = null;
    // Stays -1 when the path has no Folders row; the listing query is then run with -1 as the
    // folder id.
    long directoryID = -1L;

    try {
      // Null or blank becomes "", anything else is trimmed, so " /a/b " is looked up as "/a/b" and
      // that same string is given to each header.
      directory = (directory == null ? "" : (directory.trim().length() == 0 ? "" : directory.trim()) );

      ps1 = connection.prepareStatement(SQLX);
      ps2 = connection.prepareStatement(SQLY);

      // Look up the ID of the directory based on the full path.
      ps1.setString(1, directory);
      // A null result set is treated like an empty one, leaving directoryID at -1.
      if ( (rs = ps1.executeQuery()) != null ) {
        if ( rs.next() ) {
          directoryID = rs.getLong(1);
        }
      }

      // The first result set is closed before rs is reused for the listing query, so it does not
      // stay open until ps1 is closed.
      DBUtils.close(rs); rs = null;

      ps2.setLong(1, checkpointID);
      // The folder id is bound twice, once for the MAX(Version) subquery and once for the outer
      // WHERE, and both must get the same value.
      ps2.setLong(2, directoryID);
      ps2.setLong(3, directoryID);
      rs = ps2.executeQuery();

      // Wrap the given ResultSet and closeables in a ResultSetIterator
      return new ResultSetIterator<BackupFileHeader>(new FileSetIterator(directory), connection, ps2, rs );
    }
    catch (SQLException sqlx) {
      // The iterator was never built, so ps2 has no other owner and must be closed here.
      DBUtils.close(ps1);
      DBUtils.close(ps2);
      throw sqlx;
    }
    catch (Exception x) {
      DBUtils.close(ps1);
      DBUtils.close(ps2);
      // Other exceptions are rethrown as SQLException with the same message, so callers only
      // handle SQLException.
      throw new SQLException(x.getMessage());
    }
    finally {
      // Clean up SQLX internal resources
      DBUtils.close(ps1);
    }
  }
  /**
   * Turns each row of SQLY into a BackupFileHeader under the trimmed directory given to execute.
   */
  static private class FileSetIterator implements DaoObjectFactory<BackupFileHeader> {
    private String directory;

    public FileSetIterator(String directory) {
      this.directory = directory;
    }
    /**
     * @see com.welvolin.continuity.core.util.db.DaoObjectFactory#create(java.sql.ResultSet)
     */
    @Override
    public BackupFileHeader create(ResultSet rs) {
      BackupFileHeader header = null;
      CheckPoint checkPoint = null;
      try {
        // Column indexes follow the SQLY select list, FileName first through ParentVersion tenth;
        // reordering that list means changing these reads.
        String fileName=rs.getString(1);
        long checkpointID = rs.getLong(2);
        Date dateTime = rs.getTimestamp(3);
        long fileSize=rs.getLong(4);
        // Only the exact string "Y" counts as true; null or any other value gives false.
        boolean compressed = "Y".equals(rs.getString(5));
        Timestamp createdDate = rs.getTimestamp(6);
        Timestamp modifiedDate = rs.getTimestamp(7);
        boolean deleted = "Y".equals(rs.getString(8));
        int fileVersion = rs.getInt(9);
        // SQLY always selects 0 here, so every header gets parent version 0.
        int parentVersion = rs.getInt(10);
        
        // Logical deletes should be hidden from clients.
        if ( deleted ) {
          return null;
        }
        // No CheckPoint is attached when the name is null or blank. SQLY selects no encryption
        // key, so "" is passed.
        if( fileName != null && fileName.trim().length()>0 ) {
          checkPoint = new CheckPoint(checkpointID, dateTime, "");
        }
        
        header = HeaderFactory.createBackupFileHeaderCheckpointOptional( directory, fileName, new Version(fileVersion, parentVersion), new FileAttributes(fileSize, compressed, createdDate, modifiedDate), checkPoint );
      }
      catch (SQLException sqlx) {
        // create cannot throw SQLException, so a failed column read is wrapped in an unchecked
        // exception.
        throw new RuntimeException("Failed to create FileHeader", sqlx);
      }
      
      return header;
    }
    
  }

}

package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.ResourceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Lists all directories/files associated with a given full-path checkpoint.
 */
public class ListCheckpointItemsProcedure implements DaoObjectFactory<BackupFileHeader> {

  /**
   * List all directories/files associated with a given full-path checkpoint, ordered by directory and file name.
   * The first part returns the latest version of every file up to the checkpoint. The second part returns every
   * folder present up to the checkpoint as an entry with an empty file name.
   */
  public static final String SQL = "SELECT Folders.Path AS Directory,"
      + "Files.Name AS FileName,"
      + "CheckPointList.CheckPointID,"
      + "CheckPointList.DateTime,"
      + "CheckPointList.EncryptionKeyID,"
      + "FileList.FileVersion AS FileVersion,"
      + "0 AS ParentVersion,"
      + "FileCheckPoints.FileSize AS FileSize,"
      + "FileCheckPoints.Compressed AS Compressed,"
      + "FileCheckPoints.CreatedDate AS CreatedDate,"
      + "FileCheckPoints.ModifiedDate AS ModifiedDate "
      + "FROM (SELECT File AS FileID,MAX(Version) AS FileVersion FROM FileCheckPoints WHERE FileCheckPoints.CheckPointID <=? GROUP BY FileCheckPoints.File) AS FileList "
      + "INNER JOIN Files ON FileList.FileID=Files.ID "
      + "INNER JOIN Folders ON Files.Folder=Folders.ID "
      + "INNER JOIN FileCheckPoints ON FileList.FileID=FileCheckPoints.File AND FileList.FileVersion=FileCheckPoints.Version "
      + "INNER JOIN CheckPointList ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID "
      + "WHERE (Folders.Path LIKE(?) OR Folders.Path LIKE (?)) AND Folders.Level <= ? AND FileCheckPoints.Deleted <> 'Y' "
      + "UNION ALL (SELECT Folders.Path AS Directory,'' AS FileName,0 AS CheckPointID,CURRENT_TIMESTAMP AS DateTime,'' AS EncryptionKeyID,0 AS FileVersion,0 AS ParentVersion,0 AS FileSize,'' AS Compressed,CURRENT_TIMESTAMP AS CreatedDate,CURRENT_TIMESTAMP AS ModifiedDate "
      + "FROM (SELECT DISTINCT Folder AS FolderID FROM FolderCheckPoints WHERE FolderCheckPoints.CheckPointID <=? AND FolderCheckPoints.Deleted <> 'Y') AS FolderList "
      + "INNER JOIN Folders ON FolderList.FolderID=Folders.ID "
      + "WHERE (Folders.Path LIKE(?) OR Folders.Path LIKE (?)) AND Folders.Level <= ?) "
      + "ORDER BY Directory,FileName";
  
  /**
   * The {@code Connection} used to execute SQL statements in the {@link #execute(long, String, int)} method.
   */
  private Connection connection = null;
  
  /**
   * Construct a new <b>ListCheckpointItemsProcedure</b> instance with the supplied {@code Connection}.
   *
   * @param connection The Connection used to run the query
   */
  public ListCheckpointItemsProcedure(Connection connection) {
    this.connection = connection;
  }

  /**
   * Lists the files and folders under the given directory up to the given level for the given checkpoint.
   */
  public ResultSetIterator<BackupFileHeader> execute( long checkpointID, String directory, int levels ) throws SQLException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try {
      String dir = (directory == null ? "%"  : (directory.trim().length() == 0 ? "%" : directory.trim()) );
      // Same pattern as dir plus "/%", so "/a/b" or "/a/b/" becomes "/a/b/%". Null or blank
      // becomes "%", which matches every folder.
      String likeDir = (directory == null ? "%" : ( ( directory = directory.trim() ).length() == 0 ? "%" : ( directory.endsWith("/") ? directory.substring(0, directory.lastIndexOf("/")) + "/" + "%" : directory + "/" + "%" )));
      ps = connection.prepareStatement(SQL);

      // Parameters 1 to 4 feed the file half of the UNION, and 5 to 8 feed the folder half; both
      // halves take the checkpoint, two path patterns and the level in that order.
      ps.setLong(1, checkpointID);
      ps.setString(2, dir);
      ps.setString(3, likeDir);
      ps.setInt(4, levels);
      
      ps.setLong(5, checkpointID);
      ps.setString(6, dir);
      ps.setString(7, likeDir);
      ps.setInt(8, levels);
      rs = ps.executeQuery();
      
      // Wrap the given ResultSet and closeables in a ResultSetIterator
      return new ResultSetIterator<BackupFileHeader>(this, connection, ps, rs);
      
    }
    catch (SQLException x) {
      // Only reached before the iterator exists, so ps is closed here to avoid leaving it open.
      ResourceManager.close(ps);
      throw x;
    }
    catch (Exception x) {
      ResourceManager.close(ps);
      throw new SQLException(x.getMessage());
    }
  }
  
  /**
   * @see com.welvolin.continuity.core.util.db.DaoObjectFactory#create(java.sql.ResultSet)
   */
  @Override
  public BackupFileHeader create(ResultSet rs) {
    BackupFileHeader header = null;
    CheckPoint checkPoint = null;
    
    try {
      // Column indexes follow the SQL select list, Directory first through ModifiedDate eleventh,
      // and the same order applies to both UNION halves.
      String directory=rs.getString(1);
      String fileName=rs.getString(2);
      long checkpointID = rs.getLong(3);
      Date dateTime = rs.getTimestamp(4);
      String encryptionKeyID = rs.getString(5);
      int fileVersion = rs.getInt(6);
      int parentVersion = rs.getInt(7);
      long fileSize=rs.getLong(8);
      // Folder rows select '' here, so they always read as not compressed.
      boolean compressed = "Y".equals(rs.getString(9));
      Timestamp createdDate = rs.getTimestamp(10);
      Timestamp modifiedDate = rs.getTimestamp(11);

      // Folder rows from the second UNION half have an empty FileName, so they get no CheckPoint.
      // Their placeholder id 0, CURRENT_TIMESTAMP and '' key are then not used for one.
      if( fileName != null && fileName.trim().length()>0 ) {
        checkPoint = new CheckPoint(checkpointID, dateTime, encryptionKeyID);
      }
      
      header = HeaderFactory.createBackupFileHeaderCheckpointOptional( directory, fileName, new Version(fileVersion, parentVersion), new FileAttributes(fileSize, compressed, createdDate, modifiedDate), checkPoint );
    }
    catch (SQLException sqlx) {
      throw new RuntimeException("Failed to create FileHeader", sqlx);
    }
    
    return header;
  }
}

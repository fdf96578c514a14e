package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.ResourceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * List all directories associated with a given checkpoint for which a path was provided, to support the Full Path scheme.
 */
public class ListCheckpointFoldersProcedure implements DaoObjectFactory<DirHeader> {
  
  /**
   * Retrieves all directories associated with the given checkpoint and directory path, ordered by path.
   */
  public static final String SQL =
      "SELECT Path FROM Folders INNER JOIN FolderCheckPoints ON Folders.ID=FolderCheckPoints.Folder WHERE CheckPointID <= ? AND FolderCheckPoints.Deleted <> 'Y' AND Level <= ? AND (Path = ? OR Path LIKE (?)) ORDER BY Path";

  /**
   * The {@code Connection} used to execute SQL statements in the {@link #execute(long, String, int)} method.
   */
  private Connection connection = null;
  
  /**
   * Construct a new <b>ListCheckpointFoldersProcedure</b> instance with the supplied {@code Connection}.
   *
   * @param connection The Connection used to run the query
   */
  public ListCheckpointFoldersProcedure(Connection connection) {
    this.connection = connection;
  }

  /**
   * Lists the directory and its subdirectories up to the given level for the given checkpoint.
   */
  public ResultSetIterator<DirHeader> execute( long checkpointID, String directory, int levels ) throws SQLException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try {
      // Used for the exact Path = ? match; null or blank becomes "%", which matches only by the
      // LIKE pattern below.
      String dir = (directory == null ? "%" : (directory.trim().length() == 0 ? "%" : directory.trim()) );
      // Builds the subfolder pattern. "/a/b" gives "/a/b/%", and "/a/b/" also gives "/a/b/%",
      // because only the last slash is cut and then put back.
      String likeDir = (directory == null ? "%" : ( ( directory = directory.trim() ).length() == 0 ? "%" : ( directory.endsWith("/") ? directory.substring(0, directory.lastIndexOf("/")) + "/" + "%" : directory + "/" + "%" )));
      ps = connection.prepareStatement(SQL);

      ps.setLong(1, checkpointID);
      // Compared directly to the stored Level column with <=, not added to the depth of directory.
      ps.setInt(2, levels);
      ps.setString(3, dir);
      ps.setString(4, likeDir);
      
      rs = ps.executeQuery();
      
      // Wrap the given ResultSet and closeables in a ResultSetIterator
      return new ResultSetIterator<DirHeader>(this, connection, ps, rs);
      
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
  public DirHeader create(ResultSet rs) {
    DirHeader dirHeader = null;
    
    try {
      String dirName=rs.getString(1);
      // One DirHeader per row, named by the full folder Path.
      dirHeader = HeaderFactory.createDirHeader(dirName);
    }
    catch (SQLException sqlx) {
      throw new RuntimeException("Failed to create FileHeader", sqlx);
    }
    
    return dirHeader;
  }
}

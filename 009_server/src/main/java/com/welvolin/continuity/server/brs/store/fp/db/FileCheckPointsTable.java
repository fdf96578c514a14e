package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.brs.util.db.DBM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <pre>
 * Table			: FileCheckPoints
 *
 * Parameters		
 *
 * ID           is the id of the record in the table
 * CheckPointID	is the unique id of the log
 * File  		is the unique id of the file
 * Size         is the size of the file object including the signature data
 * Signature    is the unique signature of the file
 * SignatureHash is the signature hash
 * Version      is the version of the file
 * CreatedDate	Specifies the date and time at which the log record was created.
 * ModifiedDate	Specifies the date and time at which the log record was 
 * 				last modified.
 * 
 * </pre>
 * 
 */
public class FileCheckPointsTable {
  /**
   * Unquoted SQL identifiers ignore case, so this name and the "FileCheckPoints" spelling in
   * CREATE and the indexes name the same table.
   */
  public static final String TABLENAME  = "FileCheckpoints";
  public static final String CREATE     = 
    "CREATE TABLE FileCheckPoints (" +
      "ID           INT      NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY," +
      "CheckPointID INT      NOT NULL," +                                                                                 
      "File         INT      NOT NULL," +
      "Size         BIGINT   NOT NULL," +
      "Signature    CHAR(32) NOT NULL," +
      "SignatureHash CHAR(32)," +
      "Version      INT      NOT NULL," +
      "Parent       INT      NOT NULL," +
      "FileSize     BIGINT   NOT NULL," +
      "Compressed   CHAR," +
      "Deleted      CHAR," +
      "CreatedDate TIMESTAMP," +
      "ModifiedDate TIMESTAMP" +
    ")";
  /**
   * At most one checkpoint row per file version. CheckPointID has its own index for lookups by
   * checkpoint.
   */
  public static final String INDEXES[]  = {
    "CREATE UNIQUE INDEX FileChkptIndex ON " + TABLENAME + " (File,Version)",
    "CREATE INDEX CheckPointFiles ON FileCheckPoints(File)",
    "CREATE INDEX CheckPointIDIndex ON FileCheckPoints(CheckPointID)"
  };
  
  /**
   * Get the total size of all files and file versions stored in the database.
   * 
   * @return total
   * @throws SQLException any exception.
   */
  public StoredFileTotal getTotalSize(Connection connection) throws SQLException {
    // SUM without GROUP BY always yields one row. On an empty table both sums are SQL NULL, which
    // getLong reads as 0, so an empty store gives totals of 0 and 0.
    PreparedStatement st = null;
    ResultSet rs = null;
    String sql = "SELECT SUM(Size), SUM(FileSize) FROM FileCheckpoints";
   
    try { 
      st = connection.prepareStatement(sql);

      if((rs = st.executeQuery())!=null) {
        if(rs.next()) {
          return new StoredFileTotal(rs.getLong(1), rs.getLong(2));
        }
      }
    } finally {
      // Both are closed whether the query returns or throws.
      DBM.close(rs);
      DBM.close(st);
    }
    // Reached only when no row came back.
    throw new SQLException ("Query " + sql + " failed");
  }
  
}

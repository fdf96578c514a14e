package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.store.fp.dao.custom.FindAllFileVersionsExt;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.DaoException;

import java.sql.Connection;

/**
 * List the versions of a given file along a directory path.
 */
public class ListFileVersionsProcedure {

  /**
   * The {@code Connection} used to execute SQL statements in the {@link #execute(String, String)} method.
   */
  private Connection connection = null;
  
  /**
   * Construct a new <b>ListFileVersionsProcedure</b> instance with the supplied {@code Connection}.
   *
   * @param connection The Connection used to run the query
   */
  public ListFileVersionsProcedure(Connection connection) {
    this.connection = connection;
  }

  /**
   * Lists all versions of the given file in the given directory.
   */
  public ResultSetIterator<BackupFileHeader> execute( String directory, String fileName ) throws DaoException {
    // All work is done by FindAllFileVersionsExt on the same connection, and the iterator it
    // returns is passed straight back. A DaoException from it reaches the caller unchanged.
    FindAllFileVersionsExt query = new FindAllFileVersionsExt(connection);
    return query.findAllFileVersions(directory, fileName);
  }
}

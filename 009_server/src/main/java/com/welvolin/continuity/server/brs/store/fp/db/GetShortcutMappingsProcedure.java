package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.util.Assert;

/**
 * Gets the shortcut mappings stored for a checkpoint.
 * 
 */
public class GetShortcutMappingsProcedure {

  private SimpleJdbcTemplate jdbcTemplate;

  /**
   * Constructor which takes a connection.
   * 
   * @param connection The connection.
   */
  public GetShortcutMappingsProcedure(Connection connection) {
    Assert.notNull(connection, "The connection must be specified.");
    // The second argument makes the data source ignore close calls, so the template never closes
    // the caller's connection.
    jdbcTemplate = new SimpleJdbcTemplate(new SingleConnectionDataSource(connection, true));
  }

  /**
   * Retrieves a shortcut mappings for a given checkpoint ID.  If no shortcuts
   * are specified, the mapping set will be empty.
   * 
   * @param checkpointID The checkpoint ID.
   * @return The shortcut mappings.
   */
  @SuppressWarnings("unchecked")
  public ShortcutMappings execute(long checkpointID) {
    // Only positive ids are accepted; otherwise Assert.state throws IllegalStateException.
    Assert.state(checkpointID > 0, "The checkpoint must be specified.");

    // Uses the mappings of the smallest checkpoint at or above the one given. With mappings stored
    // at 5 and 9, a request for 6 reads those of 9. If none is at or above, MIN is NULL, nothing
    // matches and the set is empty.
    Set<ShortcutFolder> folders = (Set<ShortcutFolder>) jdbcTemplate.getJdbcOperations().query(
        "SELECT Shortcut, Path FROM ShortcutMappings WHERE CheckPointID = (SELECT MIN(CheckPointID) FROM ShortcutMappings WHERE CheckPointID >= ?)",
        new Object[] { checkpointID },
        new FolderResultSetExtractor());
    
    return new ShortcutMappings(folders);
  }

  private static class FolderResultSetExtractor implements ResultSetExtractor {
    private final FolderRowMapper rowMapper = new FolderRowMapper();

    public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
      // The TreeSet orders the folders and drops any the ShortcutFolder ordering treats as equal,
      // so ShortcutFolder must be comparable.
      Set<ShortcutFolder> results = new TreeSet<ShortcutFolder>();
      int rowNum = 0;

      while (rs.next()) {
        results.add(rowMapper.mapRow(rs, rowNum++));
      }

      return results;
    }
  }

  private static class FolderRowMapper implements ParameterizedRowMapper<ShortcutFolder> {
    @Override
    public ShortcutFolder mapRow(ResultSet rs, int rowNum) throws SQLException {
      // Column 1 is Shortcut, Column 2 is Path
      return new ShortcutFolder(rs.getString(1), rs.getString(2));
    }
  }
}

/*
 * Maps rows of the restore_set table to RestoreSetPL objects and back over JDBC. Each database
 * operation uses the caller-supplied userConn when one was given and leaves it open; otherwise it
 * takes a connection from ResourceManager and closes it in its finally block. Insert and update
 * build their SQL from only the fields the DTO flags as modified, then bind parameters in the same
 * order the columns were appended. The finders all run through findByDynamicSelect or
 * findByDynamicWhere, which apply maxRows, bind parameters positionally and turn each row into a
 * DTO via fetchMultiResults and populateDto.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.RestoreSetPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSetPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

public class RestoreSetPLDaoImpl extends AbstractDataAccessObject
    implements RestoreSetPLDao
{

    /**
     * When non-null, this connection serves every call on this instance and is never closed here,
     * so the caller owns its lifecycle and any transaction on it.
     */
    protected Connection userConn;
    /**
     * Lists seven columns in the order that the COLUMN_* positions below assume; populateDto reads
     * by position, so reordering this list requires renumbering those constants.
     */
    protected final String SQL_SELECT;
    /**
     * Passed to PreparedStatement.setMaxRows on every finder query; it starts at 0, which JDBC
     * treats as no row limit.
     */
    private int maxRows;
    protected final String SQL_INSERT;
    protected final String SQL_UPDATE;
    protected final String SQL_DELETE;
    /**
     * These are 1-based positions in SQL_SELECT's column list, used by populateDto to read each
     * value from the result set.
     */
    protected static final int COLUMN_ID = 1;
    protected static final int COLUMN_TIMESTAMP = 2;
    protected static final int COLUMN_STATE = 3;
    protected static final int COLUMN_DESTINATION = 4;
    protected static final int NUMBER_OF_COLUMNS = 5;
    /**
     * 1-based position of the id parameter in SQL_DELETE's WHERE clause.
     */
    protected static final int PK_COLUMN_ID = 1;
    protected static final int COLUMN_SEARCH_TEXT = 5;
    protected static final int COLUMN_LOCAL_MEDIA_RESTORE = 6;
    protected static final int COLUMN_LOCAL_MEDIA_PATH = 7;

    /**
     * Leaves userConn null, so every operation opens and closes its own ResourceManager
     * connection.
     */
    public RestoreSetPLDaoImpl()
    {
        userConn = null;
        // All four statements take their table name from getTableName, so the table is fixed when
        // the object is constructed.
        SQL_SELECT = (new StringBuilder("SELECT id, timestamp, state, destination, search_text, local_media_restore, local_media_path FROM ")).append(getTableName()).toString();
        SQL_INSERT = (new StringBuilder("INSERT INTO ")).append(getTableName()).append(" ( timestamp, state, destination ) VALUES ( ?, ?, ? )").toString();
        SQL_UPDATE = (new StringBuilder("UPDATE ")).append(getTableName()).append(" SET timestamp = ?, state = ?, destination = ? WHERE id = ?").toString();
        SQL_DELETE = (new StringBuilder("DELETE FROM ")).append(getTableName()).append(" WHERE id = ?").toString();
    }

    /**
     * Operations on this instance run on the given connection, and the caller stays responsible
     * for closing it.
     */
    public RestoreSetPLDaoImpl(Connection userConn)
    {
        this.userConn = null;
        SQL_SELECT = (new StringBuilder("SELECT id, timestamp, state, destination, search_text, local_media_restore, local_media_path FROM ")).append(getTableName()).toString();
        SQL_INSERT = (new StringBuilder("INSERT INTO ")).append(getTableName()).append(" ( timestamp, state, destination ) VALUES ( ?, ?, ? )").toString();
        SQL_UPDATE = (new StringBuilder("UPDATE ")).append(getTableName()).append(" SET timestamp = ?, state = ?, destination = ? WHERE id = ?").toString();
        SQL_DELETE = (new StringBuilder("DELETE FROM ")).append(getTableName()).append(" WHERE id = ?").toString();
        // Assigned last, after the SQL strings are built; a null argument gives the same behaviour
        // as the no-argument constructor.
        this.userConn = userConn;
    }

    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }

    public int getMaxRows()
    {
        return maxRows;
    }

    public String getTableName()
    {
        return "restore_set";
    }

    /**
     * Only flagged columns appear in the SQL, so unflagged columns take the database defaults; the
     * returned key carries the id the database generated, if the driver reports one.
     */
    public RestoreSetPLPk insert(RestoreSetPL dto)
        throws RestoreSetPLDaoException
    {
        System.currentTimeMillis();
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The isConnSupplied flag captured above is used again in finally to decide whether
            // this method owns, and must close, the connection.
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            // only the modified columns are inserted
            StringBuffer sql = new StringBuffer();
            sql.append((new StringBuilder("INSERT INTO ")).append(getTableName()).append(" (").toString());
            // Counts the appended columns so that commas go only between names and so that exactly
            // that many placeholders follow; with timestamp and state flagged the SQL becomes
            // "INSERT INTO restore_set (timestamp, state) VALUES (?,?)".
            int modifiedCount = 0;
            if(dto.isTimestampModified())
            {
                if(modifiedCount > 0)
                    sql.append(", ");
                sql.append("timestamp");
                modifiedCount++;
            }
            if(dto.isStateModified())
            {
                if(modifiedCount > 0)
                    sql.append(", ");
                sql.append("state");
                modifiedCount++;
            }
            if(dto.isDestinationModified())
            {
                if(modifiedCount > 0)
                    sql.append(", ");
                sql.append("destination");
                modifiedCount++;
            }
            if(dto.isSearchStringModified())
            {
                if(modifiedCount > 0)
                    sql.append(", ");
                sql.append("search_text");
                modifiedCount++;
            }
            if(dto.isLocalMediaRestoreModified())
            {
                if(modifiedCount > 0)
                    sql.append(", ");
                sql.append("local_media_restore");
                modifiedCount++;
            }
            if(dto.isLocalMediaPathModified())
            {
                if(modifiedCount > 0)
                    sql.append(", ");
                sql.append("local_media_path");
                modifiedCount++;
            }
            // This exception is thrown inside the try, so the generic catch below rethrows it as a
            // RestoreSetPLDaoException with the message "Exception: Nothing to insert".
            if(modifiedCount == 0)
                throw new IllegalStateException("Nothing to insert");
            sql.append(") VALUES (");
            for(int i = 0; i < modifiedCount; i++)
            {
                if(i > 0)
                    sql.append(",");
                sql.append("?");
            }

            sql.append(")");
            // RETURN_GENERATED_KEYS lets the driver report the id the database assigned to the new
            // row.
            stmt = conn.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            // Binding checks the flags in the same order as the column list above, so each value
            // lands on its own placeholder; changing one sequence without the other misaligns
            // parameters.
            int index = 1;
            if(dto.isTimestampModified())
                stmt.setLong(index++, dto.getTimestamp());
            if(dto.isStateModified())
                stmt.setString(index++, dto.getState());
            if(dto.isDestinationModified())
                super.setBlobColumn(stmt, index++, dto.getDestination());
            if(dto.isSearchStringModified())
                stmt.setString(index++, dto.getSearchText());
            if(dto.isLocalMediaRestoreModified())
                stmt.setBoolean(index++, dto.isLocalMediaRestore());
            if(dto.isLocalMediaPathModified())
                stmt.setString(index++, dto.getLocalMediaPath());
            stmt.executeUpdate();
            System.currentTimeMillis();
            // If the driver returns no generated key, the DTO keeps whatever id it already had,
            // and createPk builds the key from that value.
            rs = stmt.getGeneratedKeys();
            if(rs != null && rs.next())
                dto.setId(rs.getLong(1));
            return dto.createPk();
        }
        catch(SQLException e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("SQLException: ")).append(e.getMessage()).toString(), e);
        }
        catch(Exception _e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("Exception: ")).append(_e.getMessage()).toString(), _e);
        }
        finally
        {
            ResourceManager.close(stmt);
            // Only a connection taken from ResourceManager is closed; a caller-supplied one stays
            // open for further calls.
            if(!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * Rows are matched by the id in pk, while the SET list holds only the flagged fields; if the
     * DTO's id is flagged the row's key can change, e.g. pk id 5 with id set to 9 and state
     * flagged gives "UPDATE restore_set SET id=?, state=? WHERE id=?" bound to 9, the state, 5.
     */
    public void update(RestoreSetPLPk pk, RestoreSetPL dto)
        throws RestoreSetPLDaoException
    {
        System.currentTimeMillis();
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            // The connection is obtained before the SQL is built, so even an update with nothing
            // to change still acquires one and releases it in finally.
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            StringBuffer sql = new StringBuffer();
            sql.append((new StringBuilder("UPDATE ")).append(getTableName()).append(" SET ").toString());
            boolean modified = false;
            if(dto.isIdModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("id=?");
                modified = true;
            }
            if(dto.isTimestampModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("timestamp=?");
                modified = true;
            }
            if(dto.isStateModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("state=?");
                modified = true;
            }
            if(dto.isDestinationModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("destination=?");
                modified = true;
            }
            if(dto.isSearchStringModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("search_text=?");
                modified = true;
            }
            if(dto.isLocalMediaRestoreModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("local_media_restore=?");
                modified = true;
            }
            if(dto.isLocalMediaPathModified())
            {
                if(modified)
                    sql.append(", ");
                sql.append("local_media_path=?");
                modified = true;
            }
            // With no flagged field there is no SET clause to run, so the method returns without
            // executing anything.
            if(!modified)
                return;
            sql.append(" WHERE id=?");
            stmt = conn.prepareStatement(sql.toString());
            int index = 1;
            if(dto.isIdModified())
                stmt.setLong(index++, dto.getId());
            if(dto.isTimestampModified())
                stmt.setLong(index++, dto.getTimestamp());
            if(dto.isStateModified())
                stmt.setString(index++, dto.getState());
            if(dto.isDestinationModified())
                super.setBlobColumn(stmt, index++, dto.getDestination());
            if(dto.isSearchStringModified())
                stmt.setString(index++, dto.getSearchText());
            if(dto.isLocalMediaRestoreModified())
                stmt.setBoolean(index++, dto.isLocalMediaRestore());
            if(dto.isLocalMediaPathModified())
                stmt.setString(index++, dto.getLocalMediaPath());
            // The key parameter is bound after all SET values, which puts it on the final
            // placeholder of the WHERE clause.
            stmt.setLong(index++, pk.getId());
            // The affected-row count is not checked, so an id that matches no row completes
            // without error.
            stmt.executeUpdate();
            System.currentTimeMillis();
            return;
        }
        catch(SQLException e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("SQLException: ")).append(e.getMessage()).toString(), e);
        }
        catch(Exception _e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("Exception: ")).append(_e.getMessage()).toString(), _e);
        }
        finally
        {
            ResourceManager.close(stmt);
            if(!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * Removes the row whose id equals pk's id; like update, it ignores the affected-row count, so
     * a missing row is not reported.
     */
    public void delete(RestoreSetPLPk pk)
        throws RestoreSetPLDaoException
    {
        System.currentTimeMillis();
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            stmt = conn.prepareStatement(SQL_DELETE);
            stmt.setLong(1, pk.getId());
            stmt.executeUpdate();
            System.currentTimeMillis();
            return;
        }
        catch(SQLException e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("SQLException: ")).append(e.getMessage()).toString(), e);
        }
        catch(Exception _e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("Exception: ")).append(_e.getMessage()).toString(), _e);
        }
        finally
        {
            ResourceManager.close(stmt);
            if(!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    public RestoreSetPL findByPrimaryKey(RestoreSetPLPk pk)
        throws RestoreSetPLDaoException
    {
        return findByPrimaryKey(pk.getId());
    }

    /**
     * Runs SQL_SELECT with an id filter through findByDynamicSelect and returns the first row, or
     * null when no row matches.
     */
    public RestoreSetPL findByPrimaryKey(long id)
        throws RestoreSetPLDaoException
    {
        RestoreSetPL ret[] = findByDynamicSelect((new StringBuilder(String.valueOf(SQL_SELECT))).append(" WHERE id = ?").toString(), new Object[] {
            new Long(id)
        });
        return ret.length != 0 ? ret[0] : null;
    }

    /**
     * Passes no parameters; the maxRows limit still applies, so a non-zero value truncates the
     * full table listing.
     */
    public RestoreSetPL[] findAll()
        throws RestoreSetPLDaoException
    {
        return findByDynamicSelect(SQL_SELECT, null);
    }

    /**
     * Advances the cursor by one row and returns null when the result set is already exhausted; it
     * does not close the result set.
     */
    protected RestoreSetPL fetchSingleResult(ResultSet rs)
        throws SQLException
    {
        if(rs.next())
        {
            RestoreSetPL dto = new RestoreSetPL();
            populateDto(dto, rs);
            return dto;
        } else
        {
            return null;
        }
    }

    /**
     * Returns an empty array, not null, when the query yields no rows, which lets callers such as
     * findByPrimaryKey test length directly.
     */
    protected RestoreSetPL[] fetchMultiResults(ResultSet rs)
        throws SQLException
    {
        Collection resultList = new ArrayList();
        while(rs.next())
        {
            RestoreSetPL dto = new RestoreSetPL();
            populateDto(dto, rs);
            resultList.add(dto);
        }

        RestoreSetPL ret[] = new RestoreSetPL[resultList.size()];
        resultList.toArray(ret);
        return ret;
    }

    /**
     * Reads each column by the positional constants, so the query must select columns in
     * SQL_SELECT's order; by standard JDBC behaviour a SQL NULL becomes 0 for the long columns and
     * false for the boolean column.
     */
    protected void populateDto(RestoreSetPL dto, ResultSet rs)
        throws SQLException
    {
        dto.setId(rs.getLong(COLUMN_ID));
        dto.setTimestamp(rs.getLong(COLUMN_TIMESTAMP));
        dto.setState(rs.getString(COLUMN_STATE));
        dto.setDestination(super.getBlobColumn(rs, COLUMN_DESTINATION));
        dto.setSearchText(rs.getString(COLUMN_SEARCH_TEXT));
        dto.setLocalMediaRestore(rs.getBoolean(COLUMN_LOCAL_MEDIA_RESTORE));
        dto.setLocalMediaPath(rs.getString(COLUMN_LOCAL_MEDIA_PATH));
    }

    /**
     * Executes the caller's SQL exactly as given, binding sqlParams to placeholders 1, 2, ... with
     * setObject; a null array means no parameters.
     */
    public RestoreSetPL[] findByDynamicSelect(String sql, Object sqlParams[])
        throws RestoreSetPLDaoException
    {
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            String SQL = sql;
            stmt = conn.prepareStatement(SQL);
            stmt.setMaxRows(maxRows);
            for(int i = 0; sqlParams != null && i < sqlParams.length; i++)
                stmt.setObject(i + 1, sqlParams[i]);

            rs = stmt.executeQuery();
            return fetchMultiResults(rs);
        }
        catch(SQLException e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("SQLException: ")).append(e.getMessage()).toString(), e);
        }
        catch(Exception _e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("Exception: ")).append(_e.getMessage()).toString(), _e);
        }
        finally
        {
            // The result set and statement are closed before the connection is considered, which
            // happens only when this method obtained it.
            ResourceManager.close(rs);
            ResourceManager.close(stmt);
            if(!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * Appends the caller's text after SQL_SELECT and " WHERE ", so sql holds only a condition; for
     * example "state=? AND timestamp>?" with two parameters selects matching rows from
     * restore_set.
     */
    public RestoreSetPL[] findByDynamicWhere(String sql, Object sqlParams[])
        throws RestoreSetPLDaoException
    {
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            String SQL = (new StringBuilder(String.valueOf(SQL_SELECT))).append(" WHERE ").append(sql).toString();
            stmt = conn.prepareStatement(SQL);
            stmt.setMaxRows(maxRows);
            for(int i = 0; sqlParams != null && i < sqlParams.length; i++)
                stmt.setObject(i + 1, sqlParams[i]);

            rs = stmt.executeQuery();
            return fetchMultiResults(rs);
        }
        catch(SQLException e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("SQLException: ")).append(e.getMessage()).toString(), e);
        }
        catch(Exception _e)
        {
            throw new RestoreSetPLDaoException((new StringBuilder("Exception: ")).append(_e.getMessage()).toString(), _e);
        }
        finally
        {
            ResourceManager.close(rs);
            ResourceManager.close(stmt);
            if(!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * Returns only the first row whose state equals the argument, or null when none does; the
     * query has no ORDER BY, so which row comes first is left to the database.
     */
    public RestoreSetPL findWhereState(String state)
        throws RestoreSetPLDaoException
    {
    	RestoreSetPL ret[] = findByDynamicSelect((new StringBuilder(String.valueOf(SQL_SELECT))).append(" WHERE state=?").toString(), new Object[] {
            state
        });
        return ret.length != 0 ? ret[0] : null;
    }
}

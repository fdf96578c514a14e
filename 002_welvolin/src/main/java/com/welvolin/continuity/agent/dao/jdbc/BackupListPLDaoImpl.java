/*
 * Maps rows of the backup_list table to BackupListPL objects and back over JDBC. Each operation
 * uses the connection given to the constructor if there is one. Otherwise it takes a connection
 * from ResourceManager and closes it in its finally block, so a supplied connection stays open and
 * belongs to the caller. insert and update build their SQL from only the fields the DTO reports as
 * modified. Every finder goes through findByDynamicSelect, which caps rows with maxRows and turns
 * each row into a DTO through fetchMultiResults and populateDto. Any SQLException or other
 * exception leaves as a BackupListPLDaoException that wraps the cause.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.BackupListPLDao;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPLPk;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPLDaoException;
import com.welvolin.continuity.client.common.util.SystemUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class implements the DAO for BackupListPL.
 */
public class BackupListPLDaoImpl extends AbstractDataAccessObject implements BackupListPLDao
{
    /**
     * This attribute maintains connection to DB.
     */
    protected Connection userConn;

    /** SQL to select record(s). */
    protected final String SQL_SELECT = "SELECT id, id_path, id_checkpoint, state, " +
        "version, parent_version, new_file, size, result_size, current_signature_hash, " +
        "previous_signature_hash, usns FROM " + getTableName();

    /** Variable maintains the maximum rows to be fetched. */
    private int maxRows;

    /** SQL to insert record(s). */
    protected final String SQL_INSERT = "INSERT INTO " + getTableName() +
        " ( id_path, id_checkpoint, state, version, parent_version, new_file, size, result_size, " +
        "current_signature_hash, previous_signature_hash, usns ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

    /** SQL to update record(s). */
    protected final String SQL_UPDATE = "UPDATE " + getTableName() +
        " SET id_path = ?, id_checkpoint = ?, state = ?, version = ?, parent_version = ?, new_file = ?," +
        " size = ?, result_size = ?, current_signature_hash = ?, previous_signature_hash = ?, " +
        "usns = ? WHERE id = ?";

    /** SQL to delete record(s). */
    protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

    /** Index of column ID. */
    protected static final int COLUMN_ID = 1;

    /** Index of column ID_PATH. */
    protected static final int COLUMN_ID_PATH = 2;

    /** Index of column ID_CHECKPOINT. */
    protected static final int COLUMN_ID_CHECKPOINT = 3;

    /** Index of column STATE. */
    protected static final int COLUMN_STATE = 4;

    /** Index of column VERSION. */
    protected static final int COLUMN_VERSION = 5;

    /** Index of column PARENT_VERSION. */
    protected static final int COLUMN_PARENT_VERSION = 6;

    /** Index of column NEW_FILE. */
    protected static final int COLUMN_NEW_FILE = 7;

    /** Index of column SIZE. */
    protected static final int COLUMN_SIZE = 8;

    /** Index of column RESULT_SIZE. */
    protected static final int COLUMN_RESULT_SIZE = 9;

    /** Index of column CURRENT_SIGNATURE_HASH. */
    protected static final int COLUMN_CURRENT_SIGNATURE_HASH = 10;

    /** Index of column PREVIOUS_SIGNATURE_HASH. */
    protected static final int COLUMN_PREVIOUS_SIGNATURE_HASH = 11;

    /** Index of column USNS. */
    protected static final int COLUMN_USNS = 12;

    /** Number of columns. */
    protected static final int NUMBER_OF_COLUMNS = 12;

    /** Index of primary-key column ID. */
    protected static final int PK_COLUMN_ID = 1;

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#insert(com.welvolin.continuity.agent.dao.dto.BackupListPL)
     */
    public BackupListPLPk insert( BackupListPL dto )
        throws BackupListPLDaoException
    {
        // Builds an INSERT that names only the columns whose modified flag is set on dto, in the
        // fixed order id_path through usns, and binds the values in that same order. It then
        // copies any generated key into dto before returning dto.createPk(). The id column is
        // never inserted here; its value comes back through the generated keys.
        long t1 = System.currentTimeMillis();
        // declare variables
        final boolean isConnSupplied = ( userConn != null );
        // Declared before the try so the finally block can reach them whatever point the try stops
        // at.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            //get the user-specified connection or get a connection from the ResourceManager
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();

            // construct the SQL statement
            final StringBuffer sql = new StringBuffer();
            // Example: with only idPath and state flagged, the column list becomes 'id_path,
            // state' and the placeholder loop below yields 'VALUES (?,?)'.
            sql.append( "INSERT INTO " + getTableName() + " (" );
            int modifiedCount = 0;
            if ( dto.isIdPathModified() )
            {
                // modifiedCount also decides separators: a comma goes before every column except
                // the first one appended, and the same pattern repeats for each field below.
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "id_path" );
                modifiedCount++;
            }

            if ( dto.isIdCheckpointModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "id_checkpoint" );
                modifiedCount++;
            }

            if ( dto.isStateModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "state" );
                modifiedCount++;
            }

            if ( dto.isVersionModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "version" );
                modifiedCount++;
            }

            if ( dto.isParentVersionModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "parent_version" );
                modifiedCount++;
            }

            if ( dto.isNewFileModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "new_file" );
                modifiedCount++;
            }

            if ( dto.isSizeModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "size" );
                modifiedCount++;
            }

            if ( dto.isResultSizeModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "result_size" );
                modifiedCount++;
            }

            if ( dto.isCurrentSignatureHashModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "current_signature_hash" );
                modifiedCount++;
            }

            if ( dto.isPreviousSignatureHashModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "previous_signature_hash" );
                modifiedCount++;
            }

            if ( dto.isUsnsModified() )
            {
                if ( modifiedCount > 0 )
                {
                    sql.append( ", " );
                }
                sql.append( "usns" );
                modifiedCount++;
            }

            // A DTO with no flags set would give an empty column list. The exception prevents
            // that, and because it is not an SQLException the generic handler below rethrows it as
            // a BackupListPLDaoException with the 'Exception: ' prefix.
            if ( modifiedCount == 0 )
            {
                throw new IllegalStateException( "Nothing to insert" );
            }

            sql.append( ") VALUES (" );
            // Emits one comma-separated placeholder per listed column, so the placeholder count
            // always equals modifiedCount.
            for ( int i=0; i<modifiedCount; i++ )
            {
                if ( i>0 )
                {
                    sql.append( "," );
                }
                sql.append( "?" );
            }
            sql.append( ")" );

            // RETURN_GENERATED_KEYS asks the driver to expose the id the database assigns, which
            // is read back after executeUpdate.
            stmt = conn.prepareStatement( sql.toString(), Statement.RETURN_GENERATED_KEYS );

            // Values must be bound under exactly the same flag checks and in the same order as the
            // column list above; reordering either block would put values into the wrong columns.
            // In the id_path/state example, idPath binds at 1 and state at 2.
            int index=1;
            if ( dto.isIdPathModified() )
            {
                stmt.setLong( index++, dto.getIdPath() );
            }

            if ( dto.isIdCheckpointModified() )
            {
                stmt.setLong( index++, dto.getIdCheckpoint() );
            }

            if ( dto.isStateModified() )
            {
                stmt.setInt( index++, dto.getState() );
            }

            if ( dto.isVersionModified() )
            {
                stmt.setInt( index++, dto.getVersion() );
            }

            if ( dto.isParentVersionModified() )
            {
                stmt.setInt( index++, dto.getParentVersion() );
            }

            if ( dto.isNewFileModified() )
            {
                stmt.setBoolean( index++, dto.isNewFile() );
            }

            if ( dto.isSizeModified() )
            {
                stmt.setLong( index++, dto.getSize() );
            }

            if ( dto.isResultSizeModified() )
            {
                stmt.setLong( index++, dto.getResultSize() );
            }

            if ( dto.isCurrentSignatureHashModified() )
            {
                stmt.setString( index++, dto.getCurrentSignatureHash() );
            }

            if ( dto.isPreviousSignatureHashModified() )
            {
                stmt.setString( index++, dto.getPreviousSignatureHash() );
            }

            if ( dto.isUsnsModified() )
            {
                // usns is written as the bytes from getUsnsBytes through the inherited
                // setBlobColumn; populateDto reverses this by deserializing the BLOB to long[].
                setBlobColumn( stmt, index++, dto.getUsnsBytes() );
            }

            stmt.executeUpdate();
            long t2 = System.currentTimeMillis();

            // retrieve values from auto-increment or sequence fields

            rs = stmt.getGeneratedKeys();
            // If the driver returns no key row, dto's id keeps its prior value and createPk is
            // built from that value.
            if ( rs != null && rs.next() )
            {
                dto.setId( rs.getLong( 1 ) );
            }

            return dto.createPk();
        }
        catch ( SQLException _e )
        {
            // Driver errors get the 'SQLException: ' prefix; anything else, including the
            // IllegalStateException above, falls to the next handler and gets 'Exception: '.
            throw new BackupListPLDaoException( "SQLException: " + _e.getMessage(), _e );
        }
        catch ( Exception _e )
        {
            throw new BackupListPLDaoException( "Exception: " + _e.getMessage(), _e );
        }
        finally
        {
            // The statement is always closed. The connection is closed only when it came from
            // ResourceManager, because a connection passed to the constructor belongs to the
            // caller.
            ResourceManager.close( stmt );
            if ( !isConnSupplied )
            {
                ResourceManager.close( conn );
            }
        }
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#update(com.welvolin.continuity.agent.dao.dto.BackupListPLPk, com.welvolin.continuity.agent.dao.dto.BackupListPL)
     */
    public void update( final BackupListPLPk pk, BackupListPL dto )
        throws BackupListPLDaoException
    {
        // Builds 'UPDATE backup_list SET ... WHERE id=?' from the modified flags, starting with id
        // itself. A changed dto id therefore rewrites the row's key while the WHERE clause still
        // targets the key from pk. Example: with state and size flagged, the SQL is 'UPDATE
        // backup_list SET state=?, size=? WHERE id=?', with state bound at 1, size at 2 and
        // pk.getId() at 3.
        long t1 = System.currentTimeMillis();
        // declare variables
        final boolean isConnSupplied = ( userConn != null );
        Connection conn = null;
        PreparedStatement stmt = null;

        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();

            // construct the SQL statement
            final StringBuffer sql = new StringBuffer();
            sql.append( "UPDATE " + getTableName() + " SET " );

            // Records whether any SET item has been written yet; it drives comma placement and the
            // early return below.
            boolean modified = false;
            if ( dto.isIdModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "id=?" );
                modified = true;
            }

            if ( dto.isIdPathModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "id_path=?" );
                modified = true;
            }

            if ( dto.isIdCheckpointModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "id_checkpoint=?" );
                modified = true;
            }

            if ( dto.isStateModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "state=?" );
                modified = true;
            }

            if ( dto.isVersionModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "version=?" );
                modified = true;
            }

            if ( dto.isParentVersionModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "parent_version=?" );
                modified = true;
            }

            if ( dto.isNewFileModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "new_file=?" );
                modified = true;
            }

            if ( dto.isSizeModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "size=?" );
                modified = true;
            }

            if ( dto.isResultSizeModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "result_size=?" );
                modified = true;
            }

            if ( dto.isCurrentSignatureHashModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "current_signature_hash=?" );
                modified = true;
            }

            if ( dto.isPreviousSignatureHashModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "previous_signature_hash=?" );
                modified = true;
            }

            if ( dto.isUsnsModified() )
            {
                if ( modified )
                {
                    sql.append( ", " );
                }
                sql.append( "usns=?" );
                modified = true;
            }

            // Appending the where clause
            if ( !modified )
            {
                // With nothing flagged, the method returns before any statement is prepared, so no
                // SQL runs; unlike insert this is not an error. The finally block still runs and
                // releases an owned connection.
                return;
            }

            sql.append( " WHERE id=?" );
            stmt = conn.prepareStatement( sql.toString() );

            // Binds in the same flag order as the SET list, id first, so each value lines up with
            // its placeholder.
            int index = 1;
            if ( dto.isIdModified() )
            {
                stmt.setLong( index++, dto.getId() );
            }

            if ( dto.isIdPathModified() )
            {
                stmt.setLong( index++, dto.getIdPath() );
            }

            if ( dto.isIdCheckpointModified() )
            {
                stmt.setLong( index++, dto.getIdCheckpoint() );
            }

            if ( dto.isStateModified() )
            {
                stmt.setInt( index++, dto.getState() );
            }

            if ( dto.isVersionModified() )
            {
                stmt.setInt( index++, dto.getVersion() );
            }

            if ( dto.isParentVersionModified() )
            {
                stmt.setInt( index++, dto.getParentVersion() );
            }

            if ( dto.isNewFileModified() )
            {
                stmt.setBoolean( index++, dto.isNewFile() );
            }

            if ( dto.isSizeModified() )
            {
                stmt.setLong( index++, dto.getSize() );
            }

            if ( dto.isResultSizeModified() )
            {
                stmt.setLong( index++, dto.getResultSize() );
            }

            if ( dto.isCurrentSignatureHashModified() )
            {
                stmt.setString( index++, dto.getCurrentSignatureHash() );
            }

            if ( dto.isPreviousSignatureHashModified() )
            {
                stmt.setString( index++, dto.getPreviousSignatureHash() );
            }

            if ( dto.isUsnsModified() )
            {
                setBlobColumn( stmt, index++, dto.getUsnsBytes() );
            }

            // index now equals the number of SET items plus one, which is the position of the
            // WHERE placeholder.
            stmt.setLong( index++, pk.getId() );

            // Update the values in database.
            stmt.executeUpdate();
            long t2 = System.currentTimeMillis();
        }
        catch ( SQLException _e )
        {
            throw new BackupListPLDaoException( "SQLException: " + _e.getMessage(), _e );
        }
        catch ( Exception _e )
        {
            throw new BackupListPLDaoException( "Exception: " + _e.getMessage(), _e );
        }
        finally
        {
            ResourceManager.close( stmt );
            if ( !isConnSupplied )
            {
                ResourceManager.close( conn );
            }
        }
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#delete(com.welvolin.continuity.agent.dao.dto.BackupListPLPk)
     */
    public void delete( final BackupListPLPk pk )
        throws BackupListPLDaoException
    {
        // Removes the row whose id equals pk.getId() using SQL_DELETE. A key that matches no row
        // completes without error because the affected-row count from executeUpdate is not
        // checked.
        long t1 = System.currentTimeMillis();
        // declare variables
        final boolean isConnSupplied = ( userConn != null );
        Connection conn = null;
        PreparedStatement stmt = null;

        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();

            stmt = conn.prepareStatement( SQL_DELETE );
            stmt.setLong( 1, pk.getId() );

            stmt.executeUpdate();
            long t2 = System.currentTimeMillis();
        }
        catch ( SQLException _e )
        {
            throw new BackupListPLDaoException( "SQLException: " + _e.getMessage(), _e );
        }
        catch ( Exception _e )
        {
            throw new BackupListPLDaoException( "Exception: " + _e.getMessage(), _e );
        }
        finally
        {
            ResourceManager.close( stmt );
            if ( !isConnSupplied )
            {
                ResourceManager.close( conn );
            }
        }
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findByPrimaryKey(BackupListPLPk pk)
     */
    public BackupListPL findByPrimaryKey( BackupListPLPk pk )
        throws BackupListPLDaoException
    {
        // Delegates to the id overload, so both forms share the same query and return null when
        // nothing matches.
        return findByPrimaryKey( pk.getId() );
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findByPrimaryKey(long id)
     */
    public BackupListPL findByPrimaryKey( long id )
        throws BackupListPLDaoException
    {

        // findByDynamicSelect returns an empty array rather than null when nothing matches; the
        // first element is taken, and null means no row.
        BackupListPL ret[] = findByDynamicSelect( SQL_SELECT + " WHERE id = ?", new Object[]{new Long(id)});
        return ret.length == 0 ? null : ret[0];
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findAll()
     */
    public BackupListPL[] findAll()
        throws BackupListPLDaoException
    {
        // A null parameter array skips binding in findByDynamicSelect; the result is still limited
        // by maxRows when that is above zero.
        return findByDynamicSelect(SQL_SELECT, null);
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findByPathID(long pathID)
     */
    public BackupListPL[] findByPathID( long pathID )
        throws BackupListPLDaoException
    {
        // Returns every row for the path in whatever order the database yields, since there is no
        // ORDER BY.
        return findByDynamicSelect(SQL_SELECT + " WHERE id_path = ?", new Object[]{new Long(pathID)});
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findWhereState(int state)
     */
    public BackupListPL[] findWhereState( int state )
        throws BackupListPLDaoException
    {
        return findByDynamicSelect(SQL_SELECT + " WHERE state = ?", new Object[]{new Integer(state)});
    }
    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findWhereCheckpointID(long checkpointID)
     */
    public BackupListPL[] findWhereCheckpointID( long checkpointID )
        throws BackupListPLDaoException
    {
        return findByDynamicSelect(SQL_SELECT + " WHERE id_checkpoint = ?",
                new Object[]{new Long(checkpointID)});
    }
    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findWhereCheckpointIDAndPathID(long checkpointID,long pathID)
     */
    public BackupListPL findWhereCheckpointIDAndPathID( long checkpointID, long pathID ) throws BackupListPLDaoException
    {
        // If several rows share the checkpoint and path, only the first one returned is kept, and
        // no ORDER BY decides which one that is.
        BackupListPL ret[] = findByDynamicSelect(SQL_SELECT + " WHERE id_checkpoint = ? AND id_path = ?",
                new Object[]{new Long(checkpointID), new Long(pathID)});
        return ret.length == 0 ? null : ret[0];
    }

    /**
     * Gets the newest record with the highest version for the given path.
     */
    public BackupListPL findLastVersionWherePathID(long pathID) throws BackupListPLDaoException {
        // The subquery finds the highest version for the path, and the outer query keeps the rows
        // at that version with the newest id first. The path id is bound twice because it appears
        // in both queries. Example: rows (id 4, version 2), (id 7, version 2) and (id 5, version
        // 1) give [7, 4], and 7 is returned.
        String sql="SELECT * FROM backup_list " +
                " WHERE id_path=? " +
                " AND version=(SELECT MAX(version) AS version FROM backup_list WHERE id_path=?) ORDER BY id DESC";
        // SELECT * is mapped by position in populateDto, so this relies on backup_list returning
        // its columns in the same order as SQL_SELECT's list.
        BackupListPL ret[] = findByDynamicSelect(sql, new Object[]{
            new Long(pathID),
            new Long(pathID)
        });
        return ret.length == 0 ? null : ret[0];
    }

    /**
     * Method 'BackupListPLDaoImpl'
     */
    public BackupListPLDaoImpl()
    {
    }
    /**
     * Method 'BackupListPLDaoImpl'
     *
     * @param userConn
     */
    public BackupListPLDaoImpl( final Connection userConn )
    {
        // When non-null, every call runs on this connection and no call closes it. With the
        // no-argument constructor it stays null, and each call opens and closes its own
        // connection.
        this.userConn = userConn;
    }

    /**
     * Sets the maximum rows for query.
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#setMaxRows
     */
    public void setMaxRows( int maxRows )
    {
        // Passed to Statement.setMaxRows before each select; the default of 0 means no limit under
        // JDBC.
        this.maxRows = maxRows;
    }

    /**
     * Gets the maximum rows for query.
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#getMaxRows
     */
    public int getMaxRows()
    {
        return maxRows;
    }

    /**
     * Gets the table name.
     */
    public String getTableName()
    {
        // The SQL constants and the statements built in insert and update use this name;
        // findLastVersionWherePathID spells out the same name directly.
        return "backup_list";
    }

    /**
     * Fecthes a single result from ResultSet.
     */
    protected BackupListPL fetchSingleResult( ResultSet rs )
        throws SQLException
    {
        // Advances the cursor at most once, so it maps only the next row, or returns null when no
        // row remains.
        if ( rs.next() )
        {
            BackupListPL dto = new BackupListPL();
            populateDto( dto, rs );
            return dto;
        }
        else
        {
            return null;
        }

    }

    /**
     * Fecthes multiple results from ResultSet.
     */
    protected BackupListPL[] fetchMultiResults( ResultSet rs )
        throws SQLException
    {
        // Collects all remaining rows in cursor order, then copies them into an array sized to the
        // count. An empty result therefore yields a zero-length array, never null.
        Collection resultList = new ArrayList();
        while ( rs.next() )
        {
            BackupListPL dto = new BackupListPL();
            populateDto( dto, rs );
            resultList.add( dto );
        }
        BackupListPL ret[] = new BackupListPL[ resultList.size() ];
        resultList.toArray( ret );
        return ret;
    }

    /**
     * Populates a DTO from ResultSet.
     */
    protected void populateDto( BackupListPL dto, ResultSet rs )
            throws SQLException {
        // Reads columns by position 1 to 12 in SQL_SELECT's order, so any query routed here must
        // return its columns in that order. Under JDBC, SQL NULLs in numeric or boolean columns
        // come back as 0 or false.
        dto.setId(rs.getLong(COLUMN_ID));
        dto.setIdPath(rs.getLong(COLUMN_ID_PATH));
        dto.setIdCheckpoint(rs.getLong(COLUMN_ID_CHECKPOINT));
        dto.setState(rs.getInt(COLUMN_STATE));
        dto.setVersion(rs.getInt(COLUMN_VERSION));
        dto.setParentVersion(rs.getInt(COLUMN_PARENT_VERSION));
        dto.setNewFile(rs.getBoolean(COLUMN_NEW_FILE));
        dto.setSize(rs.getLong(COLUMN_SIZE));
        dto.setResultSize(rs.getLong(COLUMN_RESULT_SIZE));
        dto.setCurrentSignatureHash(rs.getString(COLUMN_CURRENT_SIGNATURE_HASH));
        dto.setPreviousSignatureHash(rs.getString(COLUMN_PREVIOUS_SIGNATURE_HASH));
        // A null BLOB leaves usns unset. Otherwise the bytes are deserialized with
        // SystemUtil.getObjectForBytes and cast to long[], so a stored object of another type
        // raises a ClassCastException.
        byte usnsBytes[] = getBlobColumn(rs, COLUMN_USNS);
        if (usnsBytes != null) {
            // populateDto may only throw SQLException, so deserialization failures are wrapped as
            // one with the cause kept; callers then receive them as a BackupListPLDaoException.
            try {
                dto.setUsns((long[]) SystemUtil.getObjectForBytes(usnsBytes));
            } catch (IOException e) {
                throw new SQLException("Failed to get object for BLOB bytes", e);
            } catch (ClassNotFoundException e) {
                throw new SQLException("Failed to get object for BLOB bytes", e);
            }
        }
    }

    /**
     * Executes the given select statement with its parameters and fetches the results.
     */
    public BackupListPL[] findByDynamicSelect( String sql, Object[] sqlParams )
        throws BackupListPLDaoException
    {
        // declare variables
        final boolean isConnSupplied = ( userConn != null );
        // The caller supplies the whole statement, and sqlParams are bound by position through
        // setObject starting at 1. A null or empty sqlParams binds nothing.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get the user-specified connection or get a connection from the ResourceManager
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();

            // construct the SQL statement
            final String SQL = sql;

            // prepare statement
            stmt = conn.prepareStatement( SQL );
            // A maxRows of 0 leaves the result unlimited.
            stmt.setMaxRows( maxRows );

            for ( int i=0; sqlParams!=null && i<sqlParams.length; i++ )
            {
                stmt.setObject( i+1, sqlParams[i] );
            }

            rs = stmt.executeQuery();

            // fetch the results
            return fetchMultiResults( rs );
        }
        catch ( SQLException _e )
        {
            throw new BackupListPLDaoException( "SQLException: " + _e.getMessage(), _e );
        }
        catch ( Exception _e )
        {
            throw new BackupListPLDaoException( "Exception: " + _e.getMessage(), _e );
        }
        finally
        {
            // Closes in reverse order of creation: result set, statement, then the connection if
            // this call opened it.
            ResourceManager.close( rs );
            ResourceManager.close( stmt );
            if ( !isConnSupplied )
            {
                ResourceManager.close( conn );
            }
        }
    }

    /**
     * @see com.welvolin.continuity.agent.dao.dao.BackupListPLDao#findByDynamicWhere(java.lang.String, Object[] sqlParams)
     */
    public BackupListPL[] findByDynamicWhere( String sql, Object[] sqlParams )
        throws BackupListPLDaoException
    {
        // declare variables
        final boolean isConnSupplied = ( userConn != null );
        // Unlike findByDynamicSelect, only the condition is supplied; it is appended after
        // SQL_SELECT and ' WHERE '. Example: passing 'state = ?' with {new Integer(1)} runs
        // SQL_SELECT + ' WHERE state = ?' with 1 bound at index 1.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get the user-specified connection or get a connection from the ResourceManager
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();

            // construct the SQL statement
            final String SQL = SQL_SELECT + " WHERE " + sql;

            // prepare statement
            stmt = conn.prepareStatement( SQL );
            stmt.setMaxRows( maxRows );

            for ( int i=0; sqlParams!=null && i<sqlParams.length; i++ )
            {
                stmt.setObject( i+1, sqlParams[i] );
            }

            rs = stmt.executeQuery();

            // fetch the results
            return fetchMultiResults( rs );
        }
        catch ( SQLException _e )
        {
            throw new BackupListPLDaoException( "SQLException: " + _e.getMessage(), _e );
        }
        catch ( Exception _e )
        {
            throw new BackupListPLDaoException( "Exception: " + _e.getMessage(), _e );
        }
        finally
        {
            ResourceManager.close( rs );
            ResourceManager.close( stmt );
            if ( !isConnSupplied )
            {
                ResourceManager.close( conn );
            }
        }
    }

}

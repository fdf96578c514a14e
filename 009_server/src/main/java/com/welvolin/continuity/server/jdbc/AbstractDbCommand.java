package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * A base class for database commands that provides common helper methods and properties.
 */
public abstract class AbstractDbCommand implements DbCommand
{
    /**
     * The logger is named after the runtime subclass. Subclasses that declare their own static
     * `log` field hide this one inside their own code.
     */
    protected final Logger log = Logger.getLogger( getClass() );

    /**
     * Checks to see if a database table exists.
     *
     * @param metaData the meta data to check.
     * @param table the table for which to search.
     * @return <code>true</code> if the table exists in the database, <code>false</code>
     * @see DBUtils#doesTableExist(java.sql.DatabaseMetaData, String)
     */
    protected boolean doesTableExist( DatabaseMetaData metaData, String table )
    {
        return DBUtils.doesTableExist( metaData, table );
    }

    /**
     * Checks to see if a database table exists.
     *
     * @param conn the connection to check.
     * @param table the table for which to search.
     * @return <code>true</code> if the table exists in the database, <code>false</code>
     * @see DBUtils#doesTableExist(java.sql.Connection, String)
     */
    protected boolean doesTableExist( Connection conn, String table )
    {
        return DBUtils.doesTableExist( conn, table );
    }

    /**
     * Checks to see if a given column exists.
     * <p/>
     *
     * @param conn the connection to check.
     * @param table the table in which to search.
     * @param column the column for which to search.
     * @return <code>true</code> if the column exists within the database table, <code>false</code>
     * @see DBUtils#containsColumn(java.sql.Connection, String, String)
     */
    protected boolean doesColumnExist( Connection conn, String table, String column )
    {
        return DBUtils.containsColumn( conn, table, column );
    }

    /**
     * Checks to see if a given column exists.
     * <p/>
     *
     * @param metaData the metadata to check.
     * @param table the table in which to search.
     * @param column the column for which to search.
     * @return <code>true</code> if the column exists within the database table, <code>false</code>
     * @see DBUtils#containsColumn(java.sql.DatabaseMetaData, String, String)
     */
    protected boolean doesColumnExist( DatabaseMetaData metaData, String table, String column )
    {
        return DBUtils.containsColumn( metaData, table, column );
    }

    /**
     * Lists all tables in the given database.
     *
     * @param conn the connection to query.
     * @return a list of table names.  This may be an empty list.
     */
    protected List<String> listTables( Connection conn )
    {
        ResultSet rs = null;

        try
        {
            // Null catalog and schema patterns match every catalog and schema. "%" matches every
            // table name, and a null type array returns every table type the driver reports.
            rs = conn.getMetaData().getTables( null, null, "%", null );
            List<String> allTables = new LinkedList<String>();

            if ( rs != null )
            {
                while ( rs.next() )
                {
                    // Column 3 of a getTables result is TABLE_NAME, as JDBC defines it.
                    allTables.add( rs.getString( 3 ) );
                }
            }

            return allTables;
        }
        catch ( SQLException ex )
        {
            // Wrapped unchecked so callers need not declare SQLException; the finally block still
            // closes the result set.
            throw new RuntimeException( "Unable to list tables using metadata info", ex );
        }
        finally
        {
            DBUtils.close( rs );
        }
    }

    /**
     * Creates a simple jdbc template for the given connection.
     *
     * @param conn the connection for which to create the template.
     * @return a non-null, configured template.
     */
    protected SimpleJdbcTemplate getJdbcTemplate( Connection conn )
    {
        // Passing true suppresses close, so closing through the template's data source leaves the
        // given connection open. The caller keeps ownership of it.
        return new SimpleJdbcTemplate( new SingleConnectionDataSource( conn, true ) );
    }

    /**
     * Commons-collections predicate for filtering table-name lists such as the one listTables
     * returns. The match is exact and case-sensitive.
     */
    protected static final class TableNameEquals implements Predicate
    {
        private final String tableName;

        public TableNameEquals( String tableName )
        {
            this.tableName = tableName;
        }

        public boolean evaluate( Object input )
        {
            // Non-String input throws ClassCastException, and null input throws
            // NullPointerException.
            return ((String) input).equals( tableName );
        }
    }
}

package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FilecheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Filecheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FilecheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FilecheckpointsDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

/**
 * JDBC access to FILECHECKPOINTS. Each call runs on the caller's connection if one was given,
 * otherwise on a fresh ResourceManager connection closed when the call ends.
 */
public class FilecheckpointsDaoImpl  extends AbstractDataAccessObject 
			implements FilecheckpointsDao {
	
	/** 
	 * Connection supplied by the caller; when null, a connection is taken from the ResourceManager
	 */
	protected java.sql.Connection userConn;
	
	/* Default Constructor */
	public FilecheckpointsDaoImpl() { }

	/** 
	 * Use this constructor if a connection is available to be reused. 
	 * Warning: you must close the connection yourself!
	 * @param userConn user provided connection
	 */
	public FilecheckpointsDaoImpl( final Connection userConn ) {
		this.userConn = userConn;
	}

	/** 
	 * Get the name of the table that this data object maps to
	 * 
	 * @return the name of the table associated with this DataAccessObject
	 * 
	 */
	public String getTableName() { return "FILECHECKPOINTS"; } 
	
	
	/** 
	 * ID Load Column Index
	 * 
	 */
	protected static final int COLUMN_ID = 1;

	/** 
	 * CHECKPOINTID Load Column Index
	 * 
	 */
	protected static final int COLUMN_CHECKPOINTID = 2;

	/** 
	 * FILE Load Column Index
	 * 
	 */
	protected static final int COLUMN_FILE = 3;

	/** 
	 * VERSION Load Column Index
	 * 
	 */
	protected static final int COLUMN_VERSION = 4;

	/** 
	 * PARENT Load Column Index
	 * 
	 */
	protected static final int COLUMN_PARENT = 5;

	/** 
	 * FILESIZE Load Column Index
	 * 
	 */
	protected static final int COLUMN_FILESIZE = 6;

	/** 
	 * COMPRESSED Load Column Index
	 * 
	 */
	protected static final int COLUMN_COMPRESSED = 7;

	/** 
	 * DELETED Load Column Index
	 * 
	 */
	protected static final int COLUMN_DELETED = 8;

	/** 
	 * SIZE Load Column Index
	 * 
	 */
	protected static final int COLUMN_SIZE = 9;

	/** 
	 * SIGNATURE Load Column Index
	 * 
	 */
	protected static final int COLUMN_SIGNATURE = 10;

	/** 
	 * CREATEDDATE Load Column Index
	 * 
	 */
	protected static final int COLUMN_CREATEDDATE = 11;

	/** 
	 * MODIFIEDDATE Load Column Index
	 * 
	 */
	protected static final int COLUMN_MODFIEDDATE = 12;

	/** 
	 * Total number of columns used by loads
	 * 
	 */
	protected static final int NUMBER_OF_COLUMNS = 12;

	/** 
	 * ID index in DTO's getPrimaryKeyValues
	 * 
	 */
	protected static final int PK_COLUMN_ID = 1;

	/** 
	 * Returns the row that matches the given primary key, or null if there is none.
	 */
	public Filecheckpoints findByPrimaryKey( FilecheckpointsPk pk ) throws FilecheckpointsDaoException {
		// A null pk throws NullPointerException here, before any query runs.
		return findByPrimaryKey( pk.getId() );
	}


	/** 
	 * Returns all rows from the FileCheckpoints table that match the criteria ''.
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
	 */
	public Filecheckpoints[] findAll() throws FilecheckpointsDaoException {
		// The result is ordered by ID, and an empty table gives an empty array.
		return findByDynamicSelect( SQL_SELECT + " ORDER BY ID", null );
	}

	/** 
	 * Returns the row with the given ID.
	 *  
	 * @return  the found row, or null
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints findByPrimaryKey( int id ) throws FilecheckpointsDaoException {
		Filecheckpoints ret[] = findByDynamicSelect( SQL_SELECT + " WHERE ID = ?", new Object[] {  new Integer(id) } );
		// findByDynamicSelect never returns null, so an empty array is what signals "not found".
		return ret.length==0 ? null : ret[0];
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereIdEquals( int id ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE ID = ? ORDER BY ID", new Object[] {  new Integer(id) } );
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereCheckpointidEquals( int checkpointid ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE CHECKPOINTID = ? ORDER BY CHECKPOINTID", new Object[] {  new Integer(checkpointid) } );
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereFileEquals( int file ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE FILE = ? ORDER BY FILE", new Object[] {  new Integer(file) } );
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereVersionEquals( int version ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE VERSION = ? ORDER BY VERSION", new Object[] {  new Integer(version) } );
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereParentEquals( int parent ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE PARENT = ? ORDER BY PARENT", new Object[] {  new Integer(parent) } );
	}


	
	/** 
	 * Queries a single row in the FileCheckpoints table.  
	 * Read the underlying table to see where File and version match
	 * @return  FoundObject()
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints findFileVersionInfo( long file, int version ) throws FilecheckpointsDaoException {
		// With no ORDER BY, when more than one row matches only the first one the database returns
		// is kept.
		Filecheckpoints ret[] = findByDynamicSelect( SQL_SELECT + " WHERE File=? AND Version=?", new Object[] { new Long(file), new Integer(version)  } );
		return ret.length==0 ? null : ret[0];
	}

	/** 
	 * Finds a single row.
	 * You can query the SQL statement and parameter inputs in the WHERE clause.   
	 * @return  the found object
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints findByCheckPointAndFile( long checkpoint, long file ) throws FilecheckpointsDaoException {
		// Only the first matching row is returned. Which row that is depends on the database,
		// since no order is given.
		Filecheckpoints ret[] = findByDynamicSelect( SQL_SELECT + " WHERE CheckpointID=? and File=?", new Object[] { new Long(checkpoint), new Long(file)  } );
		return ret.length==0 ? null : ret[0];
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereFilesizeEquals( long filesize ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE FILESIZE = ? ORDER BY FILESIZE", new Object[] {  new Long(filesize) } );
	}

	/** 
	 * 
	 *  
	 * @return  all rows
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findWhereCompressedEquals( String compressed ) throws FilecheckpointsDaoException {
		return findByDynamicSelect( SQL_SELECT + " WHERE COMPRESSED = ? ORDER BY COMPRESSED", new Object[] {  compressed } );
	}

	/** 
	 * Retrive the record for a paer File and Version
	 * @param file
	 * @param version
	 * @return
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints findByFileAndVersion( long file, int version ) throws FilecheckpointsDaoException {
		// This runs the same query as findFileVersionInfo: the first match or null.
		Filecheckpoints ret[] = findByDynamicSelect( SQL_SELECT + " WHERE File=? AND Version=?", new Object[] { new Long(file), new Integer(version)  } );
		return ret.length==0 ? null : ret[0];
	}

	/** 
	 * Select all versions before the version specified present in the most recent 'checkpoint'
	 * @param version
	 * @return
	 * @throws FilecheckpointsDaoException
		 */
	public Filecheckpoints[] findAllVersions( int version ) throws FilecheckpointsDaoException {
		// Rows with PARENT=0 mark the start of a chain. The query returns that start and every
		// version after it, up to the given version. Example: versions 1(P0),2,3,4(P0),5,6 with
		// version=5 give MAX=4, so rows 4 and 5 come back. If there is no PARENT=0 row at or below
		// the version, the subquery is NULL and the result is empty.
		return findByDynamicSelect( SQL_SELECT + " WHERE VERSION <=? "
									+" AND VERSION>="
											+"(SELECT MAX(VERSION) " 
											+" FROM FileCheckpoints " 
											+" WHERE PARENT=0 AND VERSION<=?) "
									+" ORDER BY VERSION", new Object[] {  new Integer(version), new Integer(version) } );
	}


	/** 
	 * Inserts a new row in the FileCheckpoints table.
	 */
	public FilecheckpointsPk insert( Filecheckpoints dto ) throws FilecheckpointsDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		long t1 = System.currentTimeMillis();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			// RETURN_GENERATED_KEYS lets the ID assigned by the database be read back after the
			// insert.
			stmt = conn.prepareStatement( SQL_INSERT, Statement.RETURN_GENERATED_KEYS );
			
			// ID is not in SQL_INSERT, so binding starts at CHECKPOINTID. The setter order must
			// match the column list exactly.
			int index=1;
								
			// CHECKPOINTID - java.lang.Long
			stmt.setLong(index++, dto.getCheckpointid() );

								
			// FILE - java.lang.Long
			stmt.setLong(index++, dto.getFile() );

								
			// VERSION - java.lang.Integer
			stmt.setInt(index++, dto.getVersion() );

								
			// PARENT - java.lang.Integer
			stmt.setInt(index++, dto.getParent() );

								
			// FILESIZE - java.lang.Long
			stmt.setLong(index++, dto.getFilesize() );

								
			// COMPRESSED - java.lang.String
			stmt.setString(index++, dto.getCompressed() );

								
			// DELETED - java.lang.String
			stmt.setString(index++, dto.getDeleted() );

								
			// SIZE - java.lang.Long
			stmt.setLong(index++, dto.getSize() );

								
			// SIGNATURE - java.lang.String
			stmt.setString(index++, dto.getSignature() );

								
			// CREATEDDATE - java.sql.Timestamp
			stmt.setTimestamp(index++, dto.getCreatedDate() );

								
			// MODIFIEDDATE - java.sql.Timestamp
			stmt.setTimestamp(index++, dto.getModifiedDate() );

			
			stmt.executeUpdate();
			long t2 = System.currentTimeMillis();
			rs = stmt.getGeneratedKeys();
			
			// If the driver returns no key, dto keeps whatever ID it already had and the returned
			// pk uses that.
			if (rs != null && rs.next())
				dto.setId(rs.getInt(1));
			
			// dto is changed in place: its ID is set before the pk is built from it.
			return dto.createPk();
		}
		catch ( SQLException _e ) {
			throw new FilecheckpointsDaoException( "SQLException: " + _e.getMessage(), _e );
		}  
		catch ( Exception _e ) {
			throw new FilecheckpointsDaoException( "Exception: " + _e.getMessage(), _e );
		}
		finally {
			// Resources close in reverse order of opening: result set, then statement, then
			// connection if this call owns it.
			ResourceManager.close( rs );
			ResourceManager.close( stmt );
			if ( !isConnSupplied )
				ResourceManager.close( conn );
		}
	}


	
	/** 
	 * Updates a single row in the FileCheckpoints table.
	 */
	public void update( FilecheckpointsPk pk, Filecheckpoints dto ) throws FilecheckpointsDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		long t1 = System.currentTimeMillis();
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement( SQL_UPDATE );
			// Positions 1 to 11 follow the SET list of SQL_UPDATE, and position 12 is the WHERE
			// ID. The other fields keep their names, so if a column moves in SQL_UPDATE the
			// numbers here must move with it.
			stmt.setLong( 1, dto.getCheckpointid() );
			stmt.setLong( 2, dto.getFile() );
			stmt.setInt( 3, dto.getVersion() );
			stmt.setInt( 4, dto.getParent() );
			stmt.setLong( 5, dto.getFilesize() );
			stmt.setString( 6, dto.getCompressed() );
			stmt.setString( 7, dto.getDeleted() );
			stmt.setLong( 8, dto.getSize() );
			stmt.setString( 9, dto.getSignature() );
			stmt.setTimestamp( 10, dto.getCreatedDate() );
			stmt.setTimestamp( 11, dto.getModifiedDate() );
			stmt.setInt( 12, pk.getId() );
			// The update count is not checked, so a pk with no matching row changes nothing and
			// raises no error.
			stmt.executeUpdate();
			long t2 = System.currentTimeMillis();
		}
		catch ( SQLException _e ) {
			throw new FilecheckpointsDaoException( "SQLException: " + _e.getMessage(), _e );
		}  
		catch ( Exception _e ) {
			throw new FilecheckpointsDaoException( "Exception: " + _e.getMessage(), _e );
		}
		finally {
			ResourceManager.close( stmt );
			if ( !isConnSupplied )
				ResourceManager.close( conn );
		}
	}


	/** 
	 * Deletes a single row in the FileCheckpoints table.
	 */
	public void delete( FilecheckpointsPk pk ) throws FilecheckpointsDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		long t1 = System.currentTimeMillis();
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
				
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement( SQL_DELETE );
			stmt.setInt( 1, pk.getId() );
			// Deleting an ID that does not exist is silent, because the affected-row count is
			// discarded.
			stmt.executeUpdate();
			long t2 = System.currentTimeMillis();
		}
		catch ( SQLException _e ) {
			throw new FilecheckpointsDaoException( "SQLException: " + _e.getMessage(), _e );
		}  
		catch ( Exception _e ) {
			throw new FilecheckpointsDaoException( "Exception: " + _e.getMessage(), _e );
		}
		finally {
			ResourceManager.close( stmt );
			if ( !isConnSupplied )
				ResourceManager.close( conn );
		}
	}


	/** 
	 * Sets the value of bean according to the record pointed to by 'rs'.
	 */
	protected Filecheckpoints fetchSingleResult( ResultSet rs ) throws SQLException {
		// Reads only the row at the cursor's next position. Further rows are left unread.
		if ( rs.next() ) {
			Filecheckpoints dto = new Filecheckpoints();
			populateDto( dto, rs );
			return dto;
		}
		else {
			return null;
		}
	}


	/** 
	 * Sets the array of Filecheckpoints according the the record set.
	 */
	protected Filecheckpoints[] fetchMultiResults( ResultSet rs ) throws SQLException {
		// An empty result set gives a zero-length array, never null. The finders rely on this when
		// they test ret.length.
		Collection<Filecheckpoints> resultList = new ArrayList<Filecheckpoints>();
		while ( rs.next() ) {
			Filecheckpoints dto = new Filecheckpoints();
			populateDto( dto, rs );
			resultList.add( dto );
		}
		Filecheckpoints ret[] = new Filecheckpoints[resultList.size()];
		resultList.toArray( ret );
		return ret;
	}


	/** 
	 * Populates a DTO with data from a ResultSet.
	 */
	protected void populateDto( Filecheckpoints dto, ResultSet rs ) throws SQLException {
		// The indexes are positions in SQL_SELECT, not column names. Reordering SQL_SELECT means
		// updating the COLUMN_ constants too.
		dto.setId( rs.getInt( COLUMN_ID ) );
		dto.setCheckpointid( rs.getLong( COLUMN_CHECKPOINTID ) );
		dto.setFile( rs.getLong( COLUMN_FILE ) );
		dto.setVersion( rs.getInt( COLUMN_VERSION ) );
		dto.setParent( rs.getInt( COLUMN_PARENT ) );
		dto.setFilesize( rs.getLong( COLUMN_FILESIZE ) );
		dto.setCompressed( rs.getString( COLUMN_COMPRESSED ) );
		dto.setDeleted( rs.getString( COLUMN_DELETED ) );
		dto.setSize( rs.getLong( COLUMN_SIZE ) );
		dto.setSignature( rs.getString( COLUMN_SIGNATURE ) );
		dto.setCreatedDate( rs.getTimestamp( COLUMN_CREATEDDATE ) );
		dto.setModifiedDate( rs.getTimestamp( COLUMN_MODFIEDDATE ) );
	}


	/** 
	 * SELECT clause for all columns of the table.
	 */
	protected final String SQL_SELECT = "SELECT ID, CHECKPOINTID, FILE, VERSION, PARENT, FILESIZE, COMPRESSED, DELETED, SIZE, SIGNATURE, CREATEDDATE, MODIFIEDDATE FROM " + getTableName() + "";

	/** 
	 * Executes the given SELECT statement with the given parameters. 
	 *  
	 * @param sql the complete SQL statement
	 * @param sqlParams the SQL parameters, may be null
	 * @return  result set may contain 0, 1 or many rows
	 */
	public Filecheckpoints[] findByDynamicSelect( String sql, Object[] sqlParams ) throws FilecheckpointsDaoException {

		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
					
			// construct the SQL statement
			final String SQL = sql;

			// prepare statement
			stmt = conn.prepareStatement( SQL );

			// bind parameters
			for ( int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
				// Parameters are bound 1-based in array order. A null sqlParams binds nothing, so
				// the SQL must then have no placeholders.
				stmt.setObject( i+1, sqlParams[i] );
			}

			// fetch the results
			rs = stmt.executeQuery();
			// Rows are copied into the array before finally closes the result set and statement.
			return fetchMultiResults( rs );
		}
		catch ( SQLException _e ) {
			throw new FilecheckpointsDaoException( "SQLException: " + _e.getMessage(), _e );
		}  
		catch ( Exception _e ) {
			throw new FilecheckpointsDaoException( "Exception: " + _e.getMessage(), _e );
		}
		finally {
			ResourceManager.close( rs );
			ResourceManager.close( stmt );
			if ( !isConnSupplied )
				ResourceManager.close( conn );
		}
	}


	/** 
	 * Executes a query with a dynamic WHERE clause built from its parameters. 
	 */
	public Filecheckpoints[] findByDynamicWhere( String sql, Object[] sqlParams ) throws FilecheckpointsDaoException {

		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// Only sqlParams are bound. The sql argument is placed verbatim after WHERE and must
			// hold one ? per parameter.
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
					
			// construct the SQL statement
			final String SQL = SQL_SELECT + " WHERE " + sql;

			// prepare statement
			stmt = conn.prepareStatement( SQL );

			// bind parameters
			for ( int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
				// Binding here follows the same 1-based order as findByDynamicSelect.
				stmt.setObject( i+1, sqlParams[i] );
			}

			// fetch the results
			rs = stmt.executeQuery();
			// The rows are copied while rs is still open. They are returned once finally has
			// released the resources.
			return fetchMultiResults( rs );
		}
		catch ( SQLException _e ) {
			throw new FilecheckpointsDaoException( "SQLException: " + _e.getMessage(), _e );
		}  
		catch ( Exception _e ) {
			throw new FilecheckpointsDaoException( "Exception: " + _e.getMessage(), _e );
		}
		finally {
			ResourceManager.close( rs );
			ResourceManager.close( stmt );
			if ( !isConnSupplied )
				ResourceManager.close( conn );
		}
	}


	/** 
	 * Insert a single row in the FileCheckpoints table.
	 * Table Columns: 
	 * CHECKPOINTID -JDBC Type=BIGINT, Java type=java.lang.Long
	 * FILE -JDBC Type=BIGINT, Java type=java.lang.Long
	 * VERSION -JDBC Type=INTEGER, Java type=java.lang.Integer
	 * PARENT -JDBC Type=INTEGER, Java type=java.lang.Integer
	 * FILESIZE -JDBC Type=BIGINT, Java type=java.lang.Long
	 * COMPRESSED -JDBC Type=VARCHAR, Java type=java.lang.String
	 * DELETED -JDBC Type=VARCHAR, Java type=java.lang.String
	 * SIZE -JDBC Type=BIGINT, Java type=java.lang.Long
	 * SIGNATURE -JDBC Type=VARCHAR, Java type=java.lang.String
	 * CREATEDDATE -JDBC Type=TIMESTAMP, Java type=java.sql.Timestamp
	 * MODIFIEDDATE -JDBC Type=TIMESTAMP, Java type=java.sql.Timestamp
	 */
	 protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( CHECKPOINTID, FILE, VERSION, PARENT, FILESIZE, COMPRESSED, DELETED, SIZE, SIGNATURE, CREATEDDATE, MODIFIEDDATE ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
			 

	/** 
	 * Update all rows in the FileCheckpoints table that match the criteria of this DTO's PK. 
	 * Table Columns: 
	 * CHECKPOINTID -JDBC Type=BIGINT, Java type=java.lang.Long
	 * FILE -JDBC Type=BIGINT, Java type=java.lang.Long
	 * VERSION -JDBC Type=INTEGER, Java type=java.lang.Integer
	 * PARENT -JDBC Type=INTEGER, Java type=java.lang.Integer
	 * FILESIZE -JDBC Type=BIGINT, Java type=java.lang.Long
	 * COMPRESSED -JDBC Type=VARCHAR, Java type=java.lang.String
	 * DELETED -JDBC Type=VARCHAR, Java type=java.lang.String
	 * SIZE -JDBC Type=BIGINT, Java type=java.lang.Long
	 * SIGNATURE -JDBC Type=VARCHAR, Java type=java.lang.String
	 * CREATEDDATE -JDBC Type=TIMESTAMP, Java type=java.sql.Timestamp
	 * MODIFIEDDATE -JDBC Type=TIMESTAMP, Java type=java.sql.Timestamp
	 */
	 protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET CHECKPOINTID = ?, FILE = ?, VERSION = ?, PARENT = ?, FILESIZE = ?, COMPRESSED = ?, DELETED = ?, SIZE = ?, SIGNATURE = ?, CREATEDDATE = ?, MODIFIEDDATE = ? WHERE ID = ?";
			 

	/** 
	 * Deletes a single row in the FileCheckpoints table.
	 */
	 protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE ID = ?";
			 
	
	
	
}

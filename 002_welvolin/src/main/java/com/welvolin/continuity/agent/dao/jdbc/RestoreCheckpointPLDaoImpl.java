/*
 * Stores and reads rows of the restore_checkpoint table: an id, an id_restore_set and a timestamp,
 * with id and id_restore_set together forming the key. Each operation uses the connection passed
 * to the constructor if there is one; otherwise it borrows a connection from ResourceManager and
 * closes it in its finally block. Insert and update build their SQL from only the columns the DTO
 * marks as modified. The key lookups and findAll go through findByDynamicSelect, and
 * findByDynamicWhere prefixes the caller's condition with SQL_SELECT. Both turn rows into DTOs
 * through fetchMultiResults and populateDto, and every failure is rethrown as
 * RestoreCheckpointPLDaoException.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.RestoreCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreCheckpointPLDaoException;

import java.sql.SQLException;

/**
 * This class implements the RestoreCheckpointPLDao interface.
 * This class is a Data Access Object (DAO). It interfaces with db tables to
 * perform CRUD operations (Create, Read, Update, Delete).
 */
public class RestoreCheckpointPLDaoImpl extends AbstractDataAccessObject implements RestoreCheckpointPLDao {

	/**
	 * Holds the connection provided by the user
	 */
	protected java.sql.Connection userConn;
	
	/**
	 * SQL select statement for all columns of the restore_checkpoint table.
	 */
	protected final String SQL_SELECT = new StringBuilder("SELECT id, id_restore_set, timestamp FROM ").append(getTableName()).toString();
	
	/**
	 * Row limit passed to every query's setMaxRows; the default of 0 means no limit under JDBC.
	 */
	private int maxRows;


	@Override
	public RestoreCheckpointPLPk insert(RestoreCheckpointPL dto) throws RestoreCheckpointPLDaoException
	{	
		System.currentTimeMillis();
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;

		try {
			// A supplied connection is reused and left open in the finally block; a borrowed one
			// is closed there, so the caller owns any transaction on its own connection.
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();		
	
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("INSERT INTO ").append(getTableName()).append(" (").toString() );
	
		int modifiedCount = 0;
		// The column list holds only the modified fields, in the fixed order id, id_restore_set,
		// timestamp. For example, with only id_restore_set and timestamp set it becomes "INSERT
		// INTO restore_checkpoint (id_restore_set, timestamp) VALUES (?,?)".
		if( dto.isIdModified() ) {
			if (modifiedCount > 0) {
				sql.append(", ");
			}
			sql.append("id");
			modifiedCount++;
		}
	
		if( dto.isIdRestoreSetModified() ) {
			if (modifiedCount > 0) {
				sql.append(", ");
			}
			sql.append("id_restore_set");
			modifiedCount++;
		}
	
		if( dto.isTimestampModified() ) {
			if (modifiedCount > 0) {
				sql.append(", ");
			}
			sql.append("timestamp");
			modifiedCount++;
		}
	
		// This IllegalStateException is caught by the generic catch below and reaches the caller
		// wrapped in RestoreCheckpointPLDaoException.
		if (modifiedCount == 0) {
			throw new IllegalStateException("Nothing to insert");
		}
	
		sql.append(") VALUES (");
		for (int i = 0; i < modifiedCount; i++) {
			if (i > 0) {
				sql.append(",");
			}
			sql.append("?");
		}
		sql.append(")");
		stmt = conn.prepareStatement( sql.toString() );	
		// Parameters are bound from index 1 in the same flag order used for the column list, so
		// each value lines up with its placeholder.
		int index=1;
		if( dto.isIdModified() ) {
			stmt.setLong(index++, dto.getId());
		}
	
		if( dto.isIdRestoreSetModified() ) {
			stmt.setLong(index++, dto.getIdRestoreSet());
		}
	
		if( dto.isTimestampModified() ) {
			stmt.setLong(index++, dto.getTimestamp());
		}
	

		stmt.executeUpdate();
		System.currentTimeMillis();
		
		// The returned key is built from the DTO's own fields, not from keys generated by the
		// database.
		return dto.createPk();
		}
		catch (SQLException _e)
		{
			throw new RestoreCheckpointPLDaoException("SQLException: " + _e.getMessage(), _e);
		}
		catch (Exception _e)
		{
			throw new RestoreCheckpointPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}


	@Override
	public void update(RestoreCheckpointPLPk pk, RestoreCheckpointPL dto) throws RestoreCheckpointPLDaoException
	{	
		System.currentTimeMillis();
	
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();		
	
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("UPDATE ").append(getTableName()).append(" SET ").toString() );
	
		boolean modified=false;
	
		// As in insert, only modified fields go into SET. With only the timestamp modified, the
		// SQL is "UPDATE restore_checkpoint SET timestamp=? WHERE id=? AND id_restore_set=?", with
		// the timestamp at index 1 and the key at indexes 2 and 3.
		if( dto.isIdModified() ) {
			if (modified) {
				sql.append(", ");
			}
			sql.append("id=?");
			modified = true;
		}
	
		if( dto.isIdRestoreSetModified() ) {
			if (modified) {
				sql.append(", ");
			}
			sql.append("id_restore_set=?");
			modified = true;
		}
	
		if( dto.isTimestampModified() ) {
			if (modified) {
				sql.append(", ");
			}
			sql.append("timestamp=?");
			modified = true;
		}
	
		// This return is inside the try block, so the finally block still runs and releases a
		// borrowed connection.
		if (!modified) {
			// No modified columns => nothing to do here
			return;
		}
	
		// The WHERE clause takes the old key from pk, so the key columns themselves can be changed
		// through the DTO.
		sql.append(" WHERE id=? AND id_restore_set=?");
	
		stmt = conn.prepareStatement( sql.toString() );	
		int index=1;
		if( dto.isIdModified() ) {
			stmt.setLong(index++, dto.getId());
		}
	
		if( dto.isIdRestoreSetModified() ) {
			stmt.setLong(index++, dto.getIdRestoreSet());
		}
	
		if( dto.isTimestampModified() ) {
			stmt.setLong(index++, dto.getTimestamp());
		}
	

			// Primary Key
		stmt.setLong(index++, pk.getId());
		// The key values follow the SET values, continuing the same running index.
		stmt.setLong(index++, pk.getIdRestoreSet());

		stmt.executeUpdate();
		System.currentTimeMillis();
		
		}
		catch (SQLException _e)
		{
			throw new RestoreCheckpointPLDaoException("SQLException: " + _e.getMessage(), _e);
		}
		catch (Exception _e)
		{
			throw new RestoreCheckpointPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	@Override
	public void delete(RestoreCheckpointPLPk pk) throws RestoreCheckpointPLDaoException
	{
		System.currentTimeMillis();
		
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		try
		{		
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();		
			// Binds the two key parts in the order used by SQL_DELETE.
			stmt = conn.prepareStatement(SQL_DELETE);
			stmt.setLong( 1, pk.getId() );
			stmt.setLong( 2, pk.getIdRestoreSet() );
			stmt.executeUpdate();
			System.currentTimeMillis();
			
		} catch (SQLException _e) {
			throw new RestoreCheckpointPLDaoException("SQLException: " + _e.getMessage(), _e);
		} catch (Exception _e) {
			throw new RestoreCheckpointPLDaoException("Exception: " + _e.getMessage(), _e);
		} finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}


	@Override
	public RestoreCheckpointPL findByPrimaryKey(RestoreCheckpointPLPk pk) throws RestoreCheckpointPLDaoException
	{
		// Splits the composite key and delegates to the two-argument lookup.
		return findByPrimaryKey(pk.getId(), pk.getIdRestoreSet());
	}


	@Override
	public RestoreCheckpointPL findByPrimaryKey(long id, long idRestoreSet) throws RestoreCheckpointPLDaoException
	{
		// Returns the first matching row, or null when no row matches.
		RestoreCheckpointPL ret[] = findByDynamicSelect(SQL_SELECT + " WHERE id = ? AND id_restore_set = ?", new Object[] {  new Long(id), new Long(idRestoreSet) });
		return ret.length==0 ? null : ret[0];
	}
	
	@Override
	public RestoreCheckpointPL[] findAll() throws RestoreCheckpointPLDaoException
	{
		// Null parameters skip the binding loop in findByDynamicSelect.
		return findByDynamicSelect(SQL_SELECT, null);
	}
	
	@Override
	public RestoreCheckpointPL findWhereRestoreSet (long restoreSetID) throws RestoreCheckpointPLDaoException{
		
		// Several rows can share one id_restore_set, but only the first returned is kept. With no
		// ORDER BY, which row comes first is up to the database.
		RestoreCheckpointPL ret[]=findByDynamicSelect(SQL_SELECT +" WHERE id_restore_set=?", new Object[]{new Long(restoreSetID)});
		return ret.length==0?null:ret[0];
	}


	/**
	 * SQL insert statement for all columns of the restore_checkpoint table.
	 */
	protected final String SQL_INSERT = new StringBuilder("INSERT INTO ").append(getTableName()).append(" ( id, id_restore_set, timestamp ) VALUES ( ?, ?, ? )").toString();
	
	
	/**
	 * SQL update statement for all columns of the restore_checkpoint table, by primary key.
	 */
	protected final String SQL_UPDATE = new StringBuilder("UPDATE ").append(getTableName()).append(" SET id = ?, id_restore_set = ?, timestamp = ? WHERE id = ? AND id_restore_set = ?").toString();
	
	
	/**
	 * SQL delete statement for the restore_checkpoint table, by primary key.
	 */
	protected final String SQL_DELETE = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE id = ? AND id_restore_set = ?").toString();
	
	/** Index of column id */
	protected static final int COLUMN_ID = 1;
	
	/** Index of column id_restore_set */
	protected static final int COLUMN_ID_RESTORE_SET = 2;
	
	/** Index of column timestamp */
	protected static final int COLUMN_TIMESTAMP = 3;
	
	/** Total number of columns */
	protected static final int NUMBER_OF_COLUMNS = 3;
	
	/** Index of primary-key column id */
	protected static final int PK_COLUMN_ID = 1;
	
	/** Index of primary-key column id_restore_set */
	protected static final int PK_COLUMN_ID_RESTORE_SET = 2;
	
	/**
	 * Without a connection, each call borrows and closes its own connection from ResourceManager.
	 */
	public RestoreCheckpointPLDaoImpl() {
		
	}
	/**
	 * Every later operation runs on this connection, and none of them closes it.
	 */
	public RestoreCheckpointPLDaoImpl(java.sql.Connection userConn) {
		this.userConn = userConn;
	}
	
	/**
	 * Takes effect on queries made after this call.
	 */
	@Override
	public void setMaxRows(int maxRows) {
		this.maxRows=maxRows;
	}

	@Override
	public int getMaxRows() {
		return maxRows;
	}


	/**
	 * Called from the field initializers that build the SQL strings, so they pick up this table
	 * name when the object is built.
	 */
	public  String getTableName() {
		return "restore_checkpoint";
	}

	
	/**
	 * Fetches a single result from database
	 * @param ResultSet rs
	 * @return RestoreCheckpointPL dto
	 * @throws SQLException
	 */
	protected RestoreCheckpointPL fetchSingleResult( java.sql.ResultSet rs ) throws SQLException
	{
		// Reads at most one row, and returns null on an empty result.
		if( rs.next() ) {
			final RestoreCheckpointPL dto = new RestoreCheckpointPL();
			populateDto(dto,rs);
			return dto;
		}
		
		return null;
	}
	
	/**
	 * Fetches multiple results from database
	 * @param ResultSet rs
	 * @return RestoreCheckpointPL [] 
	 * @throws SQLException
	 */
	 protected    RestoreCheckpointPL[] fetchMultiResults( java.sql.ResultSet rs ) throws SQLException  {
		// Collects rows in the order the ResultSet returns them, then copies them to an array. An
		// empty result gives an empty array, never null.
		final java.util.Collection resultList = new java.util.ArrayList();
		
		while( rs.next() ) {
			final RestoreCheckpointPL dto = new RestoreCheckpointPL();
			populateDto(dto,rs);
			resultList.add( dto );
		}
		
		final RestoreCheckpointPL ret[] = new RestoreCheckpointPL[ resultList.size() ];
		resultList.toArray( ret );
		
		
		return ret;
	  }
	 
	 
	 /**
	  * Reads by column position (1, 2, 3), so any SQL whose rows reach here must select id,
	  * id_restore_set and timestamp in that order, as SQL_SELECT does.
	  */
	 protected void populateDto( RestoreCheckpointPL dto, java.sql.ResultSet rs ) throws SQLException {
		
			dto.setId( rs.getLong(COLUMN_ID) );
			dto.setIdRestoreSet( rs.getLong(COLUMN_ID_RESTORE_SET) );
			dto.setTimestamp( rs.getLong(COLUMN_TIMESTAMP) );
	    		    
	      }
	
		  
	/**
	 * Returns all rows from the restore_checkpoint table that match the specified arbitrary SQL statement
	 * @param SQL sql
	 * @param Object[] sqlParams
	 * @return RestoreCheckpointPL[] rows
	 * @throws RestoreCheckpointPLDaoException
	 */
	@Override
	public RestoreCheckpointPL[] findByDynamicSelect( String sql, Object[] sqlParams ) throws RestoreCheckpointPLDaoException
	{
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			
			// The caller's SQL is used as given; only the values in sqlParams are bound.
			final String SQL = sql;
			
			// prepare statement
			stmt = conn.prepareStatement( SQL );
			// Applies the current maxRows limit to this statement.
			stmt.setMaxRows( maxRows );
			
			// set the user-specified parameters
			for(int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
				// Binds parameters in array order from JDBC index 1, so the array must match the ?
				// placeholders in number and position.
				stmt.setObject( i+1, sqlParams[i] );
			}
			
			rs = stmt.executeQuery();
	
			// fetch the results
			return fetchMultiResults( rs );
		}
		catch (SQLException _e)
		{
			throw new RestoreCheckpointPLDaoException("SQLException: " + _e.getMessage(), _e);
		}
		catch (Exception _e)
		{
			throw new RestoreCheckpointPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			// Closes resources in reverse order of opening, and leaves a supplied connection open.
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}


	/**
	 * Returns all rows from the restore_checkpoint table that match the specified SQL where clause
	 * @param SQL sql
	 * @param Object[] sqlParams
	 * @return RestoreCheckpointPL[] rows
	 * @throws RestoreCheckpointPLDaoException
	 */
	@Override
	public RestoreCheckpointPL[] findByDynamicWhere( String sql, Object[] sqlParams ) throws RestoreCheckpointPLDaoException
	{
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			
			// The sql argument is a bare condition, such as "id_restore_set = ?", appended
			// verbatim after " WHERE ". Values should therefore go in sqlParams.
			final String SQL = new StringBuilder(SQL_SELECT).append(" WHERE ").append(sql).toString();
			
			// prepare statement
			stmt = conn.prepareStatement( SQL );
			// Applies the same row limit as findByDynamicSelect.
			stmt.setMaxRows( maxRows );

			
			// set the user-specified parameters
			for(int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
				// Binds from JDBC index 1 in array order, and skips binding entirely when
				// sqlParams is null.
				stmt.setObject( i+1, sqlParams [i] );
			}
			rs = stmt.executeQuery();
	
			// fetch the results
			return fetchMultiResults( rs );
		}

		catch (SQLException _e)
		{
			throw new RestoreCheckpointPLDaoException("SQLException: " + _e.getMessage(), _e);
		}
		catch (Exception _e)
		{
			throw new RestoreCheckpointPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			// Closes in the same order as findByDynamicSelect, and closes only a borrowed
			// connection.
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}


	
}

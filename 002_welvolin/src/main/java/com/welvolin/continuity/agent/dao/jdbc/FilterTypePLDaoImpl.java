package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.FilterTypePLDao;
import com.welvolin.continuity.agent.dao.dto.FilterTypePL;
import com.welvolin.continuity.agent.dao.dto.FilterTypePLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterTypePLDaoException;

import java.sql.SQLException;

/**
 *	This class implements the DAO interface FilterTypePLDao.
 */
 
 
public class FilterTypePLDaoImpl extends AbstractDataAccessObject implements FilterTypePLDao
{
	

	/**
	 * The user Connection, which if not null, is used instead of
	 * retrieving a connection from the static ResourceManager.
	 */
	protected java.sql.Connection userConn;
	/**
	 * Built from getTableName() while the object is being constructed, so the table name is fixed
	 * per instance. The select list order must match COLUMN_ID and COLUMN_CLASSNAME.
	 */
	protected final String SQL_SELECT = new StringBuilder( "SELECT id, classname FROM " ).append(getTableName()).toString();

	
	
	/**
	 * The number of rows returned by the findWhere... type methods.
	 */
	private int maxRows;
	protected final String SQL_INSERT = new StringBuilder( "INSERT INTO " ).append(getTableName()).append( " ( classname ) VALUES ( ? )" ).toString();
	protected final String SQL_UPDATE = new StringBuilder( "UPDATE " ).append(getTableName()).append( " SET classname = ? WHERE id = ?" ).toString();
	protected final String SQL_DELETE = new StringBuilder( "DELETE FROM " ).append(getTableName()).append( " WHERE id = ?" ).toString();
	/**
	 * These are one-based positions in the SQL_SELECT column list, and populateDto reads by
	 * position. Reordering the select list means changing these too.
	 */
	protected static final int COLUMN_ID = 1;
	protected static final int COLUMN_CLASSNAME = 2;
	// number of columns that will be returned in the result set
	protected static final int NUMBER_OF_COLUMNS = 2;
	/**
	 * First column of the getGeneratedKeys result, read as the new id.
	 */
	protected static final int PK_COLUMN_ID = 1;
	
	/** 
	 * @inheritDoc
	 */
	public FilterTypePLPk insert(FilterTypePL dto) throws FilterTypePLDaoException
	{
		long t1 = System.currentTimeMillis();
			// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		
		try {
			// A connection given to the constructor is used as is and never closed here. Only a
			// connection taken from ResourceManager is released in the finally block.
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			// construct the SQL statement
			final StringBuffer sql = new StringBuffer();
			sql.append( new StringBuilder("INSERT INTO ").append(getTableName()).append( " (").toString() );
			// Only fields flagged as modified go into the column list, and id never does, so the
			// database supplies it. Example: with classname modified the statement is "INSERT INTO
			// filter_type (classname) VALUES (?)".
			int modifiedCount = 0;
			if ( dto.isClassnameModified() ) {
				if ( modifiedCount > 0) {
					sql.append( ", " );
				}
				sql.append("classname");
				modifiedCount++;
			}

			// An insert with no modified field is refused. The IllegalStateException is caught
			// below and rethrown as a FilterTypePLDaoException.
			if ( modifiedCount == 0) {
				throw new IllegalStateException("Nothing to insert");
			}
			sql.append( ") VALUES (");
			
			for(int i = 0; i < modifiedCount; i++) {
				if ( i > 0) {
					sql.append( "," );
				}
				sql.append( "?" );
			}
			sql.append( ")" );



			// prepare statement
			stmt = conn.prepareStatement( sql.toString(), java.sql.Statement.RETURN_GENERATED_KEYS);
			// Values are bound in the same order the columns were appended, starting at parameter
			// 1.
			int index=1;

			if ( dto.isClassnameModified() ) {
				stmt.setString( index++, dto.getClassname() );
			}


		
			// execute statement
			stmt.executeUpdate();
			long t2 = System.currentTimeMillis();

			// If the driver returns no key row, the dto keeps the id it already had.
			rs = stmt.getGeneratedKeys();
			if(rs != null && rs.next()) {
				dto.setId(rs.getLong(PK_COLUMN_ID));
			}
			
			return dto.createPk();			
		}
		catch (SQLException e) {
			// general exception handling for PreparedStatement or Connection
			throw new FilterTypePLDaoException( new StringBuilder( "SQLException: " ).append( e.getMessage() ).toString(), e );
		}
		catch (Exception e) {
			// Runtime exceptions, such as one from a null dto, are wrapped as well, so callers
			// only ever see FilterTypePLDaoException.
			throw new FilterTypePLDaoException( new StringBuilder( "Exception: " ).append( e.getMessage() ).toString(), e );
		} 
		finally {
			ResourceManager.close( stmt );
			if (!isConnSupplied) {
				ResourceManager.close( conn );
			}
		}
		// end try-catch-finally
		
	}

	/**
	 * @inheritDoc
	 */
	public void update(FilterTypePLPk pk, FilterTypePL dto) throws FilterTypePLDaoException
	{		
		long t1 = System.currentTimeMillis();
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			// construct the SQL statement
			final StringBuffer sql = new StringBuffer();
			sql.append( new StringBuilder("UPDATE ").append(getTableName()).append( " SET ").toString() );

			// Only modified fields are set, and id itself can be changed. The row is found by the
			// key passed in, not by the dto's id. Example: with both flags set the statement is
			// "UPDATE filter_type SET id=?, classname=? WHERE id=?", and pk's id fills the third
			// slot.
			boolean modified=false;	
			if ( dto.isIdModified() ) {
				if ( modified ) sql.append( ", " );
				sql.append( "id=?" );
				modified=true;
			}
			if ( dto.isClassnameModified() ) {
				if ( modified ) sql.append( ", " );
				sql.append( "classname=?" );
				modified=true;
			}

		
			// if no fields to update, no need to execute an update statement.
			if(!modified) {
				// Returning here still runs the finally block, so a connection taken from
				// ResourceManager is released even though no statement was prepared.
				return;
			}

			sql.append( " WHERE id=?" );

 
			// prepare statement
			stmt = conn.prepareStatement( sql.toString() );

			

			int index=1;

			if ( dto.isIdModified() ) {
				stmt.setLong( index++, dto.getId() );
			}
			if ( dto.isClassnameModified() ) {
				stmt.setString( index++, dto.getClassname() );
			}

			// The WHERE placeholder always comes last, so its index is one past the modified
			// fields.
			stmt.setLong( index++, pk.getId() );


		
			// execute statement
			int rows = stmt.executeUpdate();
			long t2 = System.currentTimeMillis();
			
		}
		catch (SQLException e) {
			// general exception handling for PreparedStatement or Connection
			throw new FilterTypePLDaoException(new StringBuilder("SQLException: ").append(e.getMessage()).toString(), e);		
		}
		catch (Exception e) {
			throw new FilterTypePLDaoException(new StringBuilder("Exception: ").append(e.getMessage()).toString(),e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
		// end try-catch-finally
	}

	/**
	 * @inheritDoc
	 */
	public void delete(FilterTypePLPk pk) throws FilterTypePLDaoException
	{
		long t1 = System.currentTimeMillis();

		//declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();		
			stmt = conn.prepareStatement( SQL_DELETE );
			stmt.setLong( 1, pk.getId() );

			// execute statement
			
			stmt.executeUpdate();
			long t2 = System.currentTimeMillis();
			
		}
		
		catch (SQLException e) {
			// general exception handling for PreparedStatement or Connection
			throw new FilterTypePLDaoException( new StringBuilder("SQLException: ").append( e.getMessage() ).toString(), e );	
		}

		catch (Exception e) {
			throw new FilterTypePLDaoException(new StringBuilder( "Exception: " ).append(e.getMessage()).toString(), e);
		} 
		finally {

			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}

	}

	/**
	 * @inheritDoc
	 */
	public FilterTypePL findByPrimaryKey(FilterTypePLPk pk) throws FilterTypePLDaoException
	{
		return findByPrimaryKey( pk.getId() );
	}	

	
	/**
	 * @inheritDoc
	 */
	public FilterTypePL findByPrimaryKey(long id) throws FilterTypePLDaoException
	{
		// Returns null when no row has this id, otherwise the first row read.
		FilterTypePL ret[] = findByDynamicSelect( new StringBuilder(SQL_SELECT).append(" WHERE id = ?").toString(), new Object[] { new Long(id) });
		return ret.length==0 ? null : ret[0];
	}


	
	/**
	 * @inheritDoc
	 */
	public FilterTypePL[] findAll() throws FilterTypePLDaoException
	{
		return findByDynamicSelect( SQL_SELECT, null );
	}

	
	/**
	 * @inheritDoc
	 */
	public FilterTypePL findByClassname(String classname ) throws FilterTypePLDaoException
	{
		// If several rows share the classname, only the first is returned. With no ORDER BY, which
		// row comes first is not fixed.
		FilterTypePL ret[] = findByDynamicSelect( new StringBuilder(SQL_SELECT).append(" WHERE classname=?").toString(), new Object[] { classname });
		return ret.length==0 ? null : ret[0];
	}




	/**
	 * Method 'FilterTypePLDaoImpl'
	 *
	 */
	public FilterTypePLDaoImpl () {
		super();
	}


	/**
	 * Constructor that takes in a Connection.
	 *
	 * @param conn the Connection to use. This stmt will lock the passed connection, and not
	 *	free it upon completion of stmt.
	 */
	public FilterTypePLDaoImpl (final java.sql.Connection conn) {
		super();
		// The connection is kept for every later call and is never closed by this object. Passing
		// null makes each call fetch its own connection from ResourceManager.
		userConn = conn;
	}


	/**
	 * Sets the maximum number of rows to be returned by the findWhere... type methods.
	 *
	 * @param maxRows the maximum number of rows to be returned by the findWhere... type methods.
	 *
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}


	/**
	 * Gets the maximum number of rows to be returned by the findWhere... type methods.
	 *
	 * @return the maximum number of rows to be returned by the findWhere... type methods.
	 *
	 */
	public int getMaxRows() {
		return maxRows;
	}


	/**
	 * Gets the name of the table associated with this DAO.
	 *
	 * @return the name of the table associated with this DAO.
	 *
	 */
	public String getTableName() {
		return "filter_type";
	}
	

	/**
	 * Returns a fully populated dto bean from one record of the specified result set.
	 *
	 * @param rs the result set to be fetched.
	 *
	 * @return the populated dto bean.
	 *
	 */
	protected FilterTypePL fetchSingleResult(java.sql.ResultSet rs) throws java.sql.SQLException {
		FilterTypePL dto;
		
		// Reads at most one row and returns null when the result set has no further row.
		if (rs.next()) {
			dto = new FilterTypePL();
			populateDto( dto, rs );
		}
		else {
			dto = null;
		}

		return dto;
	}
	
	
	/**
	 * Returns an array of fully populated dto beans from the specified result set.
	 *
	 * @param rs the result set to be fetched.
	 *
	 * @return the populated dto beans.
	 *
	 */
	protected FilterTypePL[] fetchMultiResults(java.sql.ResultSet rs) throws java.sql.SQLException {
		java.util.Collection resultList = new java.util.ArrayList();
		
		while (rs.next()) {
			FilterTypePL dto = new FilterTypePL();
			populateDto( dto, rs );
			resultList.add( dto );
		}

		FilterTypePL ret[] = new FilterTypePL[ resultList.size() ];
		resultList.toArray( ret );
		return ret;
	}
		

	/**
	 * Populates a dto bean with the current record of the result set.
	 *
	 * @param dto the dto bean to populate
	 * @param rs the result set to be fetched.
	 *
	 */
	protected void populateDto(FilterTypePL dto, java.sql.ResultSet rs) throws java.sql.SQLException {
		dto.setId( rs.getLong( COLUMN_ID ) );
		dto.setClassname( rs.getString( COLUMN_CLASSNAME ) );
	}
	

	

	/**
	 * @inheritDoc
	 */
	public FilterTypePL[] findByDynamicSelect(String sql, Object[] sqlParams) throws FilterTypePLDaoException
	{
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
		
			// construct the SQL statement
			final String SQL = sql;

			// prepare statement
			stmt = conn.prepareStatement( SQL );
			// The default of 0 for this field places no limit on the rows returned.
			stmt.setMaxRows( maxRows );

			// bind parameters
			for (int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
				// Parameters are bound by position in array order, starting at 1. A null array
				// binds nothing.
				stmt.setObject( i+1, sqlParams[i] );
			}

			// fetch the results
			rs = stmt.executeQuery();

			return fetchMultiResults(rs);
		}
		catch (SQLException e) {
			throw new FilterTypePLDaoException(new StringBuilder("SQLException: ").append(e.getMessage()).toString(), e);
		}
		catch (Exception e) {
			throw new FilterTypePLDaoException(new StringBuilder("Exception: ").append(e.getMessage()).toString(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
		// end try-catch-finally
	}
	
	
	/**
	 * @inheritDoc
	 */
	public FilterTypePL[] findByDynamicWhere(String sql, Object[] sqlParams) throws FilterTypePLDaoException
	{
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;

		try {
			// The sql argument is appended after " WHERE ", so callers pass only the condition.
			// Its placeholders are bound from sqlParams in order.
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
		
			// construct the SQL statement
			final String SQL = new StringBuilder(SQL_SELECT).append(" WHERE ").append(sql).toString();

			// prepare statement
			stmt = conn.prepareStatement( SQL );
			stmt.setMaxRows( maxRows );

			// bind parameters
			for (int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
				stmt.setObject( i+1, sqlParams[i] );
			}

			// fetch the results
			rs = stmt.executeQuery();
			
			return fetchMultiResults(rs);
		}
		catch (SQLException e) {
			throw new FilterTypePLDaoException(new StringBuilder("SQLException: ").append(e.getMessage()).toString(), e);
		}
		catch (Exception e) {
			throw new FilterTypePLDaoException(new StringBuilder("Exception: ").append(e.getMessage()).toString(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
		// end try-catch-finally
	}

	
}

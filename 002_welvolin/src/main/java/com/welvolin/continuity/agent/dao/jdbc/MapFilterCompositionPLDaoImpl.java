package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.MapFilterCompositionPLDao;
import com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapFilterCompositionPLDaoException;

import java.sql.SQLException;

/**
 *	This class implements the DAO interface MapFilterCompositionPLDao.
 */
 
 
public class MapFilterCompositionPLDaoImpl extends AbstractDataAccessObject implements MapFilterCompositionPLDao
{
	

	/**
	 * The user Connection, which if not null, is used instead of
	 * retrieving a connection from the static ResourceManager.
	 */
	protected java.sql.Connection userConn;
	/**
	 * Built from getTableName() while the object is being constructed. The select list order must
	 * match the COLUMN_ constants below.
	 */
	protected final String SQL_SELECT = new StringBuilder( "SELECT id, id_filter, id_filter_composition FROM " ).append(getTableName()).toString();

	
	
	/**
	 * The number of rows returned by the findWhere... type methods.
	 */
	private int maxRows;
	protected final String SQL_INSERT = new StringBuilder( "INSERT INTO " ).append(getTableName()).append( " ( id_filter, id_filter_composition ) VALUES ( ?, ? )" ).toString();
	protected final String SQL_UPDATE = new StringBuilder( "UPDATE " ).append(getTableName()).append( " SET id_filter = ?, id_filter_composition = ? WHERE id = ?" ).toString();
	protected final String SQL_DELETE = new StringBuilder( "DELETE FROM " ).append(getTableName()).append( " WHERE id = ?" ).toString();
	/**
	 * These are one-based positions in the SQL_SELECT column list, read by populateDto. Reordering
	 * the select list means changing these too.
	 */
	protected static final int COLUMN_ID = 1;
	protected static final int COLUMN_ID_FILTER = 2;
	protected static final int COLUMN_ID_FILTER_COMPOSITION = 3;
	// number of columns that will be returned in the result set
	protected static final int NUMBER_OF_COLUMNS = 3;
	/**
	 * First column of the getGeneratedKeys result, read as the new id.
	 */
	protected static final int PK_COLUMN_ID = 1;
	
	/** 
	 * @inheritDoc
	 */
	public MapFilterCompositionPLPk insert(MapFilterCompositionPL dto) throws MapFilterCompositionPLDaoException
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
			// Only fields flagged as modified go into the column list, and id never does. Example:
			// with both flags set the statement is "INSERT INTO map_filter_composition (id_filter,
			// id_filter_composition) VALUES (?,?)". With only id_filter_composition set, it has
			// one column and one placeholder.
			int modifiedCount = 0;
			if ( dto.isIdFilterModified() ) {
				if ( modifiedCount > 0) {
					sql.append( ", " );
				}
				sql.append("id_filter");
				modifiedCount++;
			}
			if ( dto.isIdFilterCompositionModified() ) {
				if ( modifiedCount > 0) {
					sql.append( ", " );
				}
				sql.append("id_filter_composition");
				modifiedCount++;
			}

			// An insert with no modified field is refused. The IllegalStateException is caught
			// below and rethrown as a MapFilterCompositionPLDaoException.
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

			if ( dto.isIdFilterModified() ) {
				stmt.setLong( index++, dto.getIdFilter() );
			}
			if ( dto.isIdFilterCompositionModified() ) {
				stmt.setLong( index++, dto.getIdFilterComposition() );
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
			throw new MapFilterCompositionPLDaoException( new StringBuilder( "SQLException: " ).append( e.getMessage() ).toString(), e );
		}
		catch (Exception e) {
			// Runtime exceptions, such as one from a null dto, are wrapped as well, so callers
			// only ever see MapFilterCompositionPLDaoException.
			throw new MapFilterCompositionPLDaoException( new StringBuilder( "Exception: " ).append( e.getMessage() ).toString(), e );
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
	public void update(MapFilterCompositionPLPk pk, MapFilterCompositionPL dto) throws MapFilterCompositionPLDaoException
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
			// key passed in, not by the dto's id. Example: with id and id_filter_composition
			// modified the statement is "UPDATE map_filter_composition SET id=?,
			// id_filter_composition=? WHERE id=?", and pk's id fills the third slot.
			boolean modified=false;	
			if ( dto.isIdModified() ) {
				if ( modified ) sql.append( ", " );
				sql.append( "id=?" );
				modified=true;
			}
			if ( dto.isIdFilterModified() ) {
				if ( modified ) sql.append( ", " );
				sql.append( "id_filter=?" );
				modified=true;
			}
			if ( dto.isIdFilterCompositionModified() ) {
				if ( modified ) sql.append( ", " );
				sql.append( "id_filter_composition=?" );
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
			if ( dto.isIdFilterModified() ) {
				stmt.setLong( index++, dto.getIdFilter() );
			}
			if ( dto.isIdFilterCompositionModified() ) {
				stmt.setLong( index++, dto.getIdFilterComposition() );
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
			throw new MapFilterCompositionPLDaoException(new StringBuilder("SQLException: ").append(e.getMessage()).toString(), e);		
		}
		catch (Exception e) {
			throw new MapFilterCompositionPLDaoException(new StringBuilder("Exception: ").append(e.getMessage()).toString(),e);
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
	public void delete(MapFilterCompositionPLPk pk) throws MapFilterCompositionPLDaoException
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
			throw new MapFilterCompositionPLDaoException( new StringBuilder("SQLException: ").append( e.getMessage() ).toString(), e );	
		}

		catch (Exception e) {
			throw new MapFilterCompositionPLDaoException(new StringBuilder( "Exception: " ).append(e.getMessage()).toString(), e);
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
	public MapFilterCompositionPL findByPrimaryKey(MapFilterCompositionPLPk pk) throws MapFilterCompositionPLDaoException
	{
		return findByPrimaryKey( pk.getId() );
	}	

	
	/**
	 * @inheritDoc
	 */
	public MapFilterCompositionPL findByPrimaryKey(long id) throws MapFilterCompositionPLDaoException
	{
		// Returns null when no row has this id, otherwise the first row read.
		MapFilterCompositionPL ret[] = findByDynamicSelect( new StringBuilder(SQL_SELECT).append(" WHERE id = ?").toString(), new Object[] { new Long(id) });
		return ret.length==0 ? null : ret[0];
	}


	
	/**
	 * @inheritDoc
	 */
	public MapFilterCompositionPL[] findAll() throws MapFilterCompositionPLDaoException
	{
		return findByDynamicSelect( SQL_SELECT, null );
	}

	
	/**
	 * @inheritDoc
	 */
	public MapFilterCompositionPL[] findWhereFilterID(long filterID) throws MapFilterCompositionPLDaoException
	{
		// Returns every row for this filter, or an empty array when there are none. When maxRows
		// is above zero, the count is capped at that value.
		return findByDynamicSelect( new StringBuilder(SQL_SELECT).append(" WHERE id_filter = ?").toString(), new Object[] { new Long(filterID) });
	}

	
	/**
	 * @inheritDoc
	 */
	public MapFilterCompositionPL findWhereFilterIDAndCompositionID(long filterID, long filterCompositionID) throws MapFilterCompositionPLDaoException
	{
		// Returns null when no row holds this pair. If several do, only the first is returned, and
		// with no ORDER BY which row that is is not fixed.
		MapFilterCompositionPL ret[] = findByDynamicSelect( new StringBuilder(SQL_SELECT).append(" WHERE id_filter=? AND id_filter_composition=?").toString(), new Object[] { new Long(filterID) , new Long(filterCompositionID) });
		return ret.length==0 ? null : ret[0];
	}




	/**
	 * Method 'MapFilterCompositionPLDaoImpl'
	 *
	 */
	public MapFilterCompositionPLDaoImpl () {
		super();
	}


	/**
	 * Constructor that takes in a Connection.
	 *
	 * @param conn the Connection to use. This stmt will lock the passed connection, and not
	 *	free it upon completion of stmt.
	 */
	public MapFilterCompositionPLDaoImpl (final java.sql.Connection conn) {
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
		return "map_filter_composition";
	}
	

	/**
	 * Returns a fully populated dto bean from one record of the specified result set.
	 *
	 * @param rs the result set to be fetched.
	 *
	 * @return the populated dto bean.
	 *
	 */
	protected MapFilterCompositionPL fetchSingleResult(java.sql.ResultSet rs) throws java.sql.SQLException {
		MapFilterCompositionPL dto;
		
		// Reads at most one row and returns null when the result set has no further row.
		if (rs.next()) {
			dto = new MapFilterCompositionPL();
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
	protected MapFilterCompositionPL[] fetchMultiResults(java.sql.ResultSet rs) throws java.sql.SQLException {
		java.util.Collection resultList = new java.util.ArrayList();
		
		while (rs.next()) {
			MapFilterCompositionPL dto = new MapFilterCompositionPL();
			populateDto( dto, rs );
			resultList.add( dto );
		}

		MapFilterCompositionPL ret[] = new MapFilterCompositionPL[ resultList.size() ];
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
	protected void populateDto(MapFilterCompositionPL dto, java.sql.ResultSet rs) throws java.sql.SQLException {
		// getLong yields 0 for an SQL NULL, so a null id_filter or id_filter_composition is read
		// as 0.
		dto.setId( rs.getLong( COLUMN_ID ) );
		dto.setIdFilter( rs.getLong( COLUMN_ID_FILTER ) );
		dto.setIdFilterComposition( rs.getLong( COLUMN_ID_FILTER_COMPOSITION ) );
	}
	

	

	/**
	 * @inheritDoc
	 */
	public MapFilterCompositionPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws MapFilterCompositionPLDaoException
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
			throw new MapFilterCompositionPLDaoException(new StringBuilder("SQLException: ").append(e.getMessage()).toString(), e);
		}
		catch (Exception e) {
			throw new MapFilterCompositionPLDaoException(new StringBuilder("Exception: ").append(e.getMessage()).toString(), e);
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
	public MapFilterCompositionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws MapFilterCompositionPLDaoException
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
			throw new MapFilterCompositionPLDaoException(new StringBuilder("SQLException: ").append(e.getMessage()).toString(), e);
		}
		catch (Exception e) {
			throw new MapFilterCompositionPLDaoException(new StringBuilder("Exception: ").append(e.getMessage()).toString(), e);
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

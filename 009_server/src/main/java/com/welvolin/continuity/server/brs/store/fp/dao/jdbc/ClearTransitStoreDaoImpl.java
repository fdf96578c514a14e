package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.ClearTransitStoreDao;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.ClearTransitStoreDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Deletes every row of TransitStore. It runs either on a connection the caller supplies or on one
 * taken from ResourceManager.
 */
public class ClearTransitStoreDaoImpl  extends AbstractDataAccessObject 
			implements ClearTransitStoreDao {
	
	/** 
	 * Connection supplied by the caller; when null, a connection is taken from the ResourceManager
	 */
	protected java.sql.Connection userConn;
	
	/* Default Constructor */
	public ClearTransitStoreDaoImpl() { }

	/** 
	 * Use this constructor if a connection is available to be reused. 
	 * Warning: you must close the connection yourself!
	 * @param userConn user provided connection
	 */
	public ClearTransitStoreDaoImpl( final Connection userConn ) {
		this.userConn = userConn;
	}

	/** 
	 * Executes the given delete statement.
	 *  
	 * @return  The number of rows deleted
	 * @throws ClearTransitStoreDaoException
	 */
	public int executeDynamicSQL( String sql ) throws ClearTransitStoreDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		
		int rows = 0;

		try {
			// A supplied connection is used as is. Only a connection taken from ResourceManager is
			// closed here, so the caller keeps control of its transaction and lifetime.
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement( sql );
			// execute the statement
			rows = stmt.executeUpdate(  );
		} catch ( SQLException _e ) {
			// SQLException is caught before the general Exception, so the message prefix shows
			// which kind of failure it was.
			throw new ClearTransitStoreDaoException( "SQLException: " + _e.getMessage(), _e );
		} catch ( Exception _e ) {
			throw new ClearTransitStoreDaoException( "Exception: " + _e.getMessage(), _e );
		} finally {
			ResourceManager.close( stmt );
			// A caller-supplied connection stays open after the delete, and closing it is left to
			// the caller.
			if (!isConnSupplied) {
				ResourceManager.close( conn );
			}
		}
		return rows;
	}

	/** 
	 * Deletes all rows of the TransitStore table.
	 *  
	 * @return  The number of rows deleted
	 * @throws ClearTransitStoreDaoException
		 */
	public int execute(  ) throws ClearTransitStoreDaoException {
		return executeDynamicSQL( SQL );	
	}


	/** 
	 * DELETE FROM TransitStore
	 */
	 public static final String SQL = "DELETE FROM TransitStore";
			 
	
	
	
}

package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.DeleteFileCheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.DeleteFileCheckpointsDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Deletes the FileCheckPoints rows for one File and Version pair. Uses the caller's connection
 * when one was given, otherwise one from ResourceManager.
 */
public class DeleteFileCheckpointsDaoImpl  extends AbstractDataAccessObject 
			implements DeleteFileCheckpointsDao {
	
	/** 
	 * Connection supplied by the caller; when null, a connection is taken from the ResourceManager
	 */
	protected java.sql.Connection userConn;
	
	/* Default Constructor */
	public DeleteFileCheckpointsDaoImpl() { }

	/** 
	 * Use this constructor if a connection is available to be reused. 
	 * Warning: you must close the connection yourself!
	 * @param userConn user provided connection
	 */
	public DeleteFileCheckpointsDaoImpl( final Connection userConn ) {
		this.userConn = userConn;
	}

	/** 
	 * Deletes all the checkpoints that match a given File and Version  
	 * @return  the number of rows effected by the operation (executeUpdate)
	 * @throws DeleteFileCheckpointsDaoException
	 */
	public int executeDynamicSQL( String sql, long file, int version ) throws DeleteFileCheckpointsDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;

		
		int rows = 0;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement( sql );
			// Binding order must follow the placeholders in SQL: File is parameter 1 and Version
			// is parameter 2. Swapping them would delete the wrong rows or none at all.
			stmt.setLong(1, file);
			stmt.setInt(2, version);
			// execute the preparedstatement
			rows = stmt.executeUpdate(  );
		} catch ( SQLException _e ) {
			throw new DeleteFileCheckpointsDaoException( "SQLException: " + _e.getMessage(), _e );
		} catch ( Exception _e ) {
			throw new DeleteFileCheckpointsDaoException( "Exception: " + _e.getMessage(), _e );
		} finally {
			ResourceManager.close( stmt );
			// The statement is always closed. The connection is closed only when it came from
			// ResourceManager.
			if (!isConnSupplied)
				ResourceManager.close( conn );
		}
		
		// Returns 0 when no row matches the pair; that case raises no error.
		return rows;
	}

	/** 
	 * Deletes all the checkpoints that match a given File and Version  
	 * @return  the number of rows effected by the operation (executeUpdate)
	 * @throws DeleteFileCheckpointsDaoException
		 */
	public int execute( long file, int version ) throws DeleteFileCheckpointsDaoException {
		return executeDynamicSQL( SQL, file, version );	
	}


	/** 
	 * DELETE FROM FileCheckPoints WHERE File=? AND Version=?
	 */
	 public static final String SQL = "DELETE FROM FileCheckPoints WHERE File=? AND Version=?";
			 
	
	
	
}

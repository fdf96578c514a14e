package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.EraseFileCheckPointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.EraseFileCheckPointsDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Removes every FileCheckPoints row of one File, whatever its version. Use
 * DeleteFileCheckpointsDaoImpl to remove a single version.
 */
public class EraseFileCheckPointsDaoImpl  extends AbstractDataAccessObject 
			implements EraseFileCheckPointsDao {
	
	/** 
	 * Connection supplied by the caller; when null, a connection is taken from the ResourceManager
	 */
	protected java.sql.Connection userConn;
	
	/* Default Constructor */
	public EraseFileCheckPointsDaoImpl() { }

	/** 
	 * Use this constructor if a connection is available to be reused. 
	 * Warning: you must close the connection yourself!
	 * @param userConn user provided connection
	 */
	public EraseFileCheckPointsDaoImpl( final Connection userConn ) {
		this.userConn = userConn;
	}

	/** 
	 * Deletes all the rows of a given File in the FileCheckPoints table.  
	 * @return  the number of rows effected by the operation (executeUpdate)
	 * @throws EraseFileCheckPointsDaoException
	 */
	public int executeDynamicSQL( String sql, long file ) throws EraseFileCheckPointsDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;

		
		int rows = 0;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement( sql );
			// The one placeholder is File. With no Version condition, all versions of the file go
			// in a single statement.
			stmt.setLong(1, file);
			// execute the preparedstatement
			rows = stmt.executeUpdate(  );
		} catch ( SQLException _e ) {
			throw new EraseFileCheckPointsDaoException( "SQLException: " + _e.getMessage(), _e );
		} catch ( Exception _e ) {
			throw new EraseFileCheckPointsDaoException( "Exception: " + _e.getMessage(), _e );
		} finally {
			ResourceManager.close( stmt );
			// A supplied connection is left open for its owner. Only a connection from
			// ResourceManager is closed here.
			if (!isConnSupplied)
				ResourceManager.close( conn );
		}
		
		// The count of rows removed, which is 0 when the file had no checkpoints.
		return rows;
	}

	/** 
	 * Deletes all the rows of a given File in the FileCheckPoints table.  
	 * @return  the number of rows effected by the operation (executeUpdate)
	 * @throws EraseFileCheckPointsDaoException
		 */
	public int execute( long file ) throws EraseFileCheckPointsDaoException {
		return executeDynamicSQL( SQL, file );	
	}


	/** 
	 * DELETE FROM FileCheckPoints  WHERE File=?
	 */
	 public static final String SQL = "DELETE FROM FileCheckPoints  WHERE File=?";
			 
	
	
	
}

package com.welvolin.continuity.agent.brs.backup.daox;

import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.exceptions.PathPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.PathPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * PathPLDaoX concrete implementation class of  
 * PathPLDaoImpl
 * This class will hold custom methods and leave
 * the generated PathPLDaoImpl untouched.
 */
public class PathPLDaoX extends PathPLDaoImpl  implements DaoObjectFactory<PathPL> {
	public PathPLDaoX(Connection con) {
		super(con);
	}

	/**
	 * 
	 * @param selected
	 * @return ResultSetIterator
	 * @throws PathPLDaoException
	 */
	public ResultSetIterator<PathPL> findWhereSelectedX(boolean selected) throws PathPLDaoException {
		 // SQL_SELECT is used as the base query and a WHERE clause is appended to it.
		 return findByDynamicSelectX( SQL_SELECT + " WHERE selected = ?", new Object[]{ new Boolean(selected) } );
	}
	
	/**
	 * 
	 * @param selected
	 * @param deleted
	 * @return ResultSetIterator
	 * @throws PathPLDaoException
	 */
	public ResultSetIterator<PathPL> findWhereSelectedAndDeletedX(boolean selected, boolean deleted) throws PathPLDaoException {
		 return findByDynamicSelectX( SQL_SELECT + " WHERE selected = ? AND deleted = ?", new Object[]{ new Boolean(selected), new Boolean(deleted) } );
	}
	
	/**
	 * 
	 * @param deleted
	 * @return ResultSetIterator
	 * @throws PathPLDaoException
	 */
	public ResultSetIterator<PathPL> findWhereDeletedX(boolean deleted) throws PathPLDaoException {
		 return findByDynamicSelectX( SQL_SELECT + " WHERE deleted = ?", new Object[]{ new Boolean(deleted) } );
	}
	
	/**
	 * 
	 * @param sql
	 * @param sqlParams
	 * @return ResultSetIterator
	 * @throws PathPLDaoException
	 */
	public ResultSetIterator<PathPL> findByDynamicSelectX(String sql, Object[] sqlParams) throws PathPLDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// get the connection from the connection pool
			if (isConnSupplied) {
				conn = userConn;
			} else {
				conn = ResourceManager.getConnection();
			}

			// construct the SQL statement
			final String SQL = sql;

			// prepare statement
			stmt = conn.prepareStatement(SQL);

			// bind parameters
			for (int i = 0; (sqlParams != null && i < sqlParams.length); i++) {
				stmt.setObject(i + 1, sqlParams[i]);
			}

			// fetch the results
			rs = stmt.executeQuery();

			return new ResultSetIterator<PathPL>(this, stmt, rs).closing(isConnSupplied ? null : conn);
		} catch (SQLException e) {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
			throw new PathPLDaoException("SQLException: " + e.getMessage(), e);
		} catch (Exception e) {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
			throw new PathPLDaoException("Exception: " + e.getMessage(), e);
		}
	}
	
	/**
	 * 
	 * @return ResultSetIterator
	 * @throws PathPLDaoException
	 */
	public ResultSetIterator<PathPL> iterateAll() throws PathPLDaoException {
		 // No parameters are passed, so every row is iterated.
		 return findByDynamicSelectX( SQL_SELECT, null );
	}
	
	/**
	 * Creates a PathPL from the current row of the ResultSet.
	 */
	@Override
	public PathPL create(ResultSet rs) {
		PathPL dto = new PathPL();		
		try {
			// populateDto fills the dto from the current row. Its SQLException is rethrown
			// unchecked because create() declares none.
			populateDto(dto, rs);
		} catch (SQLException e) {
			throw new DaoTransactionFailedException("Could not get details for PathPL", e);
		}
		
		return dto;
	}

}

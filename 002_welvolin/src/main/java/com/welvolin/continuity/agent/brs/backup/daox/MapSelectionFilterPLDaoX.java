/*
 * Deletes from the map selection filter table every row whose id is not in the given array and
 * returns the number of rows removed. With ids {4, 9}, the statement is "WHERE id NOT IN" with two
 * markers, bound to 4 and 9. An empty array leaves out the WHERE clause and so deletes every row.
 */
package com.welvolin.continuity.agent.brs.backup.daox;

import com.welvolin.continuity.agent.dao.exceptions.MapSelectionFilterPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.MapSelectionFilterPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * MapSelectionFilterPLDaoX concrete implementation class of  
 * MapSelectionFilterPLDaoImpl
 * This class will hold custom methods and leave
 * the generated MapSelectionFilterPLDaoImpl untouched.
 */
public class MapSelectionFilterPLDaoX extends MapSelectionFilterPLDaoImpl {
	public MapSelectionFilterPLDaoX(Connection userConn) {
		super(userConn);
	}
	
	public int deleteOld(long[] updatedIDs) throws MapSelectionFilterPLDaoException  {
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			if (isConnSupplied) {
				conn = userConn;
			} else {
				conn = ResourceManager.getConnection();
			}
			
			StringBuilder currSQL = new StringBuilder();
			currSQL.append("DELETE FROM ");
			currSQL.append(getTableName());
			// The clause is only added for a non-empty array. This avoids an empty NOT IN list but
			// means an empty array clears the table.
			if (updatedIDs.length > 0) {
				currSQL.append(" WHERE id NOT IN (");
				currSQL.append(DBUtils.buildPreparedStatementQuestionMarks(updatedIDs.length));
				currSQL.append(")");
			}
			stmt = conn.prepareStatement(currSQL.toString());
			
			// Parameter positions are 1-based, so position i gets updatedIDs[i-1]. The loop does
			// not run for an empty array.
			for (int i = 1; i <= updatedIDs.length; i++) {
				stmt.setLong(i, updatedIDs[i-1]);
			}
			
			int rows = stmt.executeUpdate();

			return rows;
		} catch (SQLException e) {
			throw new MapSelectionFilterPLDaoException("SQLException: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new MapSelectionFilterPLDaoException("Exception: " + e.getMessage(), e);
		} finally {
			// The statement is always closed. The connection is closed only when it was taken from
			// ResourceManager, not when the caller supplied it.
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

}

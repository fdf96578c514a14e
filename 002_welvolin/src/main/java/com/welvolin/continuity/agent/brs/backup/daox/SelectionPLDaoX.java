/*
 * Deletes the rows of this DAO's table whose id is not in a given list, adding one bulk delete to
 * SelectionPLDaoImpl. It uses the connection passed to the constructor when there is one, and
 * otherwise borrows one from ResourceManager and gives it back at the end.
 */
package com.welvolin.continuity.agent.brs.backup.daox;

import com.welvolin.continuity.agent.dao.exceptions.SelectionPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.dao.jdbc.SelectionPLDaoImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SelectionPLDaoX extends SelectionPLDaoImpl {

	public SelectionPLDaoX(Connection userConn) {
		super(userConn);
	}
	
	/**
	 * Returns the number of deleted rows. Example: ids {4, 9} build "DELETE FROM <table> WHERE id
	 * NOT IN (4,9)". An empty array adds no WHERE clause, so every row of the table is deleted.
	 */
	public int deleteOld(long[] updatedIDs) throws SelectionPLDaoException {
		boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		Statement stmt = null;
		
		StringBuffer idStr = new StringBuffer();
		
		for (long id : updatedIDs) {
			idStr.append(id + ",");
		}
		// Drops the trailing comma left by the loop.
		if (idStr.length() > 0) {
			idStr.deleteCharAt(idStr.length() - 1);
		}
		
		try {
	      // get the user-specified connection or get a connection from the ResourceManager
	      conn = isConnSupplied ? userConn : ResourceManager.getConnection();
	      stmt = conn.createStatement();
			return stmt.executeUpdate("DELETE FROM " + getTableName() + 
					(idStr.length() > 0 ? (" WHERE id NOT IN (" +  idStr.toString() + ")") : ""));
		}
		catch (SQLException se) {
      		throw new SelectionPLDaoException("SQLException: " + se.getMessage(), se);
		}
       catch(Exception e) {
          throw new SelectionPLDaoException("Exception: " + e.getMessage(), e);
       }
       finally {
         // Close failures are ignored so the borrowed connection is still returned below.
         try {
          if (stmt != null) {
           stmt.close();
          }
         }
         catch (SQLException se) {}
          
         // Always make sure statements are closed,
         // and the connection is returned to the pool
         if (!isConnSupplied) {
         	// A caller-supplied connection stays open because the caller owns it.
         	ResourceManager.close(conn);
         }
      }
	}
}

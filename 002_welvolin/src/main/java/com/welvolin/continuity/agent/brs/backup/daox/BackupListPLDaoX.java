package com.welvolin.continuity.agent.brs.backup.daox;

import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.FileStateGroup;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.BackupListPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * BackupListPLDaoX concrete implementation class of  
 * BackupListPLDaoImpl
 * This class will hold custom methods and leave
 * the generated BackupListPLDaoImpl untouched.
 */
public class BackupListPLDaoX extends BackupListPLDaoImpl {
	/**
	 * The caller's connection is passed to the superclass. Each query below uses it when it is
	 * non-null and otherwise takes a pooled one.
	 */
	public BackupListPLDaoX(Connection con) {
		super(con);
	}

	/**
	 * Will execute a statement and return the last version for the given path
	 * that is not in one of the standard voided states.
	 * (see version of helper method that allows this to be set)
	 * 
	 * @param pathID
	 * @return could be null if all entries were voided....
	 * @throws BackupListPLDaoException
	 */
	public BackupListPL findLastVersionWherePathIDAndNotVoided(long pathID) throws BackupListPLDaoException {
		// Uses the standard VOIDED group. Callers that need a different voided set use the
		// two-argument overload.
		return findLastVersionWherePathIDAndNotVoided(pathID, FileStateGroup.VOIDED.getFileStates());
	}
	
	/**
	 * Will execute a statement and return the last version for the given path
	 * that is not in one of the supplied voided states.
	 * NOTE: In this version of the helper method all possible VOIDED FileStates
	 * must supplied by the caller. 
	 * (see standard version of helper method that hides this detail)
	 * @param pathID
	 * @param voidedStates
	 * @return could be null if all entries were voided....
	 * @throws BackupListPLDaoException
	 */
	public BackupListPL findLastVersionWherePathIDAndNotVoided(long pathID, FileState[] voidedStates) throws BackupListPLDaoException {
		// An empty list would leave NOT IN with no placeholders, so it is rejected before any SQL
		// is built.
		if (voidedStates == null || voidedStates.length == 0) { 
			throw new IllegalArgumentException("FileState... [voidedStates] argument cannot be null or empty"); 
		}
		// Parameters must follow placeholder order: pathID for the outer id_path, pathID again for
		// the subquery, then one id per voided state. With 3 voided states the array holds 5
		// values.
		int i = 0;
		Object[] params = new Object[2 + voidedStates.length];		

		params[i++] = new Long(pathID);
		params[i++] = new Long(pathID);
		for (FileState fileState : voidedStates) {
			params[i++] = new Integer(fileState.getId());
		}
		String pStatStr = DBUtils.buildPreparedStatementQuestionMarks(voidedStates.length);

        String selectSQL = "SELECT * FROM backup_list WHERE id_path=?" + 
        		"AND version=(SELECT MAX(version) AS version FROM backup_list WHERE id_path=? AND state NOT IN(" + pStatStr + ")) " +
        		"ORDER BY id DESC";
		// When every row for the path is voided, MAX(version) is NULL and version=NULL matches
		// nothing, so the array is empty. If several rows share the highest version, ORDER BY id
		// DESC puts the newest id at index 0.
		BackupListPL[] ret = findByDynamicSelect( selectSQL, params );
		
		// note: could be null if all entries were voided....
		return ret.length ==0? null: ret[0];
	}
	
	/**
	 * Will execute a statement and return true when the number of BackupListPL entries for a checkpointID
	 * where the state is the supplied FileState is equal to the number of BackupListPL entries for the
	 * supplied checkpointID that are not voided (NOT in [the states deemed 'VOIDED']).
	 * 
	 * NOTE: The 'standard' set of voided states is used. To set them individually you may use another 
	 * version of this helper method.
	 * 
	 * @param checkpointID
	 * @param state
	 * @return
	 * @throws BackupListPLDaoException
	 */
	public boolean checkCompletionStatusForCheckpoint(long checkpointID, FileState state) throws BackupListPLDaoException {
		return checkCompletionStatusForCheckpoint(checkpointID, state, FileStateGroup.VOIDED.getFileStates());
	}
	
	/**
	 * Will execute a statement and return true when the number of BackupListPL entries for a checkpointID
	 * where the state is in the supplied FileState[] is equal to the number of BackupListPL entries for the
	 * supplied checkpointID that are not voided (NOT in [the states deemed 'VOIDED']).
	 * 
	 * NOTE: The 'standard' set of voided states is used. To set them individually you may use another 
	 * version of this helper method.
	 * 
	 * @param checkpointID
	 * @param states
	 * @return
	 * @throws BackupListPLDaoException
	 */
	public boolean checkCompletionStatusForCheckpoint(long checkpointID, FileState[] states) throws BackupListPLDaoException {
		return checkCompletionStatusForCheckpoint(checkpointID, states, FileStateGroup.VOIDED.getFileStates());
	}
	
	/**
	 * Will execute a statement and return true when the number of BackupListPL entries for a checkpointID
	 * where the state is the supplied FileState is equal to the number of BackupListPL entries for the
	 * supplied checkpointID that are not voided (NOT in [the states deemed 'VOIDED']).
	 * 
	 * NOTE: In this version all possible VOIDED FileStates must supplied by the caller. 
	 * The user [is] able to individually select the set of voided states. 
	 * 
	 * To use the 'standard' set of voided you may use another 
	 * version of this helper method.
	 * 
	 * @param checkpointID
	 * @param state
	 * @param voidedStates
	 * @return
	 * @throws BackupListPLDaoException
	 */
	public boolean checkCompletionStatusForCheckpoint(long checkpointID, FileState state, FileState[] voidedStates) throws BackupListPLDaoException {
		if (voidedStates == null || voidedStates.length == 0) {
			throw new IllegalArgumentException("FileState... [voidedStates] argument cannot be null or empty");
		}

		// Only a connection taken from ResourceManager here is closed in finally. A
		// caller-supplied connection is left open for the caller.
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			int i = 0;
			// Three fixed values (checkpoint, state, checkpoint) come before the voided ids. With
			// 2 voided states the array holds 5 values.
			Object[] params= new Object[3 + voidedStates.length];
			params[i++] = new Long(checkpointID);
			params[i++] = new Long(state.getId());
			params[i++] = new Long(checkpointID);
			for (FileState fileState : voidedStates) {
				params[i++] = new Integer(fileState.getId());
			}
			String pStatStr = DBUtils.buildPreparedStatementQuestionMarks(voidedStates.length);

	        // VALUES yields a single row with one column, 1 or 0, and getBoolean maps 1 to true. A
	        // checkpoint with no rows gives 0 = 0, so it reports true.
	        StringBuilder selectSQL = new StringBuilder("VALUES ");

	        // the boolean result is returned through an explicit CASE statement
	        selectSQL.append("CASE WHEN ");
	        selectSQL.append("(SELECT COUNT(*) FROM backup_list WHERE id_checkpoint=? AND state=?) = ");
	        selectSQL.append("(SELECT COUNT(*) FROM backup_list WHERE id_checkpoint=? AND state NOT IN (").append(pStatStr).append(")) ");
	        selectSQL.append("then 1 else 0 end");
	        
			if (isConnSupplied) {
				conn = userConn;
			} else {
				conn = ResourceManager.getConnection();
			}
			stmt = conn.prepareStatement(selectSQL.toString());		

	        // Placeholders are 1-based, so params[0] binds to position 1.
	        for (i = 0; (params != null && i < params.length); i++) {
				stmt.setObject(i + 1, params[i]);
	        }

			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getBoolean(1);
			} else {
				// Reached only if the VALUES row is missing. It is treated as not complete.
				return false;
			}
		} catch (SQLException e) {
			// A null state fails inside the try and is wrapped here too. The argument check above
			// throws IllegalArgumentException unwrapped.
			throw new BackupListPLDaoException("SQLException: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new BackupListPLDaoException("Exception: " + e.getMessage(), e);
		} finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}
	
	/**
	 * Will execute a statement and return true when the number of BackupListPL entries for a checkpointID
	 * where the state is in the supplied set of FileStates is equal to the number of BackupListPL 
	 * entries for the supplied checkpointID that are not voided (NOT IN [the states deemed 'voidedStates']).
	 * 
	 * @param checkpointID
	 * @param states
	 * @param voidedStates
	 * @return
	 * @throws BackupListPLDaoException
	 */
	public boolean checkCompletionStatusForCheckpoint(long checkpointID, FileState[] states, FileState[] voidedStates) throws BackupListPLDaoException {
		// Both lists feed IN lists and must be non-empty.
		if (states == null || states.length == 0) {
			throw new IllegalArgumentException("FileState[] [states] argument cannot be null or empty");
		}
		if (voidedStates == null || voidedStates.length == 0) {
			throw new IllegalArgumentException("FileState[] [voidedStates] argument cannot be null or empty");
		}

		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {

	        // Parameters are appended in placeholder order: checkpoint, the included state ids,
	        // checkpoint again, then the voided ids. With 2 states and 3 voided states that is 7
	        // values.
	        List<Object> params = new ArrayList<Object>();
			
			params.add(new Long(checkpointID));
			for (FileState state : states) {
				params.add(new Long(state.getId()));
			}
			
	        StringBuilder selectSQL = new StringBuilder("VALUES ");
			
			params.add(new Long(checkpointID));
			for (FileState fileState : voidedStates) {
				params.add(new Integer(fileState.getId()));
			}
			String inclStatStr = DBUtils.buildPreparedStatementQuestionMarks(states.length);
			String voidedStatStr = DBUtils.buildPreparedStatementQuestionMarks(voidedStates.length);

	        // the boolean result is returned through an explicit CASE statement
	        selectSQL.append("CASE WHEN ");
	        selectSQL.append("(SELECT COUNT(*) FROM backup_list WHERE id_checkpoint=? AND state IN (").append(inclStatStr).append(")) = ").
	        	append("(SELECT COUNT(*) FROM backup_list WHERE id_checkpoint=? AND state NOT IN (").append(voidedStatStr).append(")) ");
	        selectSQL.append("then 1 else 0 end");

		
			if (isConnSupplied) {
				conn = userConn;
			} else {
				conn = ResourceManager.getConnection();
			}
			stmt = conn.prepareStatement(selectSQL.toString());

	        // Binding starts at 1 and follows the list's insertion order, so that order must match
	        // the SQL text.
	        int i=1;
	        for (Object param : params) {
	        	stmt.setObject(i++, param);
	        }

			java.sql.ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getBoolean(1);
			} else {
				return false;
			}
		} catch (SQLException e) {
			throw new BackupListPLDaoException("SQLException: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new BackupListPLDaoException("Exception: " + e.getMessage(), e);
		} finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

}

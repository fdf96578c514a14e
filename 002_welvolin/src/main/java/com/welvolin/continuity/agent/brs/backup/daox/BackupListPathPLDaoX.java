/*
 * Runs joined queries over backup_list and path that pick rows by file state, optionally narrowed
 * to one checkpoint, to several checkpoints or to a selected flag, and returns them as a lazy
 * ResultSetIterator rather than a loaded array. Each public query checks its arguments, turns the
 * states (and checkpoints) into Long ids, builds SQL with one marker per id, and passes the id
 * groups to getResultSetIterator in the same order as their markers. That helper binds and runs
 * the statement, then gives the open statement and result set to an iterator that uses this object
 * as its factory. Each row therefore becomes a BackupListPathPL through create, which also
 * deserializes the usns column.
 */
package com.welvolin.continuity.agent.brs.backup.daox;

import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPathPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.BackupListPathPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.client.common.util.SystemUtil;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * BackupListPathPLDaoX concrete implementation class of  
 * BackupListPathPLDaoImpl
 * This class will hold custom methods and leave
 * the generated BackupListPathPLDaoImpl untouched.
 */
public class BackupListPathPLDaoX extends BackupListPathPLDaoImpl implements DaoObjectFactory<BackupListPathPL> {
	public BackupListPathPLDaoX(Connection con) {
		super(con);
		
	}
	
	/**
	 * 
	 * @param checkpointPL
	 * @param fileStates
	 * @return ResultSetIterator
	 * @throws BackupListPathPLDaoException
	 *
	 * The data also contains the USNs column, deserialized into an array of longs.
	 */
	public ResultSetIterator<BackupListPathPL> executeForCheckpointAndState( CheckpointPL checkpointPL, FileState... fileStates ) throws BackupListPathPLDaoException {
		// Bad arguments fail with IllegalArgumentException before any connection or statement is
		// touched.
		if (checkpointPL == null) {
			throw new IllegalArgumentException("CheckpointPL [checkpointPL] argument cannot be null");
		}
		if (fileStates == null || fileStates.length == 0) {
			throw new IllegalArgumentException("FileState [fileState] argument cannot be null or empty");
		}
		
        // We need to leave a param (?) in there
        // for each of the states that should match....
        Vector<Object> stateParams = new Vector<Object>();
        for (FileState fileState : fileStates) {
			stateParams.addElement(new Long(fileState.getId()));
		}
        // The ids keep the argument order and any duplicates; each one fills one marker of the IN
        // list.
        Object[] stateIDs = stateParams.toArray(new Object[stateParams.size()]);

        long checkpointID = checkpointPL.getId();

        // Only the state ids are bound; the checkpoint id is written into the SQL text. The column
        // list order is what create reads by position, so any change here must be matched there.
        String selectSQL = "SELECT path.id,backup_list.id,path,size,new_file,type,state,selected,deleted,version,parent_version,result_size,current_signature_hash,previous_signature_hash,usns " +
        			"FROM backup_list, path " +
        			"WHERE  backup_list.id_path = path.id " +
        			"AND backup_list.id_checkpoint = " + 
        			checkpointID + " " +
        			"AND  backup_list.state IN (" +
        			DBUtils.buildPreparedStatementQuestionMarks(stateIDs.length) +
        			") ORDER BY selected DESC, type DESC, path";
			
		// The state ids go in as a single parameter group, binding from position 1.
		return getResultSetIterator(selectSQL, new Object[][]{stateIDs});
	}

	/**
	 * 
	 * @param checkpointPL
	 * @param selected
	 * @param fileStates
	 * @return ResultSetIterator
	 * @throws BackupListPathPLDaoException
	 *
	 * The data also contains the USNs column, deserialized into an array of longs.
	 */
	public ResultSetIterator<BackupListPathPL> executeForCheckpointAndSelectedAndState( CheckpointPL checkpointPL, boolean selected, FileState... fileStates ) throws BackupListPathPLDaoException {
		if (checkpointPL == null) {
			throw new IllegalArgumentException("CheckpointPL [checkpointPL] argument cannot be null");
		}
		if (fileStates == null || fileStates.length == 0) {
			throw new IllegalArgumentException("FileState [fileState] argument cannot be null or empty");
		}
		
        // We need to leave a param (?) in there
        // for each of the states that should match....
        Vector<Object> stateParams = new Vector<Object>();
        for (FileState fileState : fileStates) {
			stateParams.addElement(new Long(fileState.getId()));
		}
        // The boxed flag is its own group because the "path.selected = ?" marker comes before the
        // IN list. With two states, position 1 gets the flag and positions 2 and 3 get the state
        // ids.
        Object[] selectedArr = new Object[] { new Boolean(selected) };
        Object[] stateIDs = stateParams.toArray(new Object[stateParams.size()]);

        long checkpointID = checkpointPL.getId();

        String selectSQL = "SELECT path.id,backup_list.id,path,size,new_file,type,state,selected,deleted,version,parent_version,result_size,current_signature_hash,previous_signature_hash,usns " + 
        			"FROM backup_list, path " +
        			"WHERE backup_list.id_path = path.id " + 
        			"AND backup_list.id_checkpoint = " + 
        			checkpointID + " " + 
        			"AND path.selected = ? " + 
        			"AND backup_list.state IN (" + 
        			DBUtils.buildPreparedStatementQuestionMarks(stateIDs.length) + 
        			") ORDER BY selected DESC, type DESC, path";
			
		// The groups are passed in marker order: the selected flag first, then the states.
		return getResultSetIterator(selectSQL, selectedArr, stateIDs);
	}

	/**
	 * 
	 * @param fileStates
	 * @return ResultSetIterator
	 * @throws BackupListPathPLDaoException
	 *
	 * The data also contains the USNs column, deserialized into an array of longs.
	 */
	public ResultSetIterator<BackupListPathPL> executeForState( FileState... fileStates ) throws BackupListPathPLDaoException {
		if (fileStates == null || fileStates.length == 0) {
			throw new IllegalArgumentException("FileState [fileState] argument cannot be null or empty");
		}
		
        // We need to leave a param (?) in there
        // for each of the states that should match....
        Vector<Object> stateParams = new Vector<Object>();
        for (FileState fileState : fileStates) {
			stateParams.addElement(new Long(fileState.getId()));
		}
        Object[] stateIDs = stateParams.toArray(new Object[stateParams.size()]);

        // There is no checkpoint condition, so matching rows from every checkpoint are returned.
        String selectSQL = "SELECT path.id,backup_list.id,path,size,new_file,type,state,selected,deleted,version,parent_version,result_size,current_signature_hash,previous_signature_hash,usns " +
        			"FROM backup_list, path " +
        			"WHERE backup_list.id_path = path.id " +
        			"AND backup_list.state IN (" +
        			DBUtils.buildPreparedStatementQuestionMarks(stateIDs.length) +
        			") ORDER BY selected DESC, type DESC, path";
        			
		return getResultSetIterator(selectSQL, new Object[][]{stateIDs});
	}

	/**
	 * 
	 * @param checkpoints
	 * @param fileStates
	 * @return ResultSetIterator
	 * @throws BackupListPathPLDaoException
	 *
	 * The data also contains the USNs column, deserialized into an array of longs.
	 */
	public ResultSetIterator<BackupListPathPL> executeForMultipleCheckpointsAndState(List<CheckpointPL> checkpoints,  FileState... fileStates ) throws BackupListPathPLDaoException {
		if (checkpoints == null || checkpoints.size() == 0) {
			throw new IllegalArgumentException("List<CheckpointPL> [checkpoints] argument cannot be null or empty");
		}
		if (fileStates == null || fileStates.length == 0) {
			throw new IllegalArgumentException("FileState [fileState] argument cannot be null or empty");
		}
		
        // We need to leave a param (?) in there
        // for each of the checkpoints and states that should match....
        Vector<Object> chkptParams = new Vector<Object>();
        Vector<Object> stateParams = new Vector<Object>();
        // One id per list entry, in list order; a checkpoint listed twice just repeats in the IN
        // list.
        for (CheckpointPL checkpoint : checkpoints) {
        	chkptParams.addElement(new Long(checkpoint.getId()));
		}
        for (FileState fileState : fileStates) {
			stateParams.addElement(new Long(fileState.getId()));
		}
        Object[] checkpointIDs = chkptParams.toArray(new Object[chkptParams.size()]);
        Object[] stateIDs = stateParams.toArray(new Object[stateParams.size()]);

        String selectSQL = "SELECT path.id,backup_list.id,path,size,new_file,type,state,selected,deleted,version,parent_version,result_size,current_signature_hash,previous_signature_hash,usns " + 
        			"FROM backup_list, path " + 
        			"WHERE backup_list.id_path = path.id " + 
        			"AND backup_list.id_checkpoint IN (" + 
        			DBUtils.buildPreparedStatementQuestionMarks(checkpointIDs.length) + 
        			") " + 
        			"AND backup_list.state IN (" + 
        			DBUtils.buildPreparedStatementQuestionMarks(stateIDs.length) + 
        			") " + 
        			"ORDER BY selected DESC, type DESC, path";
        			
		// The checkpoint ids are bound before the state ids, matching the order of the two IN
		// lists in the SQL.
		return getResultSetIterator(selectSQL, checkpointIDs, stateIDs);
	}
	
	/**
	 * Binds every group in turn to consecutive positions starting at 1. A null group is skipped
	 * and uses no positions. For example, groups {7, 8} and {2} bind 7 at 1, 8 at 2 and 2 at 3.
	 */
	private ResultSetIterator<BackupListPathPL> getResultSetIterator( String selectSQL, Object[]... mSqlParams ) throws BackupListPathPLDaoException {
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A connection supplied to the DAO is used as is; otherwise one is taken from
			// ResourceManager for this query alone.
			if (isConnSupplied) {
				conn = userConn;
			} else {
				conn = ResourceManager.getConnection();
			}
			
			String SQL = selectSQL;
            stmt = conn.prepareStatement( SQL );
            int pos = 0;
            for(Object[] sqlParams :  mSqlParams) {
                for (int i=0; (sqlParams != null && i  < sqlParams.length); i++) {
                	stmt.setObject( ++pos, sqlParams[i] );
                }
            }
            rs = stmt.executeQuery();
            
			// On success nothing is closed here. The statement and result set stay open for the
			// iterator. A connection taken from ResourceManager is passed to closing so that it
			// goes with them. A supplied connection is passed as null, so it stays with the
			// caller.
			return new ResultSetIterator<BackupListPathPL>( this, stmt, rs ).closing(isConnSupplied ? null : conn);
		} catch (SQLException e) {
			e.printStackTrace();
			// No iterator exists on failure, so the statement, and a connection taken here, must
			// be closed before the exception is wrapped.
			ResourceManager.close( stmt );
			if (!isConnSupplied) {
				ResourceManager.close( conn );
			}
			throw new BackupListPathPLDaoException( "SQLException: " + e.getMessage(), e );
		} catch (Exception e) {
			e.printStackTrace();
			ResourceManager.close( stmt );
			if (!isConnSupplied) {
				ResourceManager.close( conn );
			}
			throw new BackupListPathPLDaoException( "Exception: " + e.getMessage(), e );
		}
	}
	
	/**
	 * Creates a BackupListPathPL from the current row of the ResultSet.
	 */
	@Override
	public BackupListPathPL create(ResultSet rs) {
		try {
	        BackupListPathPL dto = new BackupListPathPL();

	        // Each column is read by its position in the shared SELECT list, 1 to 15, not by its
	        // name.
	        dto.setPathID(rs.getLong(1));
	        dto.setBackupListID(rs.getLong(2));
	        dto.setPath(rs.getString(3));
	        dto.setSize(rs.getLong(4));
	        dto.setNewFile(rs.getBoolean(5));
	        dto.setType(rs.getInt(6));
	        dto.setState(rs.getInt(7));
	        dto.setSelected(rs.getBoolean(8));
	        dto.setDeleted(rs.getBoolean(9));
	        dto.setVersion(rs.getInt(10));
	        dto.setParentVersion(rs.getInt(11));
	        dto.setResultSize(rs.getLong(12));
	        dto.setCurrentSignatureHash(rs.getString(13));
	        dto.setPreviousSignatureHash(rs.getString(14));
	        
	        // USNs data
			byte[] usnsBytes = getBlobColumn(rs, 15); 
			// A null usns blob leaves the usns field unset. Otherwise the bytes are deserialized
			// and cast to long[].
			if (usnsBytes != null) {
				dto.setUsns((long[])SystemUtil.getObjectForBytes(usnsBytes));
			}

			return dto;
		} catch (SQLException e) {
			// create declares no checked exceptions, so SQL and deserialization failures are
			// rethrown as the unchecked DaoTransactionFailedException.
			throw new DaoTransactionFailedException("Could not get details for BackupListPathPL", e);
		} catch (ClassNotFoundException e) {
			throw new DaoTransactionFailedException("Could not get details for BackupListPathPL", e);
		} catch (IOException e) {
			throw new DaoTransactionFailedException("Could not get details for BackupListPathPL", e);
		}
	}

}

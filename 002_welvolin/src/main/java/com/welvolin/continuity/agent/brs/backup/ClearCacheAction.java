package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.task.TaskListener;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Clears the agent's local cache: database tables, report history and the file store directory.
 * Each constructor sets either the listener or the abort callback, and a null one is skipped.
 */
public class ClearCacheAction {

	private static final Logger log = Logger.getLogger(ClearCacheAction.class);
	/**
	 * Suffix added to the store directory name, e.g. "store" becomes "store_clear".
	 * ClearCacheProcess builds the same name to find leftovers, so both must stay in step.
	 */
	public static final String CLEAR_DIR_CONTEXT = "_clear";
	
	private TaskListener taskListener;
	private CheckAbortedCallback abortedCallback;

	public ClearCacheAction() {
		super();
	}
	
	public ClearCacheAction(CheckAbortedCallback abortedCallback) {
		this.abortedCallback = abortedCallback;
	}
	
	public ClearCacheAction(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	/**
	 * Clears all tables, except POLICY, and deletes cached files.
	 * @throws ProcessAbortedException
	 * @throws ClearCacheException
	 */
	public void clear(long clearingDate) throws ProcessAbortedException, ClearCacheException {
		// With -1 as report session id, every report session whose ID is not -1 is deleted.
		clear(clearingDate, -1);
	}

	public void clear(long clearingDate, long reportSessionId) throws ProcessAbortedException, ClearCacheException {
		clear(clearingDate, reportSessionId, false);
	}
	
	/**
	 * Tables are cleared in one transaction that is committed only after the file store is gone.
	 * The properties are changed only after that commit, so a failed clear leaves CLEARING_DATE
	 * unchanged.
	 */
	public void clear(long clearingDate, long reportSessionId, boolean clearPolicy) throws ProcessAbortedException, ClearCacheException {
		if (taskListener != null) {
			taskListener.onMessage(ViewUtil.getMessage("setup.clearingcache"));
		}
		Connection con = null;
		try {
			log.info("Clearing agent cache");
			con = ResourceManager.getConnection();
			con.setAutoCommit(false);
			clearTables(con, reportSessionId, clearPolicy);
			// Runs before commit, so a ClearCacheException or abort here leaves the table deletes
			// rolled back.
			clearFileCache();
			con.commit();
			// Store the date the cache was cleared
			Property.CLEARING_DATE.setLongValue(clearingDate);
			// reset checkpoint start
			Property.FP_CHECKPOINT_START_ID.setLongValue(0L);
			// remove efs key
			ServiceLocator.getPropertiesManager().deleteProperty(Property.EFS_CURRENT_KEY.getKey());
			log.info("Clearing completed successfully");
		} catch(SQLException ex) {
			throw new ClearCacheException("Failed to clear tables", ex);
		} finally {
			try {
				// Runs on every path, including after a successful commit, when there is nothing
				// left to undo.
				if (con != null) con.rollback();
			} catch (SQLException ex) {
				log.error("Failed to rollback clearing of tables", ex);
			}
			if (taskListener != null) {
				// Reported whether or not the clear succeeded.
				taskListener.setPercentageCompleted(20);
			}
		}
	}

	private void clearTables(Connection con, long reportSessionId, boolean clearPolicy) throws SQLException, ProcessAbortedException {
		log.info("Clearing tables");
    	// Clear all tables
		Statement stat = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		try {
			clearTable(stat, "BACKUP_LIST");
			clearTable(stat, "PATH");
			clearTable(stat, "CHECKPOINT");
			clearTable(stat, "RESTORE_CHECKPOINT");
			clearTable(stat, "RESTORE_LIST");
			clearTable(stat, "RESTORE_SELECTION");
			clearTable(stat, "RESTORE_SET");
			clearTable(stat, "VOLUME_CHANGE_JOURNAL_STORE");
			if (clearPolicy) {
				clearTable(stat, "POLICY");
			}
		} finally {
			try {
				if (stat != null) stat.close();
			} catch (SQLException ex) {
				;
			}
		}
		// Report tables use their own statements on the same connection, so they share the
		// transaction.
		clearReportTables(con, reportSessionId);
	}

	/**
	 * Clears the file cache, e.g. user delta files, journal files, etc. This process:
	 * 1. Deletes previously cleared directory, if any.
	 *	2. Renames file store.
	 *	3. Deletes renamed, original file store.
	 * @throws ClearCacheException - if failed to perform the clear operation
	 * @throws ProcessAbortedException - if the process has been aborted
	 */
	private void clearFileCache() throws ClearCacheException, ProcessAbortedException {
		log.info("Clearing file cache");
		File storeDir = getStoreDir();
		File clearDir = new File(storeDir.getParentFile(), storeDir.getName() + CLEAR_DIR_CONTEXT);
		// An earlier clear directory must go first, because otherwise the rename target would
		// already exist.
		try {
			// Delete previously 'cleared' dir
			if (clearDir.exists()) deleteDirectory(clearDir);
			if (storeDir.exists()) {
				// Rename the store directory to the "clear" dir, ready for deletion
				if (!storeDir.renameTo(clearDir)) {
					// The store directory is left in place and nothing is committed.
					throw new ClearCacheException("Failed to rename store directory to be cleared");
				}
				try {					
					// The store is already renamed out of the way, so a partly deleted clear
					// directory is removed on a later run.
					deleteDirectory(clearDir);
				} catch (IOException ex) {
					// Left for a later cleanup of the cleared directory
				}
			}
		} catch(IOException ex) {
			// Only the removal of an earlier clear directory reaches here. ProcessAbortedException
			// passes through unchanged.
			throw new ClearCacheException("Failed to delete previously cleared dir: " + clearDir, ex);
		}
	}

	/**
	 * Deletes all records from the table specified.
	 * @param stat - instance of the current statement to use
	 * @param table - name of the table to clear
	 * @throws SQLException - if the SQL statement failed to execute
	 * @throws ProcessAbortedException - if the clear table operation has been aborted
	 */
	private void clearTable(Statement stat, String table) throws SQLException, ProcessAbortedException {
		checkAborted();
		// Table names come only from literals in this class.
		int rows = stat.executeUpdate("DELETE FROM " + table);
		log.info("Cleared table '" + table + "', rows deleted: " + rows);
	}
	
	/**
	 * Keeps the report session with reportSessionId and its checkpoints and files, and deletes all
	 * others.
	 */
	private void clearReportTables(Connection con, long reportSessionId) throws SQLException, ProcessAbortedException {
		checkAborted();
		PreparedStatement reportsToDelete = null;
		PreparedStatement deleteFiles = null;
		PreparedStatement deleteCheckpoint = null;
		PreparedStatement deleteSession = null;
		ResultSet results = null;
		try {
			// Collect the checkpoint ids first, so their files can be deleted per checkpoint
			reportsToDelete = con.prepareStatement("SELECT REPORT_CHECKPOINT.ID AS CHECKPOINT_ID from REPORT_SESSION INNER JOIN REPORT_CHECKPOINT"
				+ " ON REPORT_SESSION.ID = REPORT_CHECKPOINT.ID_SESSION WHERE REPORT_SESSION.ID != ?");
			deleteFiles = con.prepareStatement("DELETE FROM REPORT_FILES WHERE ID_REPORT_CHECKPOINT = ?");
			deleteCheckpoint = con.prepareStatement("DELETE FROM REPORT_CHECKPOINT WHERE ID_SESSION != ?");
			deleteSession = con.prepareStatement("DELETE FROM REPORT_SESSION WHERE ID != ?");
			reportsToDelete.setLong(1, reportSessionId);
			results = reportsToDelete.executeQuery();
			// First sums the REPORT_FILES rows over all checkpoints, then holds the count for each
			// later table.
			long deleted = 0;
			while (results.next()) {
				long checkpointID = results.getLong("CHECKPOINT_ID");
				deleteFiles.setLong(1, checkpointID);
				deleted += deleteFiles.executeUpdate();
			}
			log.info("Cleared table 'REPORT_FILES', rows deleted: " + deleted);
			// Checkpoints must be deleted after REPORT_FILES and before sessions. Removing them
			// earlier would lose the ids the file loop needs.
			deleteCheckpoint.setLong(1, reportSessionId);
			deleted = deleteCheckpoint.executeUpdate();
			log.info("Cleared table 'REPORT_CHECKPOINT', rows deleted: " + deleted);
			deleteSession.setLong(1, reportSessionId);
			deleted = deleteSession.executeUpdate();
			log.info("Cleared table 'REPORT_SESSION', rows deleted: " + deleted);
		} finally {
			try {
				if (results != null) results.close();
			} catch (SQLException ex) {
				;
			}
			try {
				if (reportsToDelete != null) reportsToDelete.close();
			} catch (SQLException ex) {
				;
			}
			try {
				if (deleteFiles != null) deleteFiles.close();
			} catch (SQLException ex) {
				;
			}
			try {
				if (deleteCheckpoint != null) deleteCheckpoint.close();
			} catch (SQLException ex) {
				;
			}
			try {
				if (deleteSession != null) deleteSession.close();
			} catch (SQLException ex) {
				;
			}
		}
	}

	/**
	 * Checks whether the clear cache task is being aborted.
	 * @throws ProcessAbortedException - if the process has been aborted.
	 */
	private void checkAborted() throws ProcessAbortedException {
		if (abortedCallback != null) {
			abortedCallback.checkAborted();
		}
	}

	/**
	 * Gets the file store directory from the agent configuration
	 * @return the file store directory
	 */
	private File getStoreDir() {
		return  ServiceLocator.getAgentContinuityConfiguration().getStoreDirectory();
	}

	/**
	 * Deletes the sub-directories and files within the directory specified, then the directory itself.
	 * Does nothing if the directory does not exist.
	 * @param dir - the parent directory to delete
	 * @throws IOException - if it failed to delete a file or directory
	 * @throws ProcessAbortedException - if the process has been aborted.
	 */
	private void deleteDirectory(File dir) throws IOException, ProcessAbortedException {
		// Checked on entry to each directory, so an abort stops a deep tree part-way.
		checkAborted();
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error. The children are then skipped and deleting a
		// non-empty directory fails.
		File[] files = dir.listFiles();
		IOException exc = null;
		if (files != null) {
			// A failed child does not stop the loop, and the last failure is thrown after all
			// children are tried.
			for (File file : files) {
				if (file.isDirectory()) {
					try {
						// Attempt to delete this directory, error will be notified at a later stage
						deleteDirectory(file);
					} catch (IOException ex) {
						exc = ex;
					}
				} else {
					if (file.exists() && !file.delete()) {
						exc = new IOException("Failed to delete file: " + file);
					}
				}
			}
		}
		// The directory itself is deleted only when every child was removed.
		if (exc != null) {
			throw exc;
		}
		if (!dir.delete()) {
			throw new IOException("Failed to delete directory: " + dir);
		}
	}

}

package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.server.brs.util.db.DBM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;

/**
 * Records a backed-up folder for a checkpoint. It adds the checkpoint row if missing, then adds
 * the folder and any missing ancestors. execute closes every statement in its finally block, so
 * each instance serves one call.
 */
public class AddFolderProcedure {

	private PreparedStatement getFolderID = null;
	private PreparedStatement addFolder = null;

	private PreparedStatement getCheckpoint = null;
	private PreparedStatement addCheckpoint = null;

	private PreparedStatement getFolderCheckpoint = null;
	private PreparedStatement addFolderCheckpoint = null;
	private PreparedStatement updateFolderCheckpoint = null;

	public AddFolderProcedure(Connection connection) throws SQLException {
		this.getFolderID = connection.prepareStatement("SELECT ID FROM Folders WHERE Path=?");
		this.addFolder = connection.prepareStatement("INSERT INTO Folders (Path,Level) VALUES (?,?)", Statement.RETURN_GENERATED_KEYS);

		this.getCheckpoint = connection.prepareStatement("SELECT ID FROM CheckpointList WHERE CheckPointID=?");
		this.addCheckpoint = connection.prepareStatement("INSERT INTO CheckpointList (CheckPointID,DateTime,EncryptionKeyID) VALUES (?,?,?)");

		this.getFolderCheckpoint = connection.prepareStatement(
				"SELECT CheckPointList.CheckPointID " + 
				"FROM CheckpointList LEFT JOIN FolderCheckPoints ON CheckPointList.CheckPointID=FolderCheckPoints.CheckPointID " + 
				"WHERE Folder=? AND CheckpointList.CheckPointID=?"
			);
		
		this.addFolderCheckpoint = connection.prepareStatement("INSERT INTO FolderCheckPoints (CheckPointID,Folder,Deleted,Flag) VALUES (?,?,?,?)");

		this.updateFolderCheckpoint = connection.prepareStatement("UPDATE FolderCheckPoints SET Deleted=? WHERE CheckpointID=? AND Folder=?");
	}

	public void execute(DirHeader dirHeader, CheckPoint checkpoint, boolean deleted) throws SQLException {
		ResultSet rs = null;

		try {
			// ==========================================================
			// Create checkpoint if necessary.
			// ==========================================================
			this.getCheckpoint.setLong(1, checkpoint.getID());
			if( (rs = this.getCheckpoint.executeQuery()) != null ) {
				// Only the first caller for a checkpoint adds its row; an existing row keeps its
				// stored time and key ID.
				if( rs.next() == false ) {
					this.addCheckpoint.setLong(1, checkpoint.getID());
					this.addCheckpoint.setTimestamp(2, new Timestamp(checkpoint.getTimeStamp().getTime()));
					this.addCheckpoint.setString(3, checkpoint.getEncryptionKeyID());
					this.addCheckpoint.execute();
				}
				rs.close();
			}
			// =======================================================================
			// Use the special (CSIDL) folder only if it already exists,
			// otherwise use the standard directory.
			// =======================================================================
			String standardFolder = dirHeader.getDirectory();
			String specialFolder = dirHeader.getSpecialFolder();
			String path = useSpecialFolderOnlyIfExists(standardFolder, specialFolder);
			mkdir(path, checkpoint.getID(), deleted, false);
		}
		finally {
			DBM.close(rs);
			DBM.close(this.updateFolderCheckpoint);
			DBM.close(this.addFolderCheckpoint);
			DBM.close(this.getFolderCheckpoint);
			DBM.close(this.addFolder);
			DBM.close(this.getFolderID);
			DBM.close(this.addCheckpoint);
			DBM.close(this.getCheckpoint);
		}
	}


	private String useSpecialFolderOnlyIfExists(String standardFolder, String specialFolder) throws SQLException {
		String path;
		if( StringUtils.isNotBlank(standardFolder) && StringUtils.isNotBlank(specialFolder) ) {
			// Same reduction as for files: the shared tail is stripped, and the remaining special
			// root must already be a Folders row for the special path to be used.
			String resolvedSpecialFolder = StringUtils.reverse(StringUtils.difference(StringUtils.reverse(standardFolder), StringUtils.reverse(specialFolder)));
			if( folderExists(resolvedSpecialFolder) ) {
				path = specialFolder;	// <-- Folder exists, use special folder in backup.
			}
			else {
				path = standardFolder;	// <-- Folder does not exist, use standard folder in backup.
			}
		}
		else {
			path = standardFolder;
		}
		return path;
	}

	private boolean folderExists(String folder) throws SQLException {
		boolean result = false;
		ResultSet rs = null;
		try {
			this.getFolderID.setString(1, folder);
			rs = this.getFolderID.executeQuery();
			result = rs.next();
		}
		finally {
			DBM.close(rs);
		}
		return result;
	}
	
	/**
	 * @return The ID of the folder that was created or found (most "deeper" in the hierarchy). 
	 */
	private long mkdir(String folder, final long checkpointID, final boolean deleted, final boolean isParent) throws SQLException {
		// The target folder is called with isParent false and gets flag A; ancestors added on the
		// way get flag I. The deleted value passes up unchanged, so ancestors first added while
		// recording a deleted folder are stored as deleted too. A folder already in Folders
		// returns at once, with no checkpoint row added or updated, whatever deleted is.
		ResultSet rs = null;
		long folderID = -1;

		try {
			int level = FileUtil.calculateDirectoryLevel(folder);
			String parent = FileUtil.getParentPath(folder);

			this.getFolderID.setString(1, folder);
			rs = this.getFolderID.executeQuery();
			
			if( rs.next() == true ) {
				// ==========================================================================
				// Folder already exists, we are done.
				// ==========================================================================
				return rs.getLong(1);
			}

			// ==========================================================================
			// We are the "common parent" and it does not yet exist so create it.
			// ==========================================================================
			rs.close();

			this.addFolder.setString(1, folder);
			this.addFolder.setInt(2, level);

			this.addFolder.executeUpdate();

			if( (rs = this.addFolder.getGeneratedKeys()) != null && rs.next() ) {
				folderID = rs.getLong(1);
			}
			else {
				throw new SQLException("Unable to create directory");
			}

			rs.close();
			
			this.getFolderCheckpoint.setLong(1, folderID);
			this.getFolderCheckpoint.setLong(2, checkpointID);
			if( (rs = this.getFolderCheckpoint.executeQuery()) != null ) {
				if( rs.next() == false ) {
					// ===========================================================================
					// This folder does not yet belong to the checkpoint, so add it.
					// Flag (I) indicates this folder exists only as a parent and has
					// not yet been backed up. Flag (A) indicates this folder has been
					// backed up.
					// ===========================================================================
					this.addFolderCheckpoint.setLong(1, checkpointID);
					this.addFolderCheckpoint.setLong(2, folderID);
					this.addFolderCheckpoint.setString(3, deleted ? "Y" : "N");
					this.addFolderCheckpoint.setString(4, isParent ? "I" : "A");
					this.addFolderCheckpoint.execute();
				}
				else if( isParent == false ) {
					// ===========================================================================
					// If the folder was already part of this checkpoint, then update the delete
					// flag as necessary.
					// ===========================================================================
					this.updateFolderCheckpoint.setString(1, deleted ? "Y" : "N");
					this.updateFolderCheckpoint.setLong(2, checkpointID);
					this.updateFolderCheckpoint.setLong(3, folderID);
					this.updateFolderCheckpoint.execute();
				}

				rs.close();
			}
			
			// ===============================================================
			// If we are not at the root, iterate through the parent hierarchy.
			// ===============================================================
			if( parent != null ) mkdir(parent, checkpointID, deleted, true);

			// Parent levels reuse the same statements, so the recursion runs only after this
			// level's result sets are closed. The ancestors' IDs are dropped.
			return folderID;
		}
		finally {
			DBM.close(rs);
		}
	}
	
}

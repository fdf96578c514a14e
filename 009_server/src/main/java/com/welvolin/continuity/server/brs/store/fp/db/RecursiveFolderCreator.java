/*
 * Creates a folder path in the Folders table along with any missing ancestors, and links each
 * newly inserted folder to a checkpoint in FolderCheckPoints. createFolders looks the path up.
 * When the path is absent, it inserts the path, records the checkpoint link, then repeats on the
 * parent path. Inserts therefore run from the deepest folder upward and stop at the first stored
 * ancestor or when there is no parent. The prepared statements are built once, reused and
 * overwritten on every call, and must be released with close.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.server.brs.util.db.DBM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RecursiveFolderCreator {
	private PreparedStatement getFolderID;
	private PreparedStatement addFolder;
	private PreparedStatement getFolderCheckpoint;
	private PreparedStatement addFolderCheckpoint;
	private PreparedStatement updateFolderCheckpoint;
	
	/**
	 * The connection must stay open while this object is used. The null check is an assert, so it
	 * only runs when assertions are enabled.
	 */
	public RecursiveFolderCreator(Connection c) throws SQLException {
		assert c != null;
		getFolderID = c.prepareStatement("SELECT ID FROM Folders WHERE Path=?");
		addFolder = c.prepareStatement("INSERT INTO Folders (Path,Level) VALUES (?,?)", Statement.RETURN_GENERATED_KEYS);
		getFolderCheckpoint = c.prepareStatement("SELECT CheckPointList.CheckPointID FROM CheckpointList LEFT JOIN FolderCheckPoints " +
                "ON CheckPointList.CheckPointID=FolderCheckPoints.CheckPointID WHERE Folder=? AND CheckpointList.CheckPointID=?");
		addFolderCheckpoint = c.prepareStatement("INSERT INTO FolderCheckPoints (CheckPointID,Folder,Deleted,Flag) VALUES (?,?,?,?)");
		updateFolderCheckpoint = c.prepareStatement("UPDATE FolderCheckPoints SET Deleted=? WHERE CheckpointID=? AND Folder=?");
	}
	
	public void createFolders(String folder, long chkpntID) {
		try {
			Long intFolder = getFolder(folder);
			if (intFolder != null) {
				return;		 // this folder and it's ancestors exist
			}
			addFolder(folder, chkpntID);
			// Example: for a path whose parent is already stored, the path is inserted and linked,
			// and the recursive call finds the parent and returns, so one row is added to Folders.
			// A SQLException in a deeper call is wrapped there and passes through here unchanged.
			createParentFoldersIfNecessary(folder, chkpntID);
			return;
		} catch (SQLException e) {
			throw new RuntimeException("Unable to recursively create folders", e);
		}
	}

	private void addFolder(String folder, long checkpointID) throws SQLException {
		ResultSet rs = null;
		try {
			Long intFolder = insertNewFolder(folder, FileUtil.calculateDirectoryLevel(folder));
			addFolderToFolderCheckpoints(intFolder, checkpointID);
		} finally {
			DBM.close(rs);
		}
	}

	private void createParentFoldersIfNecessary(String folder, long chkpntID) {
		String parentPath = FileUtil.getParentPath(folder);
		if (parentPath != null)
			createFolders(parentPath, chkpntID);
	}

	public void close() {
		DBM.close(getFolderID);
		DBM.close(addFolder);
		DBM.close(getFolderCheckpoint);
		DBM.close(addFolderCheckpoint);
		DBM.close(updateFolderCheckpoint);
	}

    private Long insertNewFolder(String folder, int level) throws SQLException {
	    ResultSet rs = null;
        try {
	        addFolder.setString(1, folder);
	        addFolder.setInt(2, level);
	        addFolder.executeUpdate();
	        rs = addFolder.getGeneratedKeys();
	        // Without a generated key there is no ID to link to the checkpoint, so this is
	        // reported as a failure.
	        if (rs == null || !rs.next()) {
                throw new SQLException("Unable to insert new folder - " + folder);
	        }
	        return rs.getLong(1);
        } finally {
        	DBM.close(rs);
        }
    }

	private void addFolderToFolderCheckpoints(Long folder, long chkpntID) throws SQLException {
        ResultSet rs = null;
        try {
		    getFolderCheckpoint.setLong(1, folder);
		    getFolderCheckpoint.setLong(2, chkpntID);
		    // The query matches only when a FolderCheckPoints row already links this folder to
		    // this checkpoint. A new link is inserted with Deleted "N" and Flag "I"; an existing
		    // one only has Deleted reset to "N".
		    if ((rs = getFolderCheckpoint.executeQuery()) != null) {
			    if (!rs.next()) {
			    	addFolderCheckpoint.setLong(1, chkpntID);
			    	addFolderCheckpoint.setLong(2, folder);
			    	addFolderCheckpoint.setString(3, "N");
                    addFolderCheckpoint.setString(4, "I");
			    	addFolderCheckpoint.execute();
			    } else {
			    	updateFolderCheckpoint.setString(1, "N");
			    	updateFolderCheckpoint.setLong(2, chkpntID);
			    	updateFolderCheckpoint.setLong(3, folder);
			    	updateFolderCheckpoint.execute();
			    }
		    }
        } finally {
        	DBM.close(rs);
        }
    }
	
	private Long getFolder(String folder) throws SQLException {
		ResultSet rs = null;
		try {
			getFolderID.setString(1, folder);
			rs = getFolderID.executeQuery();
			// Null means no row has exactly this path.
			if (!rs.next())
				return null;
			return rs.getLong(1);
		} finally {
			DBM.close(rs);
		}
	}
	
	
}

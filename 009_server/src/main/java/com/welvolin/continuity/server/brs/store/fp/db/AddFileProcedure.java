/*
 * Records one received file version in the database and returns where its content is stored.
 * execute runs four steps in a fixed order on statements prepared by the constructor: register the
 * header's checkpoint, resolve or create the folder chain, resolve or create the file row, then
 * check version order and the parent version before inserting the version row. Each step hands the
 * statements it used to DBM.close in its finally block, so an instance serves one execute call,
 * and no step may release a statement a later step still needs.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.util.db.DBM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;

public class AddFileProcedure {

	private Connection connection;

	private PreparedStatement getFolderID;
	private PreparedStatement addFolder;
	
	private PreparedStatement getFolderCheckpoint;
	private PreparedStatement addFolderCheckpoint;
	private PreparedStatement updateFolderCheckpoint;
	
	private PreparedStatement getPreviousFileCheckpointHash;
	private PreparedStatement getCheckpoint;
	private PreparedStatement addCheckpoint;
	private PreparedStatement getFileID;
	private PreparedStatement addFile;
	private PreparedStatement getFileCheckpoint;
	private PreparedStatement addFileCheckpoint;
	
	/**
	 * Prepares every statement up front on the given connection; nothing runs until execute.
	 */
	public AddFileProcedure(Connection connection) throws SQLException {
		assert connection != null;

		this.connection = connection;

		this.getCheckpoint = connection.prepareStatement("SELECT ID FROM CheckpointList WHERE CheckPointID=?");
		this.addCheckpoint = connection.prepareStatement("INSERT INTO CheckpointList (CheckPointID,DateTime,EncryptionKeyID) VALUES (?,?,?)");
		this.getFolderID = connection.prepareStatement("SELECT ID FROM Folders WHERE Path=?");
		this.addFolder = connection.prepareStatement("INSERT INTO Folders (Path,Level) VALUES (?,?)", Statement.RETURN_GENERATED_KEYS);
		// The WHERE on Folder drops the unmatched rows the LEFT JOIN would add, so a row comes
		// back only when this folder already has an entry for the given checkpoint.
		this.getFolderCheckpoint = connection.prepareStatement(
				"SELECT CheckPointList.CheckPointID "+
				"FROM CheckpointList LEFT JOIN FolderCheckPoints ON CheckPointList.CheckPointID=FolderCheckPoints.CheckPointID "+
				"WHERE Folder=? AND CheckpointList.CheckPointID=?"
			);
		this.addFolderCheckpoint = connection.prepareStatement("INSERT INTO FolderCheckPoints (CheckPointID,Folder,Deleted,Flag) VALUES (?,?,?,?)");
		this.updateFolderCheckpoint = connection.prepareStatement("UPDATE FolderCheckPoints SET Deleted=? WHERE CheckpointID=? AND Folder=?");
		this.getFileID = connection.prepareStatement("SELECT ID FROM Files WHERE Folder=? AND Name=?");
		this.addFile = connection.prepareStatement("INSERT INTO Files (Folder,Name) VALUES (?,?)", Statement.RETURN_GENERATED_KEYS);
		this.getPreviousFileCheckpointHash = connection.prepareStatement("SELECT FileCheckPoints.SignatureHash, FileCheckPoints.Deleted FROM FileCheckPoints WHERE File=? AND Version=?");
		this.getFileCheckpoint = connection.prepareStatement(
				"SELECT CheckPointList.CheckPointID " +
				"FROM CheckpointList LEFT JOIN FileCheckPoints ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID " +
				"WHERE File=? AND Version >= ?"
			);
		this.addFileCheckpoint = connection.prepareStatement("INSERT INTO FileCheckPoints (CheckPointID,File,Size,Signature,SignatureHash,Version,Parent,FileSize,Compressed,Deleted,CreatedDate,ModifiedDate) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
	}
	
	/**
	 * Each step feeds the next: the folder ID goes into createFile, and the file ID into
	 * createFileCheckpoint. Any exception stops the chain, and rows inserted by earlier steps are
	 * not undone here.
	 */
	public String execute(BackupFileHeader header, long size, byte[] signature, byte[] currentSignatureHash, byte[] previousSignatureHash, boolean deleted) throws SQLException, IllegalFileVersionException {
		createCheckpoint(header);
		long folderID = createFolder(header);
		long incrementalID = createFile(header, folderID);
		createFileCheckpoint(header, size, signature, currentSignatureHash, previousSignatureHash, deleted, incrementalID);
		// The location is built only from the folder ID, the file ID and the version's file
		// extension; the checkpoint and version number are not passed.
		return FileProtectionStore.getLocation(folderID, incrementalID, header.getVersion().getFileExtension());
	}

	/**
	 * Inserts the CheckpointList row only when none with this checkpoint ID exists, so later files
	 * from the same checkpoint reuse it and keep the first timestamp and encryption key ID.
	 */
	private void createCheckpoint(BackupFileHeader header) throws SQLException {
		ResultSet rs = null;

		try {
			// ==========================================================
			// Create checkpoint if necessary.
			// ==========================================================
			getCheckpoint.setLong(1, header.getCheckpoint().getID());
			
			if( (rs = getCheckpoint.executeQuery()) != null ) {
				if( rs.next() == false ) {
					addCheckpoint.setLong(1, header.getCheckpoint().getID());
					addCheckpoint.setTimestamp(2, new Timestamp(header.getCheckpoint().getTimeStamp().getTime()));
					addCheckpoint.setString(3, header.getCheckpoint().getEncryptionKeyID());
					addCheckpoint.execute();
				}
			}
		}
		finally {
			DBM.close(rs);
			DBM.close(addCheckpoint);
			DBM.close(getCheckpoint);
		}
	}

	/**
	 * Picks the path to store for the header's folder and makes sure it and any missing ancestors
	 * exist, returning the ID of that folder itself.
	 */
	private long createFolder(BackupFileHeader header) throws SQLException {
		try {
			// =======================================================================
			// Use the special (CSIDL) folder only if it already exists,
			// otherwise use the standard directory.
			// =======================================================================
			String standardFolder = header.getDirectory();
			String specialFolder = header.getSpecialFolder();
			String path = useSpecialFolderOnlyIfExists(standardFolder, specialFolder);
			return mkdirs(path, header.getCheckpoint().getID());
		}
		finally {
			// getFolderID is shared by folderExists and mkdirs, so it is released only here, after
			// both are done; no later step queries folders.
			DBM.close(updateFolderCheckpoint);
			DBM.close(addFolderCheckpoint);
			DBM.close(getFolderCheckpoint);
			DBM.close(addFolder);
			DBM.close(getFolderID);
		}
	}

	/**
	 * Strips the tail both paths share from the special folder, by reversing both strings and
	 * keeping what follows their common prefix, then uses the special path only if that remaining
	 * root is already a Folders path. For example, standard "/home/u/docs/a" and special
	 * "SPECIAL/a" share "/a", leaving "SPECIAL" to look up.
	 */
	private String useSpecialFolderOnlyIfExists(String standardFolder, String specialFolder) throws SQLException {
		String path;
		if( StringUtils.isNotBlank(standardFolder) && StringUtils.isNotBlank(specialFolder) ) {
			// The match is per character, not per path segment: standard "/x/ab/c" and special
			// "Sb/c" leave "S", not "Sb".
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

	/**
	 * True when a Folders row has exactly this path. Its result set is closed before returning
	 * because mkdirs runs the same getFolderID statement next.
	 */
	private boolean folderExists(String folder) throws SQLException {
		boolean result = false;
		ResultSet rs = null;
		try {
			getFolderID.setString(1, folder);
			rs = getFolderID.executeQuery();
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
	private long mkdirs(String folder, final long checkpointID) throws SQLException {
		ResultSet rs = null;
		long folderID = -1;

		try {
			int level = FileUtil.calculateDirectoryLevel(folder);
			String parent = FileUtil.getParentPath(folder);

			getFolderID.setString(1, folder);
			rs = getFolderID.executeQuery();
			
			// An existing folder ends the walk at once: it gets no folder checkpoint row and its
			// ancestors are not visited, so recursion stops at the first stored ancestor.
			if( rs.next() == true ) {
				// ==========================================================================
				// Folder already exists, we are done.
				// ==========================================================================
				return rs.getLong(1);
			}

			// ==========================================================================
			// We are the "common parent" and it does not yet exist so create it.
			// ==========================================================================
			DBM.close(rs);

			addFolder.setString(1, folder);
			addFolder.setInt(2, level);
		
			addFolder.executeUpdate();
			
			// Without a generated key the new ID is unknown, so the method fails rather than
			// carrying on with -1.
			if( (rs = addFolder.getGeneratedKeys()) != null && rs.next() ) {
				folderID = rs.getLong(1);
			}
			else {
				throw new SQLException("Unable to create directory");
			}

			DBM.close(rs);
			
			// Every folder created here, the target included, gets Deleted "N" and Flag "I" for
			// this checkpoint; an existing row for that folder and checkpoint only has Deleted
			// reset to "N".
			getFolderCheckpoint.setLong(1, folderID);
			getFolderCheckpoint.setLong(2, checkpointID);

			if( (rs = getFolderCheckpoint.executeQuery()) != null ) {
				if( rs.next() == false ) {
					addFolderCheckpoint.setLong(1, checkpointID);
					addFolderCheckpoint.setLong(2, folderID);
					addFolderCheckpoint.setString(3, "N");
					addFolderCheckpoint.setString(4, "I");
					addFolderCheckpoint.execute();
				}
				else {
					updateFolderCheckpoint.setString(1, "N");
					updateFolderCheckpoint.setLong(2, checkpointID);
					updateFolderCheckpoint.setLong(3, folderID);
					updateFolderCheckpoint.execute();
				}
				
				// Closed before recursing because the recursive call runs getFolderID and
				// getFolderCheckpoint again on the same statements.
				DBM.close(rs);
			}
			
			// ===============================================================
			// If we are not at the root, iterate through the parent hierarchy.
			// ===============================================================
			if( parent != null ) mkdirs(parent, checkpointID);

			// The ID returned by the recursive call is discarded. If the target and its parent are
			// new but the grandparent is stored, two rows are inserted and the target's ID is
			// returned.
			return folderID;
		}
		finally {
			DBM.close(rs);
		}
	}
	
	/**
	 * Returns the ID of the Files row for this name in this folder, inserting it first when the
	 * lookup finds none. The ID is read from column 1 of whichever result set rs then holds. The
	 * same name in another folder gets its own row.
	 */
	private long createFile(BackupFileHeader header, final long folderID) throws SQLException {
		ResultSet rs = null;
		long incrementalID = -1;

		try {
			getFileID.setLong(1, folderID);
			getFileID.setString(2, header.getFilename());
			rs = getFileID.executeQuery();

			if( rs.next() == false ) {
				DBM.close(rs);

				addFile.setLong(1, folderID);
				addFile.setString(2, header.getFilename());
				addFile.executeUpdate();

				rs = addFile.getGeneratedKeys();
				rs.next();
			}
			incrementalID = rs.getLong(1);
		}
		finally {
			DBM.close(rs);
			DBM.close(addFile);
			DBM.close(getFileID);
		}

		return incrementalID;
	}	

	/**
	 * Versions must strictly increase per file: any stored row with a version equal to or above
	 * the incoming one rejects it. With versions 1 and 2 stored, version 3 goes on to the parent
	 * check, while a resent version 2 throws IllegalFileVersionException.
	 */
	private void createFileCheckpoint(BackupFileHeader header, long size, byte[] signature, byte[] currentSignatureHash, byte[] previousSignatureHash, boolean deleted, long incrementalID) throws SQLException {
		ResultSet rs = null;

		try {
			getFileCheckpoint.setLong(1, incrementalID);
			getFileCheckpoint.setInt(2, header.getVersion().getVersion());
			
			if( (rs = getFileCheckpoint.executeQuery()) != null ) {
				if( rs.next() == false ) {
					// ============================================================================
					// No same or higher version exists yet. Before inserting, check the parent
					// version against the received parent signature hash (or that the parent
					// is not a deleted version).
					// ============================================================================
					
					checkPreviousSignatureHashIfNecessary(incrementalID, header.getVersion().getVersion(), header.getVersion().getParentVersion(), previousSignatureHash);
					
					addFileCheckpoint.setLong(1, header.getCheckpoint().getID());
					addFileCheckpoint.setLong(2, incrementalID);
					addFileCheckpoint.setLong(3, size);
					addFileCheckpoint.setString(4, Hex.toHex(signature));
					// The signature is hex-encoded with Hex.toHex directly, but the current hash
					// goes through toHex, so a missing or empty hash is passed as null.
					addFileCheckpoint.setString(5, toHex(currentSignatureHash));
					addFileCheckpoint.setInt(6, header.getVersion().getVersion());
					addFileCheckpoint.setInt(7, header.getVersion().getParentVersion());
					addFileCheckpoint.setLong(8, header.getAttributes().filesize);
					// Compressed and Deleted are stored as "Y" or "N", the encoding
					// checkPreviousVersionNotDeleted reads back.
					addFileCheckpoint.setString(9, header.getAttributes().compressed ? "Y" : "N");
					addFileCheckpoint.setString(10, deleted ? "Y" : "N");
					addFileCheckpoint.setTimestamp(11, DBUtils.getSQLTimeStamp(header.getAttributes().createdDate));
					addFileCheckpoint.setTimestamp(12, DBUtils.getSQLTimeStamp(header.getAttributes().modifiedDate));
					addFileCheckpoint.execute();
				}
				else {
					throw new IllegalFileVersionException(String.format("Received file version is illegal (id=%d, version=%d, parentVersion=%d)", incrementalID, header.getVersion().getVersion(), header.getVersion().getParentVersion()));
				}
			}
		}
		finally {
			DBM.close(rs);
			DBM.close(addFileCheckpoint);
			DBM.close(getFileCheckpoint);
			DBM.close(getPreviousFileCheckpointHash);
		}
	}

	/**
	 * A parent version of 0 means no parent, and no check is made. Otherwise the parent version
	 * row must exist. If a hash is supplied, it must equal the parent's stored hash; if not, the
	 * parent must not be a deleted version. getPreviousFileCheckpointHash is closed here when this
	 * path runs, and by the caller in every case.
	 */
	private void checkPreviousSignatureHashIfNecessary(long incrementalID, int version, int parentVersion, byte[] previousSignatureHash) throws SQLException {
		if( parentVersion != 0 ) {
			ResultSet rs = null;
			try {
				getPreviousFileCheckpointHash.setLong(1, incrementalID);
				getPreviousFileCheckpointHash.setInt(2, parentVersion);
				
				if( (rs = getPreviousFileCheckpointHash.executeQuery()) != null ) {
					if( rs.next() == false ) {
						throw new InvalidParentVersionException(String.format("The parent version does not exist for file (id=%d, version=%d, parentVersion=%d).", incrementalID, version, parentVersion));
					}
					else if( previousSignatureHash != null ) {
						String previousVersionSignatureHash = rs.getString(1);
						checkPreviousSignatureHashEqual(incrementalID, version, parentVersion, previousSignatureHash, previousVersionSignatureHash);
					}
					else {
						String deleted = rs.getString(2);
						checkPreviousVersionNotDeleted(incrementalID, version, parentVersion, deleted);
					}
				}
			}
			finally {
				DBM.close(rs);
				DBM.close(getPreviousFileCheckpointHash);
			}
		}
	}

	/**
	 * A parent with no stored hash accepts any supplied hash. Otherwise the bytes go through
	 * toHex, so an empty array becomes null and never equals a stored hash. No throws clause names
	 * the exception, so Java rules make it unchecked.
	 */
	private void checkPreviousSignatureHashEqual(long incrementalID, int version, int parentVersion, byte[] previousSignatureHash, String previousVersionSignatureHash) {
		if( previousVersionSignatureHash != null && !previousVersionSignatureHash.equals(toHex(previousSignatureHash)) ) {
			throw new InvalidParentSignatureException(String.format("The parent signature does not match for file (id=%d, version=%d, parentVersion=%d).", incrementalID, version, parentVersion));
		}
	}

	/**
	 * Only the exact string "Y" rejects the version; "N" or a null column lets it through.
	 */
	private void checkPreviousVersionNotDeleted(long incrementalID, int version, int parentVersion, String deleted) {
		if( deleted != null && deleted.equals("Y") ) {
			throw new IllegalFileVersionException(String.format("Received file version is illegal, parent is a deleted version (id=%d, version=%d, parentVersion=%d)", incrementalID, version, parentVersion));
		}
	}	
	
	/**
	 * Maps null and zero-length arrays to null, so an empty hash counts as no hash both when
	 * stored and when compared.
	 */
	private String toHex(byte[] hash) {
		return (hash != null && hash.length > 0) ? Hex.toHex(hash) : null;
	}
	
}

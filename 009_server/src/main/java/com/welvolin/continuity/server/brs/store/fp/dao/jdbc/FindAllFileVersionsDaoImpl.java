/*
 * Looks up every stored version of one file, identified by its folder path and file name, and
 * returns one DTO per version with its checkpoint data. execute binds the fixed SQL query, and
 * executeDynamicSQL accepts any query that takes the same two parameters and returns columns in
 * the same order. A connection given to the constructor is reused across calls and left open.
 * Otherwise each call takes its own connection from ResourceManager and closes it.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FindAllFileVersionsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FindAllFileVersions;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FindAllFileVersionsDaoException;

import java.sql.SQLException;

public class FindAllFileVersionsDaoImpl extends AbstractDataAccessObject implements FindAllFileVersionsDao {
	/**
	 * Caller-owned connection; when non-null it is used for every query and never closed by this
	 * class.
	 */
	protected java.sql.Connection userConn;
	/**
	 * Joins folders, files, file checkpoints and checkpoint list rows, filtering on folder path
	 * (parameter 1) and file name (parameter 2); with no ORDER BY, rows arrive in whatever order
	 * the database returns them.
	 */
	public static final String SQL = "SELECT Folders.Path AS Directory,Files.Name   AS Filename,FileCheckPoints.Version,FileCheckPoints.Parent,CheckPointList.CheckPointID,CheckPointList.DateTime,CheckPointList.EncryptionKeyID,FileCheckPoints.FileSize AS FileSize,FileCheckPoints.Compressed AS Compressed,FileCheckPoints.CreatedDate AS CreatedDate,FileCheckPoints.ModifiedDate AS ModifiedDate,Folders.ID AS FolderID,Files.ID AS FileID FROM Folders INNER JOIN Files ON Folders.ID = Files.Folder INNER JOIN FileCheckPoints ON FileCheckPoints.File=Files.ID INNER JOIN CheckPointList ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID WHERE Folders.Path=?        AND Files.Name=?";

	public FindAllFileVersionsDaoImpl() {
	}


	public FindAllFileVersionsDaoImpl(final java.sql.Connection userConn) {
		this.userConn = userConn;
	}

	@Override
	public FindAllFileVersions[] executeDynamicSQL(String sql, String directory, String filename) throws FindAllFileVersionsDaoException
	{
		final boolean isConnSupplied = (userConn != null);

		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, directory);
			stmt.setString(2, filename);

			rs = stmt.executeQuery();

			final java.util.List list = new java.util.ArrayList();
			while (rs.next()) {
				final FindAllFileVersions dto = new FindAllFileVersions();
				// Columns are read by position 1 to 11, so the SELECT list of any query passed in
				// must keep this exact order and these types.
				dto.setDirectory(rs.getString(1));
				dto.setFilename(rs.getString(2));
				dto.setVersion(rs.getInt(3));
				dto.setParent(rs.getInt(4));
				dto.setCheckpointID(rs.getInt(5));
				dto.setCheckpointTimestamp(rs.getTimestamp(6));
				dto.setEncryptionKeyID(rs.getString(7));
				dto.setFilesize(rs.getLong(8));
				dto.setCompressed(rs.getString(9));
				dto.setCreatedDate(rs.getTimestamp(10));
				dto.setModifiedDate(rs.getTimestamp(11));
				list.add(dto);
			}

			// When no rows match, the result is a zero-length array rather than null.
			final FindAllFileVersions ret[] = new FindAllFileVersions[list.size()];
			list.toArray(ret);

			return ret;
		}
		catch (SQLException e) {
			// JDBC errors and any other exception, such as a failure to get a connection, are both
			// wrapped in the DAO exception, and the prefix tells them apart.
			throw new FindAllFileVersionsDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new FindAllFileVersionsDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			 ResourceManager.close(rs);
			 ResourceManager.close(stmt);
			 // Only a connection opened by this call is closed; a supplied connection stays open
			 // for the caller.
			 if (!isConnSupplied) {
				 ResourceManager.close(conn);
			 }
		}	
	}	

	@Override
	public FindAllFileVersions[] execute(String directory, String filename) throws FindAllFileVersionsDaoException
	{
		return executeDynamicSQL(SQL, directory, filename);
	}	
}

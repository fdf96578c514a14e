/*
 * Resolves a folder path and file name to the numeric folder and file ids. There are two query
 * forms: one matches a single path, and the other accepts either of two paths, such as a normal
 * and a special directory. Both the two-argument and the three-argument paths end in the
 * four-argument executeDynamicSQL, which binds parameters according to whether a special directory
 * is given. It returns null when nothing matches, and a constructor-supplied connection is reused
 * and left open.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileLocationDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileLocation;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileLocationDaoException;

import java.sql.SQLException;

public class GetFileLocationDaoImpl extends AbstractDataAccessObject implements GetFileLocationDao {
	protected java.sql.Connection userConn;
	public static final String SQL = "SELECT Folders.ID AS FolderID, Files.ID AS FileID FROM Folders INNER JOIN Files ON Folders.ID=Files.Folder WHERE Folders.Path=? AND Files.Name=?";
	/**
	 * Three placeholders: primary path, alternate path, then file name; a file found under either
	 * path matches.
	 */
	public static final String SQLX = "SELECT Folders.ID AS FolderID, Files.ID AS FileID FROM Folders INNER JOIN Files ON Folders.ID=Files.Folder WHERE (Folders.Path=? OR Folders.Path=?) AND Files.Name=?";	
	
	public GetFileLocationDaoImpl() {
	}


	public GetFileLocationDaoImpl(final java.sql.Connection userConn) {
		this.userConn = userConn;
	}

	/**
	 * Passing a null special directory makes the worker bind only two parameters, which fits the
	 * single-path SQL.
	 */
	public GetFileLocation executeDynamicSQL(String sql, String directory, String name) throws GetFileLocationDaoException
	{
		return executeDynamicSQL(sql, directory, null, name);
	}
	
	public GetFileLocation executeDynamicSQL(String sql, String directory, String specialDirectory, String name) throws GetFileLocationDaoException
	{
		final boolean isConnSupplied = (userConn != null);

		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, directory);
			// Without a special directory the query has only two parameters
			if (specialDirectory != null)
			{
				stmt.setString(2, specialDirectory);
				stmt.setString(3, name);				
			}
			else
				stmt.setString(2, name);

			rs = stmt.executeQuery();

			// Only the first matching row is used; for example, if the name exists under both
			// paths, one of the two id pairs is returned.
			if (!rs.next())
				return null;
			
			final GetFileLocation dto = new GetFileLocation();			
			// Column 1 is the folder id and column 2 the file id, both read as longs.
			dto.setFolderID(rs.getLong(1));			
			dto.setFileID(rs.getLong(2));

			return dto;
		}
		catch (SQLException e) {
			throw new GetFileLocationDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new GetFileLocationDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			 ResourceManager.close(rs);
			 ResourceManager.close(stmt);
			 if (!isConnSupplied) {
				 // The connection is closed only when this call obtained it from ResourceManager.
				 ResourceManager.close(conn);
			 }
		}	
	}	

	/**
	 * Uses the either-path query; specialDirectory must be non-null here, because a null would
	 * leave the third placeholder of SQLX unbound.
	 */
	@Override
	public GetFileLocation execute(String directory, String specialDirectory, String name) throws GetFileLocationDaoException
	{
		return executeDynamicSQL(SQLX, directory, specialDirectory, name);
	}
	
	@Override
	public GetFileLocation execute(String directory, String name) throws GetFileLocationDaoException
	{
		return executeDynamicSQL(SQL, directory, name);
	}	
	
	
}

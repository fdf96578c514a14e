/*
 * Lists backed-up files and folders for a restore by running one of several fixed SQL queries
 * against the checkpoint tables. Each method hands the open result set to a ResultSetIterator,
 * which builds a BackupFileHeader per row through one of two row factories. The checkpoint
 * overloads pick the highest file version at or below a checkpoint. The pattern overloads match a
 * lowercased folder/file path with LIKE across all checkpoints. The restore queries append
 * folder-only rows, while the size queries return file rows only in a slimmer column layout.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class ListRestoreFilesProcedure
{
    /**
     * The subquery finds, per file, the highest version recorded in any checkpoint up to the
     * bound; the outer Deleted filter then drops the file entirely if that latest version is
     * marked deleted. Example: version 1 at checkpoint 3 and version 2 marked deleted at
     * checkpoint 5; bound 4 yields version 1, bound 5 yields nothing. The UNION branch adds one
     * row per folder seen up to the bound, padded with placeholders to the same eleven columns;
     * its empty FileName sorts it ahead of its files.
     */
    private static final String SQL =
	"SELECT Folders.Path AS Directory, Files.Name AS FileName,CheckPointList.CheckPointID,CheckPointList.DateTime,CheckPointList.EncryptionKeyID,FileList.FileVersion AS FileVersion,0 AS ParentVersion,FileCheckPoints.FileSize AS FileSize,FileCheckPoints.Compressed AS Compressed,FileCheckPoints.CreatedDate AS CreatedDate,FileCheckPoints.ModifiedDate AS ModifiedDate"+
	" FROM (SELECT File AS FileID,MAX(Version) AS FileVersion"+
	" FROM FileCheckPoints WHERE FileCheckPoints.CheckPointID <=?"+
	" GROUP BY FileCheckPoints.File) AS FileList INNER JOIN Files ON FileList.FileID=Files.ID"+
	" INNER JOIN Folders ON Files.Folder=Folders.ID"+
	" INNER JOIN FileCheckPoints ON FileList.FileID=FileCheckPoints.File AND FileList.FileVersion=FileCheckPoints.Version"+
	" INNER JOIN CheckPointList " +
	" ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID"+
	" WHERE FileCheckPoints.Deleted <> 'Y'"+
	" UNION ALL "+
	"(SELECT Folders.Path AS Directory,'' AS FileName,0 AS CheckPointID,CURRENT_TIMESTAMP AS DateTime,'' AS EncryptionKeyID,0 AS FileVersion,0 AS ParentVersion,0 AS FileSize,"+
	" '' AS Compressed,CURRENT_TIMESTAMP AS CreatedDate,CURRENT_TIMESTAMP AS ModifiedDate"+
	" FROM (SELECT DISTINCT Folder AS FolderID"+
	" FROM FolderCheckPoints"+
	" WHERE FolderCheckPoints.CheckPointID <=?" +
	" AND FolderCheckPoints.Flag<>'I' AND FolderCheckPoints.Deleted <> 'Y') AS FolderList"+
	" INNER JOIN Folders ON FolderList.FolderID=Folders.ID)"+
	" ORDER BY Directory,FileName";

    /**
     * Differs from SQL in where the Deleted test sits: it is inside the subquery, so the maximum
     * is taken over non-deleted versions only and a file deleted later still shows its last live
     * version. With the example above, bound 5 yields version 1 instead of nothing. The folder
     * branch also keeps folders whose checkpoint rows are marked deleted.
     */
    private static final String SQL_INCLUDE_DELETED =
	"SELECT Folders.Path AS Directory, Files.Name AS FileName, CheckPointList.CheckPointID, CheckPointList.DateTime, CheckPointList.EncryptionKeyID, FileList.FileVersion AS FileVersion, 0 AS ParentVersion, FileCheckPoints.FileSize AS FileSize, FileCheckPoints.Compressed AS Compressed, FileCheckPoints.CreatedDate AS CreatedDate, FileCheckPoints.ModifiedDate AS ModifiedDate FROM (SELECT File AS FileID, MAX(Version) AS FileVersion FROM FileCheckPoints WHERE FileCheckPoints.CheckPointID <=? AND FileCheckPoints.Deleted <> 'Y' GROUP BY FileCheckPoints.File) AS FileList INNER JOIN Files ON FileList.FileID=Files.ID INNER JOIN Folders ON Files.Folder=Folders.ID INNER JOIN FileCheckPoints ON FileList.FileID=FileCheckPoints.File AND FileList.FileVersion=FileCheckPoints.Version INNER JOIN CheckPointList  ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID UNION ALL (SELECT Folders.Path AS Directory,         '' AS FileName,     0 AS CheckPointID,    CURRENT_TIMESTAMP AS DateTime,    '' AS EncryptionKeyID,    0 AS FileVersion,    0 AS ParentVersion,    0 AS FileSize,    '' AS Compressed,    CURRENT_TIMESTAMP AS CreatedDate,    CURRENT_TIMESTAMP AS ModifiedDate FROM (SELECT DISTINCT Folder AS FolderID  FROM FolderCheckPoints  WHERE FolderCheckPoints.CheckPointID <=?  AND FolderCheckPoints.Flag<>'I') AS FolderList INNER JOIN Folders ON FolderList.FolderID=Folders.ID) ORDER BY Directory,FileName";

    /**
     * Same latest-version-per-file selection as SQL but without the Deleted filter, folder rows or
     * checkpoint columns. It returns eight columns in the order RestoreListFilesForSizeFactory
     * reads them, including Deleted so the factory can skip deleted versions; it has only one
     * parameter.
     */
    private static final String SQLX = 
	"SELECT Folders.Path AS Folder,Files.Name AS FileName,FileCheckPoints.FileSize,"+
	"FileCheckPoints.Deleted,FileCheckPoints.CreatedDate,"+
	"FileCheckPoints.ModifiedDate,FileCheckPoints.Version AS FileVersion,FileCheckPoints.Parent AS ParentVersion"+
	
	" FROM (SELECT File AS FileID,MAX(Version) AS FileVersion"+
	" FROM FileCheckPoints WHERE FileCheckPoints.CheckPointID <=?"+
	" GROUP BY FileCheckPoints.File) AS FileList INNER JOIN "+
	"Files ON Files.ID=FileList.FileID"+
	" INNER JOIN Folders ON Folders.ID=Files.Folder"+
	" INNER JOIN FileCheckPoints ON "+
	" FileCheckPoints.File=FileList.FileID AND FileCheckPoints.Version=FileList.FileVersion";
	
    /**
     * Matches a pattern against the lowercased full path, folder + '/' + name, with no checkpoint
     * bound, so each non-deleted version of a matching file gives its own row. Example: folder
     * /Home/Docs and file a.txt compare as /home/docs/a.txt, which the pattern %docs/a% matches.
     * Parameters 1 and 2 are the file pattern and escape, 3 and 4 the same for the folder branch,
     * which matches on the folder path alone. The descending sort lists the highest version of
     * each file first.
     */
    private static final String SQL_ACROSS_CHECKPOINTS =
	"SELECT Folders.Path AS Directory, Files.Name AS FileName,CheckPointList.CheckPointID,CheckPointList.DateTime,CheckPointList.EncryptionKeyID,FileCheckPoints.Version AS FileVersion,FileCheckPoints.Parent AS ParentVersion "+
	",FileCheckPoints.FileSize AS FileSize,FileCheckPoints.Compressed AS Compressed,FileCheckPoints.CreatedDate AS CreatedDate,FileCheckPoints.ModifiedDate AS ModifiedDate"+
	" FROM Files,Folders,FileCheckPoints,CheckPointList"+
	" WHERE Files.Folder = Folders.ID "+
	"AND LCASE(Folders.Path || '/' || Files.Name) LIKE ? {escape ?}"+
	" AND FileCheckPoints.Deleted <> 'Y' "+
	"AND Files.ID = FileCheckPoints.File AND FileCheckPoints.CheckPointID=CheckPointList.CheckPointID"+
	" UNION ALL (SELECT Folders.Path AS Directory,'' AS FileName,0 AS CheckPointID,CURRENT_TIMESTAMP AS DateTime,'' AS EncryptionKeyID,0 AS FileVersion,0 AS ParentVersion,0 AS FileSize, '' AS Compressed,CURRENT_TIMESTAMP AS CreatedDate,CURRENT_TIMESTAMP AS ModifiedDate FROM (SELECT DISTINCT Folder AS FolderID FROM FolderCheckPoints WHERE FolderCheckPoints.Flag<>'I' AND FolderCheckPoints.Deleted <> 'Y') AS FolderList INNER JOIN Folders ON FolderList.FolderID=Folders.ID WHERE LCASE(Folders.Path) LIKE ? {escape ?}) ORDER BY Directory desc ,FileName desc, FileVersion desc";
	

	/**
	 * File-only form of SQL_ACROSS_CHECKPOINTS in the eight-column layout of SQLX; the join to
	 * CheckPointList adds no columns and only keeps versions whose checkpoint has a row there.
	 */
	private static final String SQL_ACROSS_CHECKPOINTSX =
	"SELECT Folders.Path AS Directory, Files.Name AS FileName,FileCheckPoints.FileSize,"+
	"FileCheckPoints.Deleted,FileCheckPoints.CreatedDate,"+
	"FileCheckPoints.ModifiedDate,FileCheckPoints.Version AS FileVersion,FileCheckPoints.Parent AS ParentVersion"+
	" FROM Files,Folders,FileCheckPoints,"+
	"   CheckPointList"+
	" WHERE Files.Folder = Folders.ID "+
	"AND LCASE(Folders.Path || '/' || Files.Name) LIKE ? {escape ?}"+
	" AND FileCheckPoints.Deleted <> 'Y' "+
	"AND Files.ID = FileCheckPoints.File AND FileCheckPoints.CheckPointID=CheckPointList.CheckPointID"+
	"  ORDER BY Directory desc ,FileName desc, FileVersion desc";
	
    /**
     * Borrowed connection; it is passed to each iterator and not closed in this class.
     */
    private Connection connection;

    public ListRestoreFilesProcedure(Connection connection)
    {
	this.connection = connection;
    }
    
    /**
     * Restore listing as of a checkpoint; includeDeleted picks which of the two queries runs, and
     * the same checkpoint fills both the file and folder placeholders.
     */
    public ResultSetIterator<BackupFileHeader> execute(long checkpoint, boolean includeDeleted) throws SQLException
    {	
	try {
	    PreparedStatement statement = null;
	    ResultSet rs = null;
	    try {
		String sql = includeDeleted ? SQL_INCLUDE_DELETED : SQL;
		statement = connection.prepareStatement(sql);
		statement.setLong(1, checkpoint);
		statement.setLong(2, checkpoint);
 
		rs = statement.executeQuery();
		
		// On success the statement and result set stay open and belong to the iterator; closing
		// them here would leave it nothing to read.
		return new ResultSetIterator<BackupFileHeader>(new RestoreListFilesFactory(),connection,statement,rs);
	    } catch(SQLException x) {
		// On failure nothing has been handed over yet, so both are closed here before rethrowing.
		DBUtils.close(statement);
		DBUtils.close(rs);
		throw x;
	    } catch(Exception x) {
		DBUtils.close(statement);
		DBUtils.close(rs);
		// Any non-SQL failure is rewrapped as an SQLException carrying only the message, so
		// callers deal with one exception type.
		throw new SQLException(x.getMessage());
	    } finally {
	    }
	} finally {
	}
    }


    /**
     * Pattern search across checkpoints. The pattern is lowercased to line up with the LCASE on
     * the column side, while the escape character is passed as given. A null pattern fails in
     * toLowerCase and comes back as an SQLException.
     */
    public ResultSetIterator<BackupFileHeader> execute(String like, String escape) throws SQLException
    {
	
	try {
	    PreparedStatement statement = null;
	    ResultSet rs = null;
	    try {
		statement = connection.prepareStatement(SQL_ACROSS_CHECKPOINTS);
		statement.setString(1,like.toLowerCase());
		statement.setString(2,escape);
		statement.setString(3,like.toLowerCase());
		statement.setString(4,escape);
		
		rs = statement.executeQuery();
		return new ResultSetIterator<BackupFileHeader>(new RestoreListFilesFactory(),connection,statement,rs);
	    } catch(SQLException x) {
		DBUtils.close(statement);
		DBUtils.close(rs);
		throw x;
	    } catch(Exception x) {
		DBUtils.close(statement);
		DBUtils.close(rs);
		throw new SQLException(x.getMessage());
	    } finally {
		
	    }
	} finally {
	}
    }
    


    /**
     * Latest restore listing over all checkpoints, using the variant that drops files whose newest
     * version is deleted.
     */
    public ResultSetIterator<BackupFileHeader> execute() throws SQLException
    {
	
	try {
	    PreparedStatement statement = null;
	    ResultSet rs = null;
	    try
	    {
		statement = connection.prepareStatement(SQL);
		// No checkpoint given: take every checkpoint, so the latest version of each file.
		statement.setLong(1, Integer.MAX_VALUE);
		statement.setLong(2, Integer.MAX_VALUE);
		
		rs = statement.executeQuery();
		return new ResultSetIterator<BackupFileHeader>(new RestoreListFilesFactory(),connection,statement,rs);
	    } catch(SQLException x) {
		DBUtils.close(statement);
		DBUtils.close(rs);
		throw x;
	    } catch(Exception x) {
		DBUtils.close(statement);
		DBUtils.close(rs);
		throw new SQLException(x.getMessage());
	    } finally {
		
	    }
	} finally {
	}
    }
    

    

    /**
     * Latest version per file up to the checkpoint, read through RestoreListFilesForSizeFactory,
     * so it yields no folder rows and no checkpoint objects.
     */
    public ResultSetIterator<BackupFileHeader> getFileSetForSize(long checkpoint) throws SQLException
    {
	try {
	    PreparedStatement statement = null;
	    ResultSet rs = null;

	    try
	    {
		statement = connection.prepareStatement(SQLX);
		statement.setLong(1, checkpoint);
				
		rs = statement.executeQuery();
		return new ResultSetIterator<BackupFileHeader>(new RestoreListFilesForSizeFactory(),connection,statement, rs);
	    }catch(SQLException x) {
		DBUtils.close(rs);
		DBUtils.close(statement);
		throw x;
	    } catch(Exception x) {
		DBUtils.close(rs);
		DBUtils.close(statement);
		throw new SQLException(x.getMessage());
	    } finally {
		
	    }
	} finally {
	}
    }

    

    
    /**
     * Like execute(String, String) but files only and in the eight-column layout; only the two
     * file-branch parameters exist.
     */
    public ResultSetIterator<BackupFileHeader> getFileSetForSize(String like, String escape) throws SQLException
    {
	try {
	    PreparedStatement statement = null;
	    ResultSet rs = null;
	    try
	    {
		statement = connection.prepareStatement(SQL_ACROSS_CHECKPOINTSX);
		statement.setString(1,like.toLowerCase());
		statement.setString(2,escape);
				
		rs = statement.executeQuery();
		return new ResultSetIterator<BackupFileHeader>(new RestoreListFilesForSizeFactory(),connection,statement, rs);
	    } catch(SQLException x) {
		DBUtils.close(rs);
		DBUtils.close(statement);
		throw x;
	    } catch(Exception x) {
		DBUtils.close(rs);
		DBUtils.close(statement);
		throw new SQLException(x.getMessage());
	    } finally {
		
	    }
	} finally {
	}
    }

    


    
    /**
     * Maps the eleven-column rows of SQL, SQL_INCLUDE_DELETED and SQL_ACROSS_CHECKPOINTS by
     * position, so any change to the column order in those queries must be mirrored here.
     */
    private static class RestoreListFilesFactory implements DaoObjectFactory<BackupFileHeader>
    {
	public BackupFileHeader create(ResultSet rs) 
	{   
	    CheckPoint checkpoint = null;
	    try {
		String directory = rs.getString(1);
		String filename = rs.getString(2);
		long checkpointID = rs.getLong(3);
		Date timestamp = rs.getTimestamp(4);
		String keyID = rs.getString(5);
		int version = rs.getInt(6);
		// Always zero for SQL and SQL_INCLUDE_DELETED, which select a literal 0 as ParentVersion;
		// a real parent comes only from SQL_ACROSS_CHECKPOINTS.
		int parent = rs.getInt(7);
		long filesize = rs.getLong(8);
		String compressed = rs.getString(9);
		Timestamp createdDate = rs.getTimestamp(10);
		Timestamp modifiedDate = rs.getTimestamp(11);
		
		// folder-only rows carry an empty file name and get no checkpoint
		if ((filename != null) && (filename.trim().length() > 0)) {
		    checkpoint = new CheckPoint(checkpointID, timestamp, keyID);
		}
		
		// Folder rows reach here with a null checkpoint, and their version, size and dates are the
		// placeholder zeros and current timestamp from the query.
		return HeaderFactory.createBackupFileHeaderCheckpointOptional(directory,filename,
										    new Version(version,parent),
										    new FileAttributes(filesize,compressed,createdDate,modifiedDate),
										    checkpoint);
	    } catch(SQLException x) {
		// create declares no checked exceptions, so a failed column read is rethrown unchecked
		// with the SQLException as cause.
		throw new RuntimeException("Failed to create FileHeader",x);
	    }
	}
    }
    

    
    /**
     * Maps the eight-column rows of SQLX and SQL_ACROSS_CHECKPOINTSX by position; it never
     * attaches a checkpoint and passes false where the other factory passes the Compressed column.
     */
    private static class RestoreListFilesForSizeFactory implements DaoObjectFactory<BackupFileHeader>
    {
	public BackupFileHeader create(ResultSet rs) 
	{   
	    try {
		String directory = rs.getString(1);
	        String filename = rs.getString(2);
		long filesize = rs.getLong(3);
		String deleted = rs.getString(4);
		Timestamp createdDate = rs.getTimestamp(5);
		Timestamp modifiedDate = rs.getTimestamp(6);
		int version = rs.getInt(7);
		int parent = rs.getInt(8);
		
		// Only SQLX can deliver a 'Y' here, since the other size query already filters out
		// deletions; such a row yields null rather than a header.
		if ("Y".equals(deleted)) {
		    return null;
		} 
	
		return HeaderFactory.createBackupFileHeaderCheckpointOptional(directory,filename,
										    new Version(version,parent),
										    new FileAttributes(filesize,
												       false,createdDate,modifiedDate),
										    null);    
	    } catch(SQLException x) {
		throw new RuntimeException("Failed to create FileHeader",x);
	    }
	}
    }
    
}

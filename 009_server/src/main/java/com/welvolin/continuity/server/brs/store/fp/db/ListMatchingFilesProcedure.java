/*
 * Runs path-pattern searches over stored backup file records and turns each result row into a
 * BackupFileHeader. execute finds, for each file, the newest version recorded at or before a given
 * checkpoint, while executeAcrossCheckPoints returns every non-deleted version plus one
 * placeholder row per matching folder. Both hand the connection, statement and result set to a
 * ResultSetIterator, passing this object as the factory whose create builds each header. The
 * column order of every query must match the positional reads in create.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.util.db.DBM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class ListMatchingFilesProcedure implements DaoObjectFactory<BackupFileHeader> {
    /**
     * The FileList subquery picks each file's highest version whose checkpoint ID is at most the
     * first parameter, and the join on FileVersion keeps only that row. If that version is marked
     * deleted the file drops out entirely rather than falling back to an older version. For
     * example, versions 1, 2 and 3 saved at checkpoints 5, 7 and 9, searched at checkpoint 8,
     * yield version 2.
     */
    private static final String SQL =
            "SELECT Folders.Path AS Folder," +
                    "Files.Name   AS FileName," +
                    "FileVersion," +
                    "FileCheckPoints.Parent," +
                    "FileCheckPoints.FileSize," +
                    "FileCheckPoints.Compressed," +
                    "FileCheckPoints.CreatedDate AS CreatedDate," +
                    "FileCheckPoints.ModifiedDate AS ModifiedDate," +
                    "CheckPointList.ID," +
                    "CheckPointList.DateTime," +
                    "CheckPointList.EncryptionKeyID " +
                    "FROM Files,Folders,FileCheckPoints,CheckPointList," +
                    "(SELECT File AS FileID,MAX(Version) AS FileVersion FROM FileCheckPoints WHERE CheckPointID <= ? GROUP BY File) AS FileList " +
                    "WHERE (Folders.Path || '/' || Files.Name) LIKE ? {escape ?} " +
                    "AND FileCheckPoints.Deleted <> 'Y' " +
                    "AND Files.Folder = Folders.ID " +
                    "AND Files.ID = FileList.FileID " +
                    "AND Files.ID = FileCheckPoints.File " +
                    "AND FileCheckPoints.CheckPointID=CheckPointList.CheckPointID " +
                    "AND FileList.FileVersion=FileCheckPoints.Version " +
                    "ORDER BY Folder,FileName";

    /**
     * Lowercases the joined "folder/name" path before LIKE, so matching ignores case only because
     * execute also lowercases the pattern.
     */
    private static final String SQLX =
            "SELECT Folders.Path AS Folder," +
                    "Files.Name   AS FileName," +
                    "FileVersion," +
                    "FileCheckPoints.Parent," +
                    "FileCheckPoints.FileSize," +
                    "FileCheckPoints.Compressed," +
                    "FileCheckPoints.CreatedDate AS CreatedDate," +
                    "FileCheckPoints.ModifiedDate AS ModifiedDate," +
                    "CheckPointList.ID," +
                    "CheckPointList.DateTime," +
                    "CheckPointList.EncryptionKeyID " +
                    "FROM Files,Folders,FileCheckPoints,CheckPointList," +
                    "(SELECT File AS FileID,MAX(Version) AS FileVersion FROM FileCheckPoints WHERE CheckPointID <= ? GROUP BY File) AS FileList " +
                    "WHERE LCASE(Folders.Path || '/' || Files.Name) LIKE ? {escape ?} " +
                    "AND FileCheckPoints.Deleted <> 'Y' " +
                    "AND Files.Folder = Folders.ID " +
                    "AND Files.ID = FileList.FileID " +
                    "AND Files.ID = FileCheckPoints.File " +
                    "AND FileCheckPoints.CheckPointID=CheckPointList.CheckPointID " +
                    "AND FileList.FileVersion=FileCheckPoints.Version " +
                    "ORDER BY Folder,FileName";

    /**
     * Shared by every statement this object prepares and passed on to each returned iterator.
     */
    private Connection connection = null;

    public ListMatchingFilesProcedure(Connection connection) {
        this.connection = connection;
    }

    public ResultSetIterator<BackupFileHeader> execute(String like, long checkpoint, boolean caseSensitive,
                                    int maxrows, String escape) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            // Parameters bind in query order: the checkpoint for the subquery, then the pattern,
            // then the escape character for the LIKE clause.
            if (caseSensitive) {
                statement = connection.prepareStatement(SQL);
                statement.setLong(1, checkpoint);
                statement.setString(2, like);
                statement.setString(3, escape);
            } else {
                statement = connection.prepareStatement(SQLX);
                statement.setLong(1, checkpoint);
                // A null pattern throws here; the catch below rethrows it as an SQLException.
                statement.setString(2, like.toLowerCase());
                statement.setString(3, escape);
            }
            // A limit of 0 means no limit in JDBC, and JDBC rejects negative values, so any
            // non-positive maxrows becomes "return all rows".
            statement.setMaxRows(maxrows > 0 ? maxrows : 0);
            rs = statement.executeQuery();
            // The statement and result set stay open on success; closing them is left to the
            // returned iterator.
            return new ResultSetIterator<BackupFileHeader>(this, connection, statement, rs);
        } catch( Exception x ){
            DBM.close(rs);
            DBM.close(statement);
            throw new SQLException( x.getMessage() );
        }
    }

    // The UNION part adds one placeholder row per matching folder, with an empty file name.
    private static final String SQL_ACROSS_CHECKPOINTS =
        "SELECT Folders.Path AS Folder," +
                "Files.Name   AS FileName," +
                "FileCheckPoints.Version As Version," +
                "FileCheckPoints.Parent," +
                "FileCheckPoints.FileSize," +
                "FileCheckPoints.Compressed," +
                "FileCheckPoints.CreatedDate AS CreatedDate," +
                "FileCheckPoints.ModifiedDate AS ModifiedDate," +
                "CheckPointList.ID," +
                "CheckPointList.DateTime," +
                "CheckPointList.EncryptionKeyID " +
                "FROM Files,Folders,FileCheckPoints,CheckPointList " +
                "WHERE LCASE(Folders.Path || '/' || Files.Name) LIKE ? {escape ?} " +
                "AND FileCheckPoints.Deleted <> 'Y' " +
                "AND Files.Folder = Folders.ID " +
                "AND Files.ID = FileCheckPoints.File " +
                "AND FileCheckPoints.CheckPointID=CheckPointList.CheckPointID " +
                "UNION ALL (SELECT Folders.Path AS Folder, '' AS FileName, 0 AS Version, 0 , 0 , '' , " +
                                "CURRENT_TIMESTAMP AS CreatedDate, CURRENT_TIMESTAMP AS ModifiedDate, " +
                                "0 ,  CURRENT_TIMESTAMP AS DateTime, '' " +
                                " FROM (SELECT DISTINCT Folder AS FolderID FROM FolderCheckPoints WHERE FolderCheckPoints.Flag<>'I' AND FolderCheckPoints.Deleted <> 'Y') AS FolderList INNER JOIN Folders ON FolderList.FolderID=Folders.ID WHERE LCASE(Folders.Path) LIKE ? {escape ?}) " +
                " ORDER BY Folder,FileName, Version desc  ";

    /**
     * Lowercases the pattern for both LIKE clauses, matching the LCASE applied to paths in the
     * query, and takes no checkpoint, so all versions of each file are returned, newest first
     * within each file.
     */
    public ResultSetIterator<BackupFileHeader> executeAcrossCheckPoints(String like, boolean caseSensitive,
                                    int maxrows, String escape) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.prepareStatement(SQL_ACROSS_CHECKPOINTS);
            // Parameters 1 and 2 fill the file-path LIKE; 3 and 4 fill the folder-path LIKE in the
            // UNION part, so the same pattern is tested against "folder/name" and against the bare
            // folder path.
            statement.setString(1, like.toLowerCase());
            statement.setString(2, escape);
            statement.setString(3, like.toLowerCase());
            statement.setString(4, escape);

            // Unlike execute, -1 leaves the driver's row limit untouched; other non-positive
            // values become 0, meaning no limit. Any limit also counts the folder placeholder
            // rows.
            if( maxrows != -1 )
                statement.setMaxRows(maxrows > 0 ? maxrows : 0);

            rs = statement.executeQuery();
            return new ResultSetIterator<BackupFileHeader>(this, connection, statement, rs);
        } catch( Exception x ){
            DBM.close(rs);
            DBM.close(statement);
            throw new SQLException( x.getMessage() );
        }
    }

    /**
     * Reads columns by position, which both query shapes keep aligned. A folder placeholder row
     * gives an empty file name, version 0 with parent 0, size 0 and the current time as its dates.
     */
    @Override
    public BackupFileHeader create(ResultSet rs) {
        try {
            String folder = rs.getString(1);
            String filename = rs.getString(2);
            int version = rs.getInt(3);
            int parent = rs.getInt(4);
            long filesize = rs.getLong(5);
            // Only the exact value "Y" counts as compressed; the placeholder's empty string and
            // any other value give false.
            boolean compressed = "Y".equals(rs.getString(6));
            Timestamp createdDate = rs.getTimestamp(7);
            Timestamp modifiedDate = rs.getTimestamp(8);
            CheckPoint checkpoint;
            // If the checkpoint columns cannot be turned into a CheckPoint, the header is still
            // built with a null checkpoint instead of failing the row.
            try {
                checkpoint = new CheckPoint(rs.getInt(9), rs.getTimestamp(10), rs.getString(11));
            } catch( Exception x ){
                checkpoint = null;
            }
            return HeaderFactory.createBackupFileHeaderCheckpointOptional(
                    folder,
                    filename,
                    new Version(version, parent),
                    new FileAttributes(filesize, compressed, createdDate, modifiedDate),
                    checkpoint);
        } catch( SQLException x ){
            // A failed column read reaches the caller as an unchecked exception with the
            // SQLException kept as its cause.
            throw new RuntimeException("Failed to create FileHeader", x);
        }
    }
}

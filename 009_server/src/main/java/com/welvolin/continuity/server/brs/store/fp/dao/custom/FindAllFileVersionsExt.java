/*
 * Looks up every stored version of one file, named by folder path and file name, by joining
 * Folders, Files, FileCheckPoints and CheckPointList. The rows come back as a lazy
 * ResultSetIterator. The class passes itself as the DaoObjectFactory, and create turns a row into
 * a BackupFileHeader built from a Version, a CheckPoint and FileAttributes. The query runs on the
 * inherited userConn. The caller must close the iterator, which holds the statement and result
 * set.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.custom;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FindAllFileVersions;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FindAllFileVersionsDaoException;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.FindAllFileVersionsDaoImpl;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.ResourceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FindAllFileVersionsExt extends FindAllFileVersionsDaoImpl implements DaoObjectFactory<BackupFileHeader> {

    public FindAllFileVersionsExt(Connection connection) {
        super(connection);
    }
    
    
    /**
     * Retrieves a iterator to all versions of the specified file.
     * The iterator should be closed by the caller once it no longer needed.
     */
    public ResultSetIterator<BackupFileHeader> findAllFileVersions(String directory, String filename) throws FindAllFileVersionsDaoException {
        // The same connection is handed to the iterator, and this method never closes it.
        Connection userConn = this.userConn;
        // Unlike the SQL constant in FindAllFileVersionsDao, this query also selects CreatedDate
        // and ModifiedDate, which create reads as columns 10 and 11. FolderID and FileID are
        // selected but never read. With no ORDER BY, versions arrive in whatever order the
        // database returns.
        final String SQL = 
                "SELECT Folders.Path AS Directory," +
                        "Files.Name   AS Filename," +
                        "FileCheckPoints.Version," +
                        "FileCheckPoints.Parent," +
                        "CheckPointList.CheckPointID," +
                        "CheckPointList.DateTime," +
                        "CheckPointList.EncryptionKeyID," +
                        "FileCheckPoints.FileSize AS FileSize," +
                        "FileCheckPoints.Compressed AS Compressed," +
                        "FileCheckPoints.CreatedDate AS CreatedDate," +
                        "FileCheckPoints.ModifiedDate AS ModifiedDate," +
                        "Folders.ID AS FolderID," +
                        "Files.ID AS FileID " +
                        "FROM Folders INNER JOIN Files ON Folders.ID = Files.Folder " +
                        "INNER JOIN FileCheckPoints ON FileCheckPoints.File=Files.ID " +
                        "INNER JOIN CheckPointList ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID " +
                        "WHERE Folders.Path=? " +
                        "       AND Files.Name=?";
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = userConn.prepareStatement(SQL);
            statement.setString(1, directory);
            statement.setString(2, filename);
            rs = statement.executeQuery();
            // On success nothing is closed here, because the statement and result set now belong
            // to the iterator.
            return new ResultSetIterator<BackupFileHeader>(this, userConn, statement, rs);
        } catch (SQLException x) {
            // On failure only the statement is closed, and the error is wrapped so callers see one
            // DAO exception type.
            ResourceManager.close(statement);
            throw new FindAllFileVersionsDaoException( "SQLException: " + x.getMessage(), x );
        } catch (Exception x) {
            ResourceManager.close(statement);
            throw new FindAllFileVersionsDaoException( "Exception: " + x.getMessage(), x );
        }
    }
    
    /**
     * Creates a BackupFileHeader object based on the data retrieved by the specified ResultSet object.
     */
    @Override
    public BackupFileHeader create(ResultSet rs) {
        // The DTO only stages the values. Columns are read by position, so the select list in
        // findAllFileVersions must keep this order: Directory, Filename, Version, Parent,
        // CheckPointID, DateTime, EncryptionKeyID, FileSize, Compressed, CreatedDate,
        // ModifiedDate.
        FindAllFileVersions dto = new FindAllFileVersions();
        try {
            dto.setDirectory(rs.getString(1));
            dto.setFilename(rs.getString(2));
            // getInt and getLong return 0 for SQL NULL, so a row with no Parent yields parent 0.
            dto.setVersion(rs.getInt(3));
            dto.setParent(rs.getInt(4));
            dto.setCheckpointID(rs.getInt(5));
            // getTimestamp returns null for SQL NULL, and that null is passed on into the
            // CheckPoint and FileAttributes.
            dto.setCheckpointTimestamp(rs.getTimestamp(6));
            dto.setEncryptionKeyID(rs.getString(7));
            dto.setFilesize( rs.getLong(8));
            dto.setCompressed(rs.getString(9));
            dto.setCreatedDate(rs.getTimestamp(10));
            dto.setModifiedDate(rs.getTimestamp(11));
            return HeaderFactory.createBackupFileHeader(dto.getDirectory(), dto.getFilename(),
                    new Version(dto.getVersion(),dto.getParent()),
                    new CheckPoint(dto.getCheckpointID(), dto.getCheckpointTimestamp(),dto.getEncryptionKeyID()),
                    new FileAttributes(dto.getFilesize(),dto.getCompressed(),dto.getCreatedDate(), dto.getModifiedDate()));
            
        } catch (SQLException x) {
            // create declares no checked exception, so a SQLException is rethrown unchecked with
            // its cause kept.
            throw new RuntimeException("Failed to create FileHeader", x);
        }
    }

}

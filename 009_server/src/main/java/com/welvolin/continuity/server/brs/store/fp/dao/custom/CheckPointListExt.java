package com.welvolin.continuity.server.brs.store.fp.dao.custom;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.ResourceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Builds a CheckPoint from each row of a CheckPointList query, for use by ResultSetIterator.
 */
public class CheckPointListExt implements DaoObjectFactory<CheckPoint> {

    /**
     * These indexes follow the SELECT column order shared by every query in this class; reordering
     * a SELECT breaks create().
     */
    protected static final int COLUMN_ID = 1;
    
    protected static final int COLUMN_CHECKPOINTID = 2;
    
    protected static final int COLUMN_TIMESTAMP = 3;
    
    protected static final int COLUMN_ENCRYPTIONKEYID = 4;
    
    private Connection connection;
    
    public CheckPointListExt(Connection connection) {
        this.connection = connection;
    }
    
    
    /**
     * Retrieve a collection of all Checkpoints contained in the CheckPointList.
     * Such collection should be closed by the caller once it is no longer needed.
     * 
     * @return A lazy-view collection of checkpoints
     * @throws SQLException if there is an error while accesing the database
     */
    public ResultSetIterator<CheckPoint> findAllCheckpoints() throws SQLException {
        
        PreparedStatement statement = null;
        ResultSet rs = null;
        final String SQL = "SELECT ID,CheckPointID,DateTime,EncryptionKeyID FROM CheckPointList";
        try {
            statement = this.connection.prepareStatement(SQL);
            rs = statement.executeQuery();
            // From here the iterator owns the statement and result set, and they are released only
            // when the caller closes it.
            return new ResultSetIterator<CheckPoint>(this, this.connection, statement, rs);
        } catch (SQLException x) {
            // Only on failure is the statement closed here; the connection is left open for the
            // caller.
            ResourceManager.close(statement);
            throw x;
        }
    }
    
    
    /**
     * Retrieve a collection of the last N Checkpoints contained in the CheckPointList, ordered by the Checkpoint ID.   
     * Such collection should be closed by the caller once it is no longer needed.
     * 
     * @param N
     * @return A lazy-view collection of checkpoints containing only the last N checkpoints
     * @throws SQLException
     */
    public ResultSetIterator<CheckPoint> findLastNCheckpoints(int N) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        // Keeps rows whose ID is above MAX(ID)-N, so the limit counts IDs rather than rows. With
        // max ID 50 and N=3, IDs 48, 49 and 50 qualify. Gaps in ID give fewer than N rows, N=0
        // gives none, and an empty table (MAX is NULL) gives none.
        final String SQL = "SELECT ID,CheckPointID,DateTime,EncryptionKeyID FROM CheckPointList WHERE ID > (SELECT MAX(ID)-? FROM CheckPointList) ORDER BY CheckPointID ASC";
        try {
            statement = this.connection.prepareStatement(SQL);
            statement.setInt(1, N);
            rs = statement.executeQuery();
            return new ResultSetIterator<CheckPoint>(this, this.connection, statement, rs);
        } catch (SQLException x) {
            ResourceManager.close(statement);
            throw x;
        }
    }
    
    
    public ResultSetIterator<CheckPoint> findCheckpoints(Date from, Date to) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        final String FROM    = "SELECT ID,CheckPointID,DateTime,EncryptionKeyID FROM CheckPointList WHERE DateTime >= ? ORDER BY CheckPointID ASC";
        final String TO      = "SELECT ID,CheckPointID,DateTime,EncryptionKeyID FROM CheckPointList WHERE DateTime <= ? ORDER BY CheckPointID ASC";
        // BETWEEN includes both ends, so a checkpoint stamped exactly at from or to is returned.
        final String BETWEEN = "SELECT ID,CheckPointID,DateTime,EncryptionKeyID FROM CheckPointList WHERE DateTime BETWEEN ? AND ? ORDER BY CheckPointID ASC";
        try {
            // At least one of from and to must be non-null; the else branch reads to unchecked.
            if (from!= null && to!=null) {
                statement = this.connection.prepareStatement(BETWEEN);
                statement.setTimestamp(1, new Timestamp(from.getTime()));
                statement.setTimestamp(2, new Timestamp(to.getTime()));
            } else if (from!= null) {
                statement = this.connection.prepareStatement(FROM);
                statement.setTimestamp(1, new Timestamp(from.getTime()));
            } else {
                statement = this.connection.prepareStatement(TO);
                statement.setTimestamp(1, new Timestamp(to.getTime()));
            }
            rs = statement.executeQuery();
            return new ResultSetIterator<CheckPoint>(this, this.connection, statement, rs);
        } catch (SQLException x) {
            ResourceManager.close(statement);
            throw x;
        }
    }
    
    /**
     * Creates a CheckPoint object based on the data retrieved by the specified ResultSet object.
     */
    @Override
    public CheckPoint create(ResultSet rs) {
        // Reads the row the iterator is on and does not advance the result set.
        try {
            long checkpointID      = rs.getLong(COLUMN_CHECKPOINTID);
            Date timestamp         = rs.getTimestamp(COLUMN_TIMESTAMP);
            String keyID           = rs.getString(COLUMN_ENCRYPTIONKEYID);
            return new CheckPoint(checkpointID, timestamp, keyID);
        } catch (SQLException x) {
            // create declares no checked exception, so the SQLException is rethrown unchecked.
            throw new RuntimeException("Failed to create CheckPoint", x);
        }
    }

}

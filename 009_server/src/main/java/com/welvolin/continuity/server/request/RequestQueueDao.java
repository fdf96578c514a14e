package com.welvolin.continuity.server.request;

import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * A data access object used to manipulated the
 * request queue table
 *
 */
public class RequestQueueDao extends JdbcDaoSupport {

    /**
     * Logging mechanism
     */
    protected static final Logger log = Logger.getLogger(RequestQueueDao.class);

    public RequestQueueDao() {

    }

    /**
     * Appends a new request for processing
     *
     * @param userID a unique user identifier
     * @param userName the uniquely identifiable name of the user
     * @param request an identifiable request
     * @return returns a positive integer is everything works fine,
     *         otherwise -1 is returned (e.g., an error occurred)
     */
    public int append(int userID, String userName, String request)
     throws SQLException {

        // Assertions run only when enabled. Bad input below returns -1 rather than throwing.
        assert getConnection() != null;

        if (userID <= 0) {
            return -1;
        }

        if ((userName == null) || (userName.trim().length() == 0)) {
            return -1;
        }

        if ((request == null) || (request.trim().length() == 0)) {
            return -1;
        }

        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = getConnection().prepareStatement(
             "INSERT INTO L_REQUEST_QUEUE (UserID,UserName, Request) VALUES (?,?,?)", Statement.RETURN_GENERATED_KEYS);
            statement.setInt(1, userID);
            // Values are trimmed before storage, so the stored name can differ from the caller's
            // by whitespace.
            statement.setString(2, userName.trim());
            statement.setString(3, request.trim());
            statement.executeUpdate();

            // The generated key is the new row ID. If none comes back, the inserted row stays
            // pending but the caller gets -1.
            rs = statement.getGeneratedKeys();
            if (rs == null || !rs.next()) {
                return -1;
            }

            return rs.getInt(1);
        } finally {
            DBUtils.close(rs);
            DBUtils.close(statement);
        }
    }

    /**
     * Gets the next pending request.
     *
     * @return a request record, otherwise null if there are none
     */
    public Record next()
     throws SQLException {

        assert getConnection() != null;

        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            // A row is pending while Completed is NULL. Both completed and failed set it, so
            // finished rows are never returned. Only the first row is read.
            statement = getConnection().prepareStatement(
             "SELECT ID,UserID,UserName,Request,Added FROM L_REQUEST_QUEUE WHERE Completed IS NULL ORDER BY ID");
            rs = statement.executeQuery();
            if (!rs.next()) {
                return null;
            } else {
                Record record = new Record();
                record.ID = rs.getInt(1);
                record.userID = rs.getInt(2);
                record.userName = rs.getString(3);
                record.request = rs.getString(4);
                // status and reason are left at their defaults, as they are not selected.
                record.added = rs.getTimestamp(5);
                record.completed = null;

                return record;
            }
        } finally {
            DBUtils.close(rs);
            DBUtils.close(statement);
        }
    }

    /**
     * Returns an iterator used for traversing
     * the list of all pending items in the request queue.
     *
     * @return an iterator
     */
    public ResultSetIterator<Record> pending()
     throws SQLException {

        assert getConnection() != null;

        PreparedStatement statement = null;
        try {
            // The statement and result set are handed to the iterator, so the caller must close
            // the iterator, as refresh does.
            statement = getConnection().prepareStatement(
             "SELECT ID,UserID,UserName,Request,Added FROM L_REQUEST_QUEUE WHERE Completed IS NULL ORDER BY ID");
            ResultSet rs = statement.executeQuery();
            return new ResultSetIterator<>(new RecordFactory(), statement, rs);
        } catch (Throwable t) {
            DBUtils.close(statement);
            throw t;
        }
    }

    /**
     * Marks an entry in the table as complete
     *
     * @param ID the entry ID
     */
    public void completed(int ID)
     throws SQLException {

        assert getConnection() != null;

        PreparedStatement statement = null;
        try {
            statement = getConnection().prepareStatement(
             "UPDATE L_REQUEST_QUEUE SET Completed=CURRENT_TIMESTAMP,Status=1 WHERE ID=?");
            statement.setInt(1, ID);
            statement.executeUpdate();
        } finally {
            DBUtils.close(statement);
        }
    }

    /**
     * Marks an entry in the table as not completed
     *
     * @param ID     the entry ID
     * @param reason a description as to why the error occurred
     */
    public void failed(int ID, String reason)
     throws SQLException {

        assert getConnection() != null;

        PreparedStatement statement = null;
        try {
            statement = getConnection().prepareStatement(
             "UPDATE L_REQUEST_QUEUE SET Completed=CURRENT_TIMESTAMP,Status=-1,Reason=? WHERE ID=?");
            // reason may be null and is stored as given.
            statement.setString(1, reason);
            statement.setInt(2, ID);
            statement.executeUpdate();
        } finally {
            DBUtils.close(statement);
        }
    }

    /**
     * A row of the request queue table
     */
    public static class Record {

        public int ID;
        public int userID;
        public String userName;
        public String request;
        public Timestamp added;
        public Timestamp completed;
        public int status;
        public String reason;
    }

    /**
     * Class used for creating request record objects
     */
    private static class RecordFactory implements DaoObjectFactory<Record> {

        private RecordFactory() {
            //intentionally blank
        }

        /**
         * Column indexes must match the SELECT order used in pending.
         */
        public Record create(ResultSet rs) {
            Record record = new Record();
            try {
                record.ID = rs.getInt(1);
                record.userID = rs.getInt(2);
                record.userName = rs.getString(3);
                record.request = rs.getString(4);
                record.added = rs.getTimestamp(5);
                record.completed = null;

                return record;
            } catch (SQLException x) {
                // SQLException is wrapped unchecked because create declares no checked exception.
                throw new RuntimeException("Failed to create FileHeader", x);
            }
        }
    }
}

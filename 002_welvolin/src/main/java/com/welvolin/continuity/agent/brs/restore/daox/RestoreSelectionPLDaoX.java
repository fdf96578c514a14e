/*
 * Deletes the selection rows of one restore set whose ids are missing from the list of ids just
 * updated. It uses the constructor's connection when one was given, and otherwise opens a
 * connection and closes it when done.
 */
package com.welvolin.continuity.agent.brs.restore.daox;

import com.welvolin.continuity.agent.dao.exceptions.RestoreSelectionPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.dao.jdbc.RestoreSelectionPLDaoImpl;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Extension of RestoreSelectionPLDaoImpl.
 */
public class RestoreSelectionPLDaoX extends RestoreSelectionPLDaoImpl
{
    public RestoreSelectionPLDaoX(Connection con)
    {
        super(con);
    }

    public int deleteOld(long restoreSetID, long[] updatedIDs) throws RestoreSelectionPLDaoException
    {
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            // For set 9 with ids {2, 3, 8} the statement reads "WHERE id NOT IN (?,?,?) AND
            // id_restore_set=9"; an empty array removes the NOT IN test and deletes every row of
            // set 9.
            stmt = conn.prepareStatement("DELETE FROM " + getTableName() + (updatedIDs.length > 0 ? " WHERE id NOT IN (" + DBUtils.buildPreparedStatementQuestionMarks(updatedIDs.length) + ") AND " : " WHERE ") + " id_restore_set=" + restoreSetID);
            for (int i = 1; i <= updatedIDs.length; i ++)
                stmt.setLong(i, updatedIDs[ i - 1]);

            // The count of deleted rows is returned to the caller.
            int rows = stmt.executeUpdate();
            return rows;
        }
        catch (SQLException e)
        {
            throw new RestoreSelectionPLDaoException("SQLException: " + e.getMessage(), e);
        }
        catch (Exception e)
        {
            throw new RestoreSelectionPLDaoException("Exception: " + e.getMessage(), e);
        }
        finally
        {
            ResourceManager.close(stmt);
            // The statement is always closed, but the connection is closed only when this method
            // opened it.
            if(!isConnSupplied)
                ResourceManager.close(conn);
        }
    }
}

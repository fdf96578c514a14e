/*
 * Deletes the filter rows of one restore set whose ids are not in a given list, so only the rows
 * kept by the latest update remain. It runs on the connection given to the constructor when there
 * is one; otherwise it opens its own connection and closes it afterwards.
 */
package com.welvolin.continuity.agent.brs.restore.daox;

import com.welvolin.continuity.agent.dao.exceptions.MapRestoreSelectionFilterPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.MapRestoreSelectionFilterPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Extension of MapRestoreSelectionFilterPLDaoImpl.
 */
public class MapRestoreSelectionFilterPLDaoX extends MapRestoreSelectionFilterPLDaoImpl
{
    public MapRestoreSelectionFilterPLDaoX(Connection con)
    {
        super(con);
    }

    public int deleteOld(long restoreSetID, long[] updatedIDs) throws MapRestoreSelectionFilterPLDaoException {
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            // With ids {4, 7} and set 5 the statement becomes "WHERE id NOT IN (?,?) AND
            // id_restore_set=5"; an empty array drops the NOT IN part and deletes every row of the
            // set. A null array fails here and is wrapped by the generic catch.
            stmt = conn.prepareStatement("DELETE FROM " + getTableName() + (updatedIDs.length > 0 ? " WHERE id NOT IN (" + DBUtils.buildPreparedStatementQuestionMarks(updatedIDs.length) + ") AND " : " WHERE ") + " id_restore_set=" + restoreSetID);
            // JDBC parameters are 1-based, so placeholder i is bound to updatedIDs[i - 1].
            for (int i = 1; i <= updatedIDs.length; i++)
                stmt.setLong(i, updatedIDs[i - 1]);

            int rows = stmt.executeUpdate();
            return rows;
        } catch (SQLException e) {
            throw new MapRestoreSelectionFilterPLDaoException("SQLException: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new MapRestoreSelectionFilterPLDaoException("Exception: " + e.getMessage(), e);
        } finally {
            ResourceManager.close(stmt);
            // Only a connection opened by this method is closed; a supplied one stays open for its
            // owner.
            if (!isConnSupplied)
                ResourceManager.close(conn);
        }
    }
}

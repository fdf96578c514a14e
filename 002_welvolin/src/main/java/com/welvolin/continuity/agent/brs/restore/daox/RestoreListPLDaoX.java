/*
 * Adds finders that select restore list rows by restore set and by one or more states. Each finder
 * builds a WHERE clause and passes it with its values to findByDynamicSelectX. That method returns
 * a ResultSetIterator that turns each row into a RestoreListPL through create, with this DAO
 * acting as the row factory.
 */
package com.welvolin.continuity.agent.brs.restore.daox;

import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.exceptions.RestoreListPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.dao.jdbc.RestoreListPLDaoImpl;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

/**
 * Extension of RestoreListPLDaoImpl.
 */
public class RestoreListPLDaoX extends RestoreListPLDaoImpl implements DaoObjectFactory<RestoreListPL>
{
    public RestoreListPLDaoX(Connection con)
    {
        super(con);
    }

    public ResultSetIterator<RestoreListPL> findWhereRestoreSetX(long restoreSetID) throws RestoreListPLDaoException
    {
        return findByDynamicSelectX(selectAllSql(" WHERE id_restore_set=?"), new Object[]{ Long.valueOf(restoreSetID)});
    }

    public ResultSetIterator<RestoreListPL> findWhereRestoreSetAndStateX(long restoreSetID, String state) throws RestoreListPLDaoException
    {
        return findByDynamicSelectX(selectAllSql(" WHERE id_restore_set=? and state=?"), new Object[]{Long.valueOf(restoreSetID), state});
    }

    public ResultSetIterator<RestoreListPL> findWhereRestoreSetAndMultipleStatesX(long restoreSetID, java.lang.String... states) throws RestoreListPLDaoException
    {
        // The restore set id goes first because its placeholder comes before the state
        // placeholders in the constraint; the states follow in the order given.
        Collection<Object> params = new Vector<Object>();
        params.add(Long.valueOf(restoreSetID));        
        for(String state : states)
            params.add(state);

        // The IN list gets one placeholder per state, so the number of bound values matches the
        // number of states.
        String constraint = new StringBuilder(" WHERE id_restore_set=? and state IN(")
                .append(DBUtils.buildPreparedStatementQuestionMarks(states.length))
                .append(")").toString();
        return findByDynamicSelectX(selectAllSql(constraint), params.toArray());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestoreListPL create(ResultSet rs)
    {
        // populateDto copies the current row into a new DTO. A SQLException is wrapped in the
        // unchecked DaoTransactionFailedException, so create declares no checked exception.
        try
        {
            RestoreListPL restoreListPL = new RestoreListPL();
            populateDto(restoreListPL, rs);
            return restoreListPL;
        }
        catch (SQLException e)
        {
            throw new DaoTransactionFailedException("Failed to get details for RestoreList item", e);
        }
    }
    
    /**
     * Runs a parameterised select on the supplied connection, or on one opened here when none was
     * supplied. On success nothing is closed here: the statement, the result set and any
     * connection opened here stay open while the iterator reads rows.
     */
    private ResultSetIterator<RestoreListPL> findByDynamicSelectX(String sql, Object[] sqlParams) throws RestoreListPLDaoException
    {
        boolean isConnSupplied = userConn != null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            String SQL = sql;

            stmt = conn.prepareStatement(SQL);

            // Values are bound in array order to 1-based positions; a null array binds nothing.
            for (int i = 0; sqlParams != null && i < sqlParams.length; i++)
                stmt.setObject(i + 1, sqlParams[i]);

            rs = stmt.executeQuery();
            // A null is passed to closing when the connection was supplied, so the iterator does
            // not close a connection its caller still owns.
            return new ResultSetIterator<RestoreListPL>(this, stmt, rs).closing(isConnSupplied ? null : conn);
        }
        catch (SQLException e)
        {
            // On failure the iterator never takes ownership, so the statement and any connection
            // opened here are closed before the error is wrapped.
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
            throw new RestoreListPLDaoException("SQLException: " + e.getMessage(), e);
        }
        catch (Exception e)
        {
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
            throw new RestoreListPLDaoException("Exception: " + e.getMessage(), e);
        }
    }
}

package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.MaxCheckpointID;
import com.welvolin.continuity.agent.dao.exceptions.MaxCheckpointIDDaoException;

/**
 * This interface library contains nonstandard (application-specific) methods.
 * 
 * 
 */
public interface MaxCheckpointIDDao {

    /**
     * Executes the specified arbitrary SQL statement.
     * 
     * @param pSql
     *            - specify a valid sql where clause
     * @return the max checkpoint ID
     * @throws MaxCheckpointIDDaoException
     */
    public MaxCheckpointID executeDynamicSQL(String pSql) throws MaxCheckpointIDDaoException;

    /**
     * Executes the query for the max checkpoint ID.
     * 
     * @return the max checkpoint ID
     * @throws MaxCheckpointIDDaoException
     */
    public MaxCheckpointID execute() throws MaxCheckpointIDDaoException;
}

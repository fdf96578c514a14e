package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.exceptions.PathSelectedUpdatePLDaoException;

/**
 * This interface library contains nonstandard (application-specific) methods.
 * 
 * 
 */
public interface PathSelectedUpdatePLDao {

    /**
     * Executes the specified arbitrary SQL statement.
     * 
     * @param pSql
     *            - specify a valid sql where clause
     * @param pUserSelection
     * @return the result of the statement
     * @throws PathSelectedUpdatePLDaoException
     */
    public int executeDynamicSQL(String pSql, boolean pUserSelection) throws PathSelectedUpdatePLDaoException;

    /**
     * Executes the statement with the given parameters.
     * 
     * @param pUserSelection
     *            - Param for query
     * @return the result of the statement
     * @throws PathSelectedUpdatePLDaoException
     */
    public int execute(boolean pUserSelection) throws PathSelectedUpdatePLDaoException;
}

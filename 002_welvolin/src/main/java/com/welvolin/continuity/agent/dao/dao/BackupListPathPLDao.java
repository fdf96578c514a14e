package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPathPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "BACKUP_LIST_PATH_PL".
 * 
 * 
 */
public interface BackupListPathPLDao {

    /**
     * Returns all rows from the BACKUP_LIST_PATH_PL table that match the
     * specified arbitrary SQL statement
     * 
     * @param pSql
     *            - specify a valid sql where clause
     * @param pCheckpointID
     * @param pType
     * @return rows via BackupListPathPL
     * @throws BackupListPathPLDaoException
     */
    public BackupListPathPL[] executeDynamicSQL(String pSql, long pCheckpointID, int pType)
	    throws BackupListPathPLDaoException;

    /**
     * Returns all rows from the BACKUP_LIST_PATH_PL table that match the
     * specified parameters
     * 
     * @param pCheckpointID
     *            - Param for query
     * @param pType
     *            - Param for query
     * @return rows for the given query
     * @throws BackupListPathPLDaoException
     */
    public BackupListPathPL[] execute(long pCheckpointID, int pType) throws BackupListPathPLDaoException;
}

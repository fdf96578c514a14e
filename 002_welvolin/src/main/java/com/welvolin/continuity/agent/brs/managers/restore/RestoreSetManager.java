/*
 * Static helpers over stored restore sets: insert, update, list all and lookup by state. Each call
 * builds a fresh DAO through getDao on the shared connection and rethrows any
 * RestoreSetPLDaoException as DaoTransactionFailedException with the inputs in the message and the
 * original as cause. Nothing is cached between calls.
 */
package com.welvolin.continuity.agent.brs.managers.restore;

import com.welvolin.continuity.agent.brs.restore.RestoreSetState;
import com.welvolin.continuity.agent.dao.dao.RestoreSetPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSetPLDaoException;
import com.welvolin.continuity.agent.dao.factory.RestoreSetPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

public class RestoreSetManager {

    /**
     * Data Transfer Object (RestoreSetPL) to insert.
     */
    public static RestoreSetPLPk insert(RestoreSetPL restoreSetPL) {

        if (restoreSetPL == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
        }

        try {
            RestoreSetPLDao dao = getDao();
            // Unlike update, the id-modified flag is left as the caller set it before insert.
            return dao.insert(restoreSetPL);
        } catch (RestoreSetPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to insert: " + restoreSetPL, ex);
        }
    }

    /**
     * Data Transfer Object (RestoreSetPL) to update
     */
    public static void update(RestoreSetPLPk restoreSetPLPk, RestoreSetPL restoreSetPL) {

        if (restoreSetPLPk == null) {
            throw new IllegalArgumentException("RestoreSetPLPk [restoreSetPLPk] argument cannot be null");
        }

        if (restoreSetPL == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
        }

        try {
            RestoreSetPLDao dao = getDao();
            // The id-modified flag is cleared before the DAO sees the DTO, so the key to update
            // comes from restoreSetPLPk.
            restoreSetPL.setIdModified(false);
            dao.update(restoreSetPLPk, restoreSetPL);
        } catch (RestoreSetPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to update: " + restoreSetPL + " - by: " + restoreSetPLPk,
                                                    ex);
        }
    }

    public static RestoreSetPL[] findAll() {
        try {
            RestoreSetPLDao dao = getDao();
            return dao.findAll();
        } catch (RestoreSetPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to find all restore sets", ex);
        }
    }

    /**
     * Queries by the state's id and returns the single object the DAO gives for it.
     */
    public static RestoreSetPL getByRestoreSetState(RestoreSetState restoreSetState) {

        if (restoreSetState == null) {
            throw new IllegalArgumentException("RestoreSetState [restoreSetState] argument cannot be null");
        }

        try {
            RestoreSetPLDao dao = getDao();
            return dao.findWhereState(restoreSetState.getId());
        } catch (RestoreSetPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to get by RestoreSetState: " + restoreSetState, ex);
        }
    }


    /**
     * Creates a Data Access Object (RestoreSetPLDao) to use.
     *
     * @return RestoreSetPLDao
     */

    private static RestoreSetPLDao getDao() {
        // A new DAO is built per call over the connection from DAOConnectionManager.
        return RestoreSetPLDaoFactory.create(DAOConnectionManager.getConnection());
    }
}

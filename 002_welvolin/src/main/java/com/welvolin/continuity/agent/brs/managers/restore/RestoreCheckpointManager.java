/*
 * Wraps the restore checkpoint DAO behind static methods that null-check their arguments, create a
 * DAO on the connection from DAOConnectionManager, and rethrow RestoreCheckpointPLDaoException as
 * an unchecked DaoTransactionFailedException. getCheckPointByRestoreSet builds on getByRestoreSet
 * to turn the stored row into the shared CheckPoint type. cleanupCheckpoint clears the restore
 * queues held by the ServiceLocator's handler.
 */
package com.welvolin.continuity.agent.brs.managers.restore;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.dao.dao.RestoreCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.exceptions.RestoreCheckpointPLDaoException;
import com.welvolin.continuity.agent.dao.factory.RestoreCheckpointPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.util.RestoreQueueHandler;

import java.util.Date;

/**
 * Static utility class that encapsulates some of the <code>RestoreCheckpointPL</code> DAO operations.
 * 
 */
public class RestoreCheckpointManager {

	public static RestoreCheckpointPLPk insert(RestoreCheckpointPL restoreCheckpointPL) {
		if (restoreCheckpointPL == null) {
			throw new IllegalArgumentException("RestoreCheckpointPL [restoreCheckpointPL] argument cannot be null");
		}
		
		try {
			RestoreCheckpointPLDao dao = getDao();
			return dao.insert(restoreCheckpointPL);
		} catch (RestoreCheckpointPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to insert: ").append(restoreCheckpointPL).toString(), e);
		}
	}

	public static void update(RestoreCheckpointPLPk restoreCheckpointPLPk, RestoreCheckpointPL restoreCheckpointPL) {
		if (restoreCheckpointPLPk == null) {
			throw new IllegalArgumentException("RestoreCheckpointPLPk [restoreCheckpointPLPk] argument cannot be null");
		}
		
		if (restoreCheckpointPL == null) {
			throw new IllegalArgumentException("RestoreCheckpointPL [restoreCheckpointPL] argument cannot be null");
		}
		
		try {
			RestoreCheckpointPLDao dao = getDao();
			dao.update(restoreCheckpointPLPk, restoreCheckpointPL);
		} catch (RestoreCheckpointPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to update: ").append(restoreCheckpointPL).append(" - by: ")
					.append(restoreCheckpointPLPk).toString(), e);
		}
	}

	/**
	 * Looks up the checkpoint row of a restore set by the set's ID; this null check also guards
	 * getCheckPointByRestoreSet.
	 */
	public static RestoreCheckpointPL getByRestoreSet(RestoreSetPL restoreSetPL) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}
		
		try {
			RestoreCheckpointPLDao dao = getDao();
			return dao.findWhereRestoreSet(restoreSetPL.getId());
		} catch (RestoreCheckpointPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to get by RestoreSet: ").append(restoreSetPL).toString(), e);
		}
	}

	public static CheckPoint getCheckPointByRestoreSet(RestoreSetPL restoreSetPL) {
		RestoreCheckpointPL restoreCheckpointPL = getByRestoreSet(restoreSetPL);
		// When the set has no stored checkpoint this returns null rather than throwing, so callers
		// must handle a missing checkpoint.
		if (restoreCheckpointPL == null) {
			return null;
		}
		
		// The stored timestamp is read as milliseconds since the epoch, as the Date(long)
		// constructor takes it.
		return new CheckPoint(restoreCheckpointPL.getId(), new Date(restoreCheckpointPL.getTimestamp()));
	}
	
	public static boolean cleanupCheckpoint(RestoreCheckpointPL checkpoint) {
		// The queues are deleted through the handler from ServiceLocator, not through the
		// checkpoint DAO, and true is returned whenever deleteQueues returns without throwing.
		RestoreQueueHandler queueHandler = ServiceLocator.getRestoreQueueHandler();
		queueHandler.deleteQueues();
				
		return true;
	}

	/**
	 * A new DAO is built for each call on the connection DAOConnectionManager returns.
	 */
	private static RestoreCheckpointPLDao getDao() {
		return RestoreCheckpointPLDaoFactory.create(DAOConnectionManager.getConnection());
	}
}

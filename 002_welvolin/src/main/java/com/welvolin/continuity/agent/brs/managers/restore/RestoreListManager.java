/*
 * Wraps the restore list DAO behind static methods; its rows record, for a restore set, each file
 * or directory with its version, size and processing state. Every method null-checks its arguments
 * and rethrows RestoreListPLDaoException as an unchecked DaoTransactionFailedException. Single-row
 * writes go through the plain DAO, either on the connection from DAOConnectionManager or on one
 * the caller passes. The queries use the extended DaoX class and return a ResultSetIterator rather
 * than an array. insert(RestoreSetPL, BackupFileHeader) builds a new row from a backup file header
 * and hands it to the plain insert.
 */
package com.welvolin.continuity.agent.brs.managers.restore;

import com.welvolin.continuity.agent.brs.restore.RestoreListItemState;
import com.welvolin.continuity.agent.brs.restore.daox.RestoreListPLDaoX;
import com.welvolin.continuity.agent.dao.dao.RestoreListPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.exceptions.RestoreListPLDaoException;
import com.welvolin.continuity.agent.dao.factory.RestoreListPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.YesNo;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;
import java.util.Arrays;

/**
 * Static utility class that encapsulates some of the <code>RestoreListPL</code> DAO operations.
 *
 */
public class RestoreListManager {

	/**
	 * Stores a fully built row and returns its generated key; the header-based insert below also
	 * ends up here.
	 */
	public static RestoreListPLPk insert(RestoreListPL restoreListPL) {
		if (restoreListPL == null) {
			throw new IllegalArgumentException("RestoreListPL [restoreListPL] argument cannot be null");
		}
		
		try {
			RestoreListPLDao dao = getDao();
			return dao.insert(restoreListPL);
		} catch (RestoreListPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to insert: ").append(restoreListPL).toString(), e);
		}
	}

	public static void update(RestoreListPLPk restoreListPLPk, RestoreListPL restoreListPL) {
		if (restoreListPLPk == null) {
			throw new IllegalArgumentException("RestoreListPLPk [restoreListPLPk] argument cannot be null");
		}
		
		if (restoreListPL == null) {
			throw new IllegalArgumentException("RestoreListPL [restoreListPL] argument cannot be null");
		}
		
		try {
			RestoreListPLDao dao = getDao();
			dao.update(restoreListPLPk, restoreListPL);
		} catch (RestoreListPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to update: ").append(restoreListPL).append(" - by: ")
					.append(restoreListPLPk).toString(), e);
		}
	}

	/**
	 * Works like the two-argument update, but the DAO is built on the caller's connection instead
	 * of the one DAOConnectionManager hands out, so the caller decides which connection the write
	 * goes through; a null connection is rejected up front.
	 */
	public static void update(RestoreListPLPk restoreListPLPk, RestoreListPL restoreListPL, Connection con) {
		if (restoreListPLPk == null) {
			throw new IllegalArgumentException("RestoreListPLPk [restoreListPLPk] argument cannot be null");
		}
		
		if (restoreListPL == null) {
			throw new IllegalArgumentException("RestoreListPL [restoreListPL] argument cannot be null");
		}
		
		if (con == null) {
			throw new IllegalArgumentException("Connection [con] argument cannot be null");
		}
		
		try {
			RestoreListPLDao dao = RestoreListPLDaoFactory.create(con);
			dao.update(restoreListPLPk, restoreListPL);
		} catch (RestoreListPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to update: ").append(restoreListPL).append(" - by: ")
					.append(restoreListPLPk).toString(), e);
		}
	}

	public static RestoreListPLPk insert(RestoreSetPL restoreSetPL, BackupFileHeader fileHeader) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}
		
		if (fileHeader == null) {
			throw new IllegalArgumentException("FileHeader [fileHeader] argument cannot be null");
		}

		// Maps the header onto a new row: directory, filename and version come from the header,
		// and the size comes from its attributes' filesize.
		RestoreListPL restoreListPL = new RestoreListPL();
		restoreListPL.setIdRestoreSet(restoreSetPL.getId());
		restoreListPL.setDirectory(fileHeader.getDirectory());
		restoreListPL.setFilename(fileHeader.getFilename());
		restoreListPL.setVersion(fileHeader.getVersion().getVersion());
		// A new row starts with versionProcessing at 0 and the UN_PROCESSED state, so
		// getByRestoreSetAndState with UN_PROCESSED will return it.
		restoreListPL.setVersionProcessing(0);
		restoreListPL.setState(RestoreListItemState.UN_PROCESSED.getId());
		// The file flag is stored as the id of YesNo.YES or YesNo.NO, not as a boolean.
		restoreListPL.setIsFile((fileHeader.isFile() ? YesNo.YES : YesNo.NO).getId());
		restoreListPL.setSize(fileHeader.getAttributes().filesize);
		
		return insert(restoreListPL);
	}

	public static ResultSetIterator<RestoreListPL> getByRestoreSet(RestoreSetPL restoreSetPL) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}
		
		try {
			RestoreListPLDaoX daoX = new RestoreListPLDaoX(DAOConnectionManager.getConnection());
			// Rows are reached through the ResultSetIterator the DaoX class returns, not through
			// an array as in the plain DAO.
			return daoX.findWhereRestoreSetX(restoreSetPL.getId());
		} catch (RestoreListPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to get by RestoreSet: ").append(restoreSetPL).toString(), e);
		}
	}

	public static ResultSetIterator<RestoreListPL> getByRestoreSetAndState(RestoreSetPL restoreSetPL, RestoreListItemState state) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}
		
		if (state == null) {
			throw new IllegalArgumentException("RestoreListItemState [state] argument cannot be null");
		}
		
		try {
			RestoreListPLDaoX daoX = new RestoreListPLDaoX(DAOConnectionManager.getConnection());
			// The state is matched by its id string, the same value the header-based insert stores
			// through setState.
			return daoX.findWhereRestoreSetAndStateX(restoreSetPL.getId(), state.getId());
		} catch (RestoreListPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to get by RestoreSet: ").append(restoreSetPL).toString(), e);
		}
	}

	public static ResultSetIterator<RestoreListPL> getByRestoreSetAndMultipleStates(RestoreSetPL restoreSetPL, RestoreListItemState... states) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}
		
		if (states == null) {
			throw new IllegalArgumentException("RestoreListItemState ... [states] argument cannot be null");
		}
		
		try {
			// Each state becomes its id string, in the given order. A null element throws
			// NullPointerException here, which the catch below does not intercept. Calling with no
			// states gives an empty array.
			String[] statesStrArr = new String[states.length];
			for (int i = 0; i < states.length; i++) {
				statesStrArr[i] = states[i].getId();
			}
			RestoreListPLDaoX daoX = new RestoreListPLDaoX(DAOConnectionManager.getConnection());
			return daoX.findWhereRestoreSetAndMultipleStatesX(restoreSetPL.getId(), statesStrArr);
		} catch (RestoreListPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to get by RestoreSet: ").append(restoreSetPL).append(", and multiple states: ").append(Arrays.toString(states)).toString(), e);
		}
	}

	/**
	 * Creates a new DAO per call on the connection DAOConnectionManager returns; the queries above
	 * use the DaoX class instead.
	 */
	private static RestoreListPLDao getDao() {
		return RestoreListPLDaoFactory.create(DAOConnectionManager.getConnection());
	}
}

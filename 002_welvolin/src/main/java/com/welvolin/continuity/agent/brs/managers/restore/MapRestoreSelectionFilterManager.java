/*
 * Wraps the DAO for restore selection-filter mapping rows behind static methods. Each method
 * checks its arguments for null, builds a fresh DAO on the connection from DAOConnectionManager,
 * and turns any MapRestoreSelectionFilterPLDaoException into a DaoTransactionFailedException that
 * keeps the original as its cause. Lookups key on the restore set's ID plus a selection ID, and a
 * filter ID when a single row is wanted. getFilterFactoryByRestoreSetAndSelection passes the found
 * mappings on to FilterManager to build a filter factory, and deleteOld uses the extended DaoX
 * class to prune rows a restore set no longer keeps. The class holds no state of its own.
 */
package com.welvolin.continuity.agent.brs.managers.restore;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.managers.FilterManager;
import com.welvolin.continuity.agent.brs.managers.selection.MapSelectionFilterBean;
import com.welvolin.continuity.agent.brs.restore.daox.MapRestoreSelectionFilterPLDaoX;
import com.welvolin.continuity.agent.dao.dao.MapRestoreSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.exceptions.MapRestoreSelectionFilterPLDaoException;
import com.welvolin.continuity.agent.dao.factory.MapRestoreSelectionFilterPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.util.Arrays;

/**
 * Static utility class that encapsulates much of the operations of <code>MapRestoreSelectionFilterPL</code> DAO operations.
 *
 */
public class MapRestoreSelectionFilterManager {

	/**
	 * Stores a new mapping row and returns the key the DAO produced for it; a null row is rejected
	 * before any DAO is created.
	 */
	public static MapRestoreSelectionFilterPLPk insert(MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL) {
		if (mapRestoreSelectionFilterPL == null) {
			throw new IllegalArgumentException("MapRestoreSelectionFilterPL [mapRestoreSelectionFilterPL] argument cannot be null");
		}

		try {
			MapRestoreSelectionFilterPLDao dao = getDao();
			return dao.insert(mapRestoreSelectionFilterPL);
		} catch (MapRestoreSelectionFilterPLDaoException e) {
			// No method here declares DaoTransactionFailedException, so it is unchecked and
			// callers need not catch it; the row's text goes into the message.
			throw new DaoTransactionFailedException(new StringBuilder("Failed to insert: ").append(mapRestoreSelectionFilterPL).toString(), e);
		}
	}

	public static void update(MapRestoreSelectionFilterPLPk mapRestoreSelectionFilterPLPk,
			MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL) {
		if (mapRestoreSelectionFilterPLPk == null) {
			throw new IllegalArgumentException("MapRestoreSelectionFilterPLPk [mapRestoreSelectionFilterPLPk] argument cannot be null");
		}

		if (mapRestoreSelectionFilterPL == null) {
			throw new IllegalArgumentException("MapRestoreSelectionFilterPL [mapRestoreSelectionFilterPL] argument cannot be null");
		}

		try {
			MapRestoreSelectionFilterPLDao dao = getDao();
			// Clears the row's id-modified flag before the update, so the DAO receives it unset;
			// the row to write is chosen by the separate key argument.
			mapRestoreSelectionFilterPL.setIdModified(false);
			dao.update(mapRestoreSelectionFilterPLPk, mapRestoreSelectionFilterPL);
		} catch (MapRestoreSelectionFilterPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to update: ").append(mapRestoreSelectionFilterPL).append(" - by: ")
					.append(mapRestoreSelectionFilterPLPk).toString(), e);
		}
	}

	public static MapRestoreSelectionFilterPL[] getByRestoreSetAndSelection(RestoreSetPL restoreSetPL, RestoreSelectionPL restoreSelectionPL) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}
		
		if (restoreSelectionPL == null) {
			throw new IllegalArgumentException("RestoreSelectionPL [restoreSelectionPL] argument cannot be null");
		}

		try {
			MapRestoreSelectionFilterPLDao dao = getDao();
			// Only the IDs of the two entities take part in the query, and the returned array
			// comes straight from the DAO.
			return dao.findWhereRestoreSetAndSelection(restoreSetPL.getId(), restoreSelectionPL.getId());
		} catch (MapRestoreSelectionFilterPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to get by Selection: ").append(restoreSelectionPL).toString(), e);
		}
	}

	/**
	 * Gets the one and only <code>MapRestoreSelectionFilterPL</code>. This is assumed to exist.
	 * 
	 * @param restoreSetPL the restore set to search with
	 * @return the only <code>MapRestoreSelectionFilterPL</code>
	 */
	public static MapRestoreSelectionFilterPL getByRestoreSetSelectionAndFilter(RestoreSetPL restoreSetPL, long selectionID, long filterID) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}

		try {
			MapRestoreSelectionFilterPLDao dao = getDao();
			// Per the contract above, the caller may rely on a row existing for this set,
			// selection and filter triple; the two raw IDs are passed through unchecked.
			return dao.findWhereRestoreSetSelectionAndFilter(restoreSetPL.getId(), selectionID, filterID);
		} catch (MapRestoreSelectionFilterPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to get by selectionID: ").append(selectionID).append(", filterID: ")
					.append(filterID).append(" and RestoreSet: ").append(restoreSetPL).toString(), e);
		}
	}

	public static FilterFactory getFilterFactoryByRestoreSetAndSelection(RestoreSetPL restoreSetPL, long selectionID) {
		if (restoreSetPL == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
		}

		try {
			MapRestoreSelectionFilterPLDao dao = getDao();
			// Unlike getByRestoreSetAndSelection, the selection is given as a raw ID here, so only
			// the restore set can be null-checked.
			MapRestoreSelectionFilterPL[] mapRestoreSelectionFilterPLs = dao.findWhereRestoreSetAndSelection(restoreSetPL.getId(), selectionID);

			// The rows are first turned into MapSelectionFilterBean objects, the form
			// FilterManager takes, and the factory is built from those mappings.
			return FilterManager.getFilterFactoryByMappings(MapSelectionFilterBean.createMapSelectionFilterBeans(mapRestoreSelectionFilterPLs));
		} catch (MapRestoreSelectionFilterPLDaoException e) {
			throw new DaoTransactionFailedException("Could not perform mapRestoreSelectionFilterDAO transaction", e);
		}
	}	

	/**
	 * Deletes old entries of a restore set that are no longer valid.
	 * The valid entries are those whose IDs are in updatedIDs.
	 * 
	 * @param restoreSet the restore set whose old entries are deleted
	 * @param updatedIDs the valid remaining MapRestoreSelectionFilter IDs
	 * @return the result of the delete
	 */
	public static int deleteOld(RestoreSetPL restoreSet, long[] updatedIDs) {
		if (restoreSet == null) {
			throw new IllegalArgumentException("RestoreSetPL [restoreSet] argument cannot be null");
		}
		
		if (updatedIDs == null) {
			throw new IllegalArgumentException("long[] [updatedIDs] argument cannot be null");
		}

		try {
			// The bulk delete lives on the extended DaoX class, built here directly on the
			// connection rather than through getDao.
			MapRestoreSelectionFilterPLDaoX mapRestoreSelectionFilterPLDaoX = new MapRestoreSelectionFilterPLDaoX(DAOConnectionManager.getConnection());
			// Rows of this restore set whose IDs are not in updatedIDs are the ones removed, per
			// the contract above; the array is handed over as is and the int result comes from the
			// DaoX.
			return mapRestoreSelectionFilterPLDaoX.deleteOld(restoreSet.getId(), updatedIDs);
		} catch (MapRestoreSelectionFilterPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder("Failed to delteOld ID's: ").append(Arrays.toString(updatedIDs)).toString(), e);
		}
	}

	/**
	 * Creates a new DAO on each call, on whatever connection DAOConnectionManager hands out at
	 * that moment.
	 */
	private static MapRestoreSelectionFilterPLDao getDao() {
		return MapRestoreSelectionFilterPLDaoFactory.create(DAOConnectionManager.getConnection());
	}
}

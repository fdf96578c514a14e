package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.brs.backup.daox.MapSelectionFilterPLDaoX;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterBean;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.managers.FilterManager;
import com.welvolin.continuity.agent.brs.managers.selection.MapSelectionFilterBean;
import com.welvolin.continuity.agent.dao.dao.MapSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.dto.SelectionPL;
import com.welvolin.continuity.agent.dao.exceptions.MapSelectionFilterPLDaoException;
import com.welvolin.continuity.agent.dao.factory.MapSelectionFilterPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.util.Vector;

/**
 * High-level manager of MapSelectionFilter records in the database.
 */
public class MapSelectionFilterManager {
    /**
     * Get a list of all map selection filters by selection ID
     * 
     * @param selectionID Selection ID
     * @return List of map selection filter dtos
     */
    public static MapSelectionFilterPL[] getMapSelectionFilters(long selectionID) {
        // The primitive ID needs no null check. Every ID value goes straight to the DAO query.
        try {
            MapSelectionFilterPLDao mapSelectionFilterPLDao = getDAO();
            return mapSelectionFilterPLDao.findWhereSelectionID(selectionID);

        } catch (MapSelectionFilterPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get Map Selection Filter by selection", e);
        }
    }

    /**
     * Get a single map selection filter by selection ID and filter ID
     * 
     * @param selectionID Selection ID
     * @param filterID Filter ID
     * @return Map selection filter dto
     */
    public static MapSelectionFilterPL getMapSelectionFilter(long selectionID, long filterID) {
        try {
            MapSelectionFilterPLDao mapSelectionFilterPLDao = getDAO();
            // Looks up one mapping by both IDs. Whatever the DAO returns when none matches is
            // passed through.
            return mapSelectionFilterPLDao.findWhereSelectionIDAndFilterID(selectionID, filterID);

        } catch (MapSelectionFilterPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get Map Selection Filter by selection", e);
        }
    }

    /**
     * Insert a MapSelectionFilter in database
     * 
     * @param mapSelectionFilterPL Select filter dto (cannot be null)
     * @return Persistence key
     */
    public static MapSelectionFilterPLPk insertMapSelectionFilter(MapSelectionFilterPL mapSelectionFilterPL) {
        // Rejected before a DAO is created, so a null never reaches the insert.
        if (mapSelectionFilterPL == null) {
            throw new IllegalArgumentException("MapSelectionFilterPL [mapSelectionFilterPL] object cannot be null");
        }

        try {
            MapSelectionFilterPLDao mapSelectionFilterPLDao = getDAO();
            return (mapSelectionFilterPLDao.insert(mapSelectionFilterPL));

        } catch (MapSelectionFilterPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to insert Map Selection Filter", e);
        }
    }

    /**
     * Update a map selection filter in the database
     * 
     * @param mapSelectionFilterPL dto object with updated details
     */
    public static void updateMapSelectionFilter(MapSelectionFilterPL mapSelectionFilterPL) {
        if (mapSelectionFilterPL == null) {
            throw new IllegalArgumentException("MapSelectionFilterPL [mapSelectionFilterPL] object cannot be null");
        }

        try {
            MapSelectionFilterPLDao mapSelectionFilterPLDao = getDAO();
            // The ID-modified flag is cleared on the caller's object before the update. The row is
            // keyed by the object's own ID.
            mapSelectionFilterPL.setIdModified(false);
            mapSelectionFilterPLDao.update(new MapSelectionFilterPLPk(mapSelectionFilterPL.getId()),
                mapSelectionFilterPL);

        } catch (MapSelectionFilterPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to update Map Selection Filter", e);
        }
    }

    /**
     * Delete old map selection filters, given the IDs of the updated ones
     * 
     * @param updatedIDs List of updated IDs
     */
    public static void deleteOld(long[] updatedIDs) {
        // The array goes to the DaoX unchanged. Null is not rejected here, unlike
        // SelectionManager.deleteOld.
        try {
            // Uses the extended DaoX class because deleteOld is defined there, not on the
            // factory-built DAO.
            MapSelectionFilterPLDaoX mapSelectionFilterPLDaoX =
                new MapSelectionFilterPLDaoX(DAOConnectionManager.getConnection());
            mapSelectionFilterPLDaoX.deleteOld(updatedIDs);

        } catch (MapSelectionFilterPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to delete old Map Selection Filters", e);
        }
    }

    /**
     * Get an array of all the filters used by this selection
     * 
     * @param selectionPL Selection record (Cannot be null)
     * @return Array of all filters
     */
    public static AbstractFilter[] getFiltersBySelection(SelectionPL selectionPL) {
        // Flattens every bean's filters into one array, in bean order and then list order. Beans
        // holding no filters add nothing, so the result can be empty.
        if (selectionPL == null) {
            throw new IllegalArgumentException("SelectionPL [selectionPL] argument cannot be null");
        }

        FilterFactory filterFactory = getFilterFactoryBySelection(selectionPL);
        Vector<AbstractFilter> filters = new Vector<AbstractFilter>();

        for (FilterBean filterBean : filterFactory.getFilters()) {
            filters.addAll(filterBean.getFilters());
        }

        // The target array is sized exactly, so toArray fills it rather than allocating another.
        return (filters.toArray(new AbstractFilter[filters.size()]));
    }

    /**
     * Get all the filters for a selection by its mappings
     * 
     * @param selectionPL Selection from which to retrieve all mapped filters
     * @return FilterFactory for the given selection
     */
    public static FilterFactory getFilterFactoryBySelection(SelectionPL selectionPL) {
        if (selectionPL == null) {
            throw new IllegalArgumentException("SelectionPL [selectionPL] object cannot be null");
        }
        // Only the selection's ID is used. The rest of the record is ignored.
        return (getFilterFactoryBySelection(selectionPL.getId()));
    }

    /**
     * Get all the filters for a selection by its mappings
     * 
     * @param selectionID ID of the selection from which to retrieve all mapped filters
     * @return FilterFactory for the given selection
     */
    public static FilterFactory getFilterFactoryBySelection(long selectionID) {
        try {
            // Builds the DAO directly, which has the same effect as getDAO().
            MapSelectionFilterPLDao mapSelectionFilterPLDao =
                MapSelectionFilterPLDaoFactory.create(DAOConnectionManager.getConnection());
            MapSelectionFilterPL[] mapSelectionFilterPLs =
                mapSelectionFilterPLDao.findWhereSelectionID(selectionID);

            // Mapping rows become beans, and the beans become the filter factory, so an ID with no
            // mappings still goes through both steps.
            return FilterManager.getFilterFactoryByMappings(MapSelectionFilterBean.createMapSelectionFilterBeans(
                mapSelectionFilterPLs));

        } catch (MapSelectionFilterPLDaoException e) {
            throw new DaoTransactionFailedException("Could not perform mapSelectionFilterDAO transaction", e);
        }
    }

    /**
     * Get a MapSelectionFilterPLDao instance from the DAO factory
     * 
     * @return com.welvolin.continuity.agent.dao.dao.MapSelectionFilterPLDao
     */
    private static MapSelectionFilterPLDao getDAO() {
        return (MapSelectionFilterPLDaoFactory.create(DAOConnectionManager.getConnection()));
    }
}

/*
 * Static helpers for the stored restore selections of a restore set. Insert, update and the
 * lookups each build a fresh DAO through getDao, and any RestoreSelectionPLDaoException is
 * rethrown as DaoTransactionFailedException with the inputs in the message and the original as
 * cause. deleteOld instead goes through RestoreSelectionPLDaoX on the same shared connection.
 * buildSelectionList turns a restore set into a flat list of SelectionItem: it loads a
 * FileSelectionRegistry through FileSelectionRegistryManager backed by
 * ServerSourceRegistryDelegate, then walks the registry's included, filtered, excluded and
 * version-specific files in that order. No state is kept between calls.
 */
package com.welvolin.continuity.agent.brs.managers.restore;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistry;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterBean;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.managers.selection.FileSelectionRegistryManager;
import com.welvolin.continuity.agent.brs.managers.selection.impl.ServerSourceRegistryDelegate;
import com.welvolin.continuity.agent.brs.restore.daox.RestoreSelectionPLDaoX;
import com.welvolin.continuity.agent.dao.dao.RestoreSelectionPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSelectionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.RestoreSelectionPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RestoreSelectionManager {

    /**
     * Data Transfer Object (RestoreSelectionPL) to insert.
     */
    public static RestoreSelectionPLPk insert(RestoreSelectionPL restoreSelectionPL) {

        if (restoreSelectionPL == null) {
            throw new IllegalArgumentException("RestoreSelectionPL [restoreSelectionPL] argument cannot be null");
        }

        try {
            RestoreSelectionPLDao dao = getDao();
            // The id-modified flag is cleared here and in update, so the DTO reaches the DAO with
            // it off whatever the caller set.
            restoreSelectionPL.setIdModified(false);
            return dao.insert(restoreSelectionPL);
        } catch (RestoreSelectionPLDaoException ex) {
            // The DAO failure is rethrown wrapped, keeping it as the cause and naming the DTO
            // through its toString.
            throw new DaoTransactionFailedException("Failed to insert: " + restoreSelectionPL, ex);
        }
    }

    /**
     * Data Transfer Object (RestoreSelectionPL) to update
     */
    public static void update(RestoreSelectionPLPk restoreSelectionPLPk, RestoreSelectionPL restoreSelectionPL) {

        if (restoreSelectionPLPk == null) {
            throw new IllegalArgumentException("RestoreSelectionPLPk [restoreSelectionPLPk] argument cannot be null");
        }

        if (restoreSelectionPL == null) {
            throw new IllegalArgumentException("RestoreSelectionPL [restoreSelectionPL] argument cannot be null");
        }

        try {
            RestoreSelectionPLDao dao = getDao();
            restoreSelectionPL.setIdModified(false);

            dao.update(restoreSelectionPLPk, restoreSelectionPL);
        } catch (RestoreSelectionPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to update: " + restoreSelectionPL + " - by: " +
                    restoreSelectionPLPk, ex);
        }
    }

    /**
     * Both arguments must be non-null; the DAO is queried with the set's id and the mode's id, and
     * its array is returned as given.
     */
    public static RestoreSelectionPL[] getByRestoreSetAndMode(RestoreSetPL restoreSetPL, FileMode fileMode) {

        if (restoreSetPL == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
        }

        if (fileMode == null) {
            throw new IllegalArgumentException("FileMode [fileMode] argument cannot be null");
        }

        try {
            RestoreSelectionPLDao dao = getDao();
            return dao.findWhereRestoreSetAndMode(restoreSetPL.getId(), fileMode.getId());
        } catch (RestoreSelectionPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to get by RestoreSet: " + restoreSetPL + ", and FileMode: " +
                    fileMode, ex);
        }
    }

    /**
     * Looks up one selection by restore set id and exact path string; what comes back on no match
     * is whatever the DAO returns.
     */
    public static RestoreSelectionPL getByRestoreSetAndPath(RestoreSetPL restoreSetPL, String path) {

        if (restoreSetPL == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSetPL] argument cannot be null");
        }

        if (path == null) {
            throw new IllegalArgumentException("String [path] argument cannot be null");
        }

        try {
            RestoreSelectionPLDao dao = getDao();
            return dao.findWhereRestoreSetAndPath(restoreSetPL.getId(), path);
        } catch (RestoreSelectionPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to get by path: " + path, ex);
        }
    }

    /**
     * Passes the set id and the array of ids kept by the caller to
     * RestoreSelectionPLDaoX.deleteOld and returns its int result; an empty array is accepted,
     * only null is rejected.
     */
    public static int deleteOld(RestoreSetPL restoreSet, long[] updatedIDs) {

        if (restoreSet == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSet] argument cannot be null");
        }

        if (updatedIDs == null) {
            throw new IllegalArgumentException("long[] [updatedIDs] argument cannot be null");
        }

        try {
            RestoreSelectionPLDaoX restoreSelectionPLDaoX = new RestoreSelectionPLDaoX(DAOConnectionManager
                    .getConnection());

            return restoreSelectionPLDaoX.deleteOld(restoreSet.getId(), updatedIDs);
        } catch (RestoreSelectionPLDaoException ex) {
            throw new DaoTransactionFailedException("Failed to delteOld ID's: " + updatedIDs, ex);
        }
    }

    public static List<SelectionItem> buildSelectionList(RestoreSetPL restoreSet) {

        if (restoreSet == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSet] argument cannot be null");
        }

        // The registry starts empty and is filled from the stored selections of this restore set
        // before it is flattened.
        FileSelectionRegistry registry = new FileSelectionRegistry();
        FileSelectionRegistryManager registryManager = new FileSelectionRegistryManager(new ServerSourceRegistryDelegate(
                restoreSet));
        registryManager.loadFileSelectionRegistry(registry);

        return buildSelectionList(registry);
    }

    /**
     * The list keeps the registry's grouping: all plain includes first, then filtered files, then
     * excludes, then version-specific files.
     */
    public static List<SelectionItem> buildSelectionList(FileSelectionRegistry registry) {

        if (registry == null) {
            throw new IllegalArgumentException("FileSelectionRegistry [registry] argument cannot be null");
        }

        List<SelectionItem> selectionItemList = new ArrayList<SelectionItem>();

        // Set files to be restored that don't have to processed any further
        List<File> includedFiles = registry.getIncludedFiles();
        SelectionItem selectionItem;
        for (File inclFile : includedFiles) {
            // The cast picks the SelectionItem(File, Version) constructor, since a bare null would
            // also match the SelectionItem(File, AbstractFilter[]) form used below.
            selectionItem = new SelectionItem(inclFile, (Version) null);
            selectionItemList.add(selectionItem);
        }

        // Set files to be restored that need to be filtered before being restored
        List<File> filteredFiles = registry.getFilteredFiles();
        for (File filFile : filteredFiles) {
            // Each filtered file is expected to have a filter factory mapped in the registry; its
            // beans' filters are merged into one array.
            FilterFactory filterFactory = registry.getFilterFactoryForFile(filFile);
            Vector<FilterBean> filterBeans = filterFactory.getFilters();
            Vector<AbstractFilter> allFilters = new Vector<AbstractFilter>();
            // Flattening keeps bean order: two beans holding 2 and 3 filters give an array of 5,
            // the first bean's 2 first.
            for (FilterBean filterBean : filterBeans) {
                allFilters.addAll(filterBean.getFilters());
            }
            AbstractFilter[] filters = allFilters.toArray(new AbstractFilter[allFilters.size()]);
            selectionItem = new SelectionItem(filFile, filters);
            selectionItemList.add(selectionItem);
        }

        // What we don't need to restore
        List<File> excludedFiles = registry.getExcludedFiles();
        for (File exclFile : excludedFiles) {
            // Excluded files get the EXCLUDE mode and no version or filters.
            selectionItem = new SelectionItem(exclFile, FileMode.EXCLUDE, null);
            selectionItemList.add(selectionItem);
        }

        // Set specific file names for restore to the specific version
        Map<File, Version> specificFiles = registry.getSelectedFileVersions();
        // Entries follow the iteration order of the map the registry returns.
        for (Map.Entry<File, Version> fvc : specificFiles.entrySet()) {
            selectionItem = new SelectionItem(fvc.getKey(), fvc.getValue());
            selectionItemList.add(selectionItem);
        }

        return selectionItemList;
    }


    /**
     * Creates a Data Access Object (RestoreSelectionPLDao) to use.
     *
     * @return RestoreSelectionPLDao
     */
    private static RestoreSelectionPLDao getDao() {
        // A new DAO is built on each call over the connection from DAOConnectionManager.
        return RestoreSelectionPLDaoFactory.create(DAOConnectionManager.getConnection());
    }
}

/*
 * Handles selection storage for one restore set. Every read and delete is limited to the
 * RestoreSetPL given at construction, and every insert stamps that set's id on the new record.
 * Beans are converted with the RestoreSelectionPL and MapRestoreSelectionFilterPL factories, so
 * they carry a version and a file type, and loaded files come back as ServerFile objects. Unlike
 * the file-system delegate, it returns loaded selections without checking that their paths exist
 * locally. The restore set cannot change after construction, so one instance serves one set.
 */
package com.welvolin.continuity.agent.brs.managers.selection.impl;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.managers.restore.MapRestoreSelectionFilterManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSelectionManager;
import com.welvolin.continuity.agent.brs.managers.selection.FileSelectionRegistryDelegate;
import com.welvolin.continuity.agent.brs.managers.selection.MapSelectionFilterBean;
import com.welvolin.continuity.agent.brs.managers.selection.SelectionBean;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;

public class ServerSourceRegistryDelegate extends FileSelectionRegistryDelegate {
    /**
     * Never null after construction, and no method here replaces it, so it limits every query in
     * this class.
     */
    private RestoreSetPL restoreSet;

    public ServerSourceRegistryDelegate(RestoreSetPL restoreSet) {
        // Rejecting null here makes the error show at construction and not at the first
        // restoreSet.getId() or query.
        if (restoreSet == null) {
            throw new IllegalArgumentException("RestoreSetPL [restoreSet] argument cannot be null");
        }
        else {
            this.restoreSet = restoreSet;
        }
    }

    @Override
    public SelectionBean[] loadSelections(FileMode fileMode) {
        // Every record is returned, including ones whose paths have no local file.
        RestoreSelectionPL[] restoreSelectionPLs = RestoreSelectionManager.getByRestoreSetAndMode(restoreSet, fileMode);

        return SelectionBean.createSelectionBeans(restoreSelectionPLs);
    }

    @Override
    public MapSelectionFilterBean[] loadMapSelectionFilters(SelectionBean selectionBean) {
        // The manager takes a record rather than an id, so the bean is converted first; this
        // conversion calls isDirectory() on the bean's file to fill in the file type.
        RestoreSelectionPL restoreSelectionPL = SelectionBean.createRestoreSelectionPL(selectionBean);

        MapRestoreSelectionFilterPL[] mapRestoreSelectionFilterPLs = MapRestoreSelectionFilterManager
                .getByRestoreSetAndSelection(restoreSet, restoreSelectionPL);

        return MapSelectionFilterBean.createMapSelectionFilterBeans(mapRestoreSelectionFilterPLs);
    }

    @Override
    public FilterFactory loadFilterFactory(SelectionBean selectionBean, MapSelectionFilterBean[] mapSelectionFilterBeans) {
        // The mapping array is not used; only the restore set and the selection id choose the
        // factory.
        return MapRestoreSelectionFilterManager.getFilterFactoryByRestoreSetAndSelection(restoreSet, selectionBean.getId());
    }

    @Override
    public long insertSelection(SelectionBean selectionBean) {
        RestoreSelectionPL restoreSelectionPL = SelectionBean.createRestoreSelectionPL(selectionBean);

        // The bean has no restore-set field, so the set id is added after conversion and before
        // the insert.
        restoreSelectionPL.setIdRestoreSet(restoreSet.getId());

        RestoreSelectionPLPk restoreSelectionPLPk = RestoreSelectionManager.insert(restoreSelectionPL);

        return restoreSelectionPLPk.getId();
    }

    @Override
    public void updateSelection(SelectionBean selectionBean) {
        RestoreSelectionPL restoreSelectionPL = SelectionBean.createRestoreSelectionPL(selectionBean);

        restoreSelectionPL.setIdRestoreSet(restoreSet.getId());

        // The primary key is built from the record's own id, which is copied from the bean
        // unchanged.
        RestoreSelectionManager.update(new RestoreSelectionPLPk(restoreSelectionPL.getId()), restoreSelectionPL);
    }

    @Override
    public SelectionBean getSelection(File file) {
        // The lookup takes the restore set as well as the path; null means the manager found no
        // record.
        RestoreSelectionPL restoreSelectionPL = RestoreSelectionManager.getByRestoreSetAndPath(restoreSet, file.getPath());

        return restoreSelectionPL != null ? SelectionBean.createSelectionBean(restoreSelectionPL) : null;
    }

    @Override
    public long insertMapSelectionFilter(MapSelectionFilterBean mapSelectionFilterBean) {
        MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL = MapSelectionFilterBean
                .createMapRestoreSelectionFilterPL(mapSelectionFilterBean);

        // Set after conversion because MapSelectionFilterBean has no restore-set field to carry
        // it.
        mapRestoreSelectionFilterPL.setIdRestoreSet(restoreSet.getId());

        MapRestoreSelectionFilterPLPk mapRestoreSelectionFilterPLPk = MapRestoreSelectionFilterManager
                .insert(mapRestoreSelectionFilterPL);

        return mapRestoreSelectionFilterPLPk.getId();
    }

    @Override
    public void updateMapSelectionFilter(MapSelectionFilterBean mapSelectionFilterBean) {
        MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL = MapSelectionFilterBean
                .createMapRestoreSelectionFilterPL(mapSelectionFilterBean);

        MapRestoreSelectionFilterManager.update(new MapRestoreSelectionFilterPLPk(mapRestoreSelectionFilterPL.getId()),
                mapRestoreSelectionFilterPL);
    }

    @Override
    public MapSelectionFilterBean getMapSelectionFilter(long selectionID, long filterID) {
        MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL = MapRestoreSelectionFilterManager
                .getByRestoreSetSelectionAndFilter(restoreSet, selectionID, filterID);

        // When no mapping exists for this set, selection and filter, null is passed straight
        // through to the caller.
        MapSelectionFilterBean mapSelectionFilterBean = mapRestoreSelectionFilterPL != null ? MapSelectionFilterBean
                .createMapSelectionFilterBean(mapRestoreSelectionFilterPL) : null;

        return mapSelectionFilterBean;
    }

    @Override
    public void deleteOldSelections(long[] updatedIDs) {
        // Both the restore set and the ID list go to the manager, which decides which selections
        // count as old.
        RestoreSelectionManager.deleteOld(restoreSet, updatedIDs);

    }

    @Override
    public void deleteOldMappings(long[] updatedIDs) {
        // Scoped to this restore set in the same way as deleteOldSelections.
        MapRestoreSelectionFilterManager.deleteOld(restoreSet, updatedIDs);
    }
}

/*
 * Handles selection storage for the local file system. Each override turns beans into SelectionPL
 * or MapSelectionFilterPL records and passes them to the static SelectionManager and
 * MapSelectionFilterManager calls, or turns their results back into beans. The class keeps no
 * state of its own, so its methods can run in any order and share only what those managers store.
 * Lookups by path, or by selection id and filter id, return null when nothing is found. Inserts
 * return the new record's id taken from the returned key.
 */
package com.welvolin.continuity.agent.brs.managers.selection.impl;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.managers.backup.MapSelectionFilterManager;
import com.welvolin.continuity.agent.brs.managers.backup.SelectionManager;
import com.welvolin.continuity.agent.brs.managers.selection.FileSelectionRegistryDelegate;
import com.welvolin.continuity.agent.brs.managers.selection.MapSelectionFilterBean;
import com.welvolin.continuity.agent.brs.managers.selection.SelectionBean;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.dto.SelectionPL;
import com.welvolin.continuity.agent.dao.dto.SelectionPLPk;
import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;
import java.util.Vector;

public class FileSystemSourceRegistryDelegate extends FileSelectionRegistryDelegate {
    @Override
    public SelectionBean[] loadSelections(FileMode fileMode) {
        // The records returned for this mode are converted one by one and then filtered below.
        SelectionPL[] selectionPLs = SelectionManager.getSelectionsByMode(fileMode);

        Vector<SelectionBean> includedSelections = new Vector<SelectionBean>();

        for (SelectionPL selectionPL : selectionPLs) {
            SelectionBean selectionBean = SelectionBean.createSelectionBean(selectionPL);

            // Selections whose files no longer exist are skipped
            if (selectionBean.getFile().exists()) {
                includedSelections.addElement(selectionBean);
            }
        }

        // The result can be shorter than the record array. For example, three records where one
        // path was removed from disk give a two-element array, and this method does not delete the
        // missing record.
        return includedSelections.toArray(new SelectionBean[includedSelections.size()]);
    }

    @Override
    public MapSelectionFilterBean[] loadMapSelectionFilters(SelectionBean selectionBean) {
        // The lookup uses only the selection's id; the bean's file and mode play no part.
        MapSelectionFilterPL[] mapSelectionFilterPLs = MapSelectionFilterManager.getMapSelectionFilters(selectionBean
                .getId());

        return MapSelectionFilterBean.createMapSelectionFilterBeans(mapSelectionFilterPLs);
    }

    @Override
    public FilterFactory loadFilterFactory(SelectionBean selectionBean, MapSelectionFilterBean[] mapSelectionFilterBeans) {
        // The mapping array argument is not used; the factory comes from MapSelectionFilterManager
        // by selection id alone.
        return MapSelectionFilterManager.getFilterFactoryBySelection(selectionBean.getId());
    }

    @Override
    public SelectionBean getSelection(File file) {
        SelectionPL selectionPL = SelectionManager.getSelectionByPath(file.getPath());

        // Null when the manager returns no record for file.getPath().
        return selectionPL != null ? SelectionBean.createSelectionBean(selectionPL) : null;
    }

    @Override
    public long insertSelection(SelectionBean selectionBean) {
        SelectionPL selectionPL = SelectionBean.createSelectionPL(selectionBean);

        // The bean's own id is left unchanged, so callers take the new id from the return value.
        SelectionPLPk selectionPLPk = SelectionManager.insertSelection(selectionPL);

        return selectionPLPk.getId();
    }

    @Override
    public void updateSelection(SelectionBean selectionBean) {
        SelectionPL selectionPL = SelectionBean.createSelectionPL(selectionBean);

        // Writes id, path and mode; the bean's version has no place in SelectionPL and is dropped.
        SelectionManager.updateSelection(selectionPL);
    }

    @Override
    public MapSelectionFilterBean getMapSelectionFilter(long selectionID, long filterID) {
        MapSelectionFilterPL mapSelectionFilterPL = MapSelectionFilterManager.getMapSelectionFilter(selectionID,
                filterID);

        return mapSelectionFilterPL != null ? MapSelectionFilterBean.createMapSelectionFilterBean(mapSelectionFilterPL)
                : null;
    }

    @Override
    public long insertMapSelectionFilter(MapSelectionFilterBean mapSelectionFilterBean) {
        MapSelectionFilterPL mapSelectionFilterPL = MapSelectionFilterBean
                .createMapSelectionFilterPL(mapSelectionFilterBean);

        MapSelectionFilterPLPk mapSelectionFilterPLPk = MapSelectionFilterManager
                .insertMapSelectionFilter(mapSelectionFilterPL);

        // The new mapping id is returned but not written back into the bean.
        return mapSelectionFilterPLPk.getId();
    }

    @Override
    public void updateMapSelectionFilter(MapSelectionFilterBean mapSelectionFilterBean) {
        MapSelectionFilterPL mapSelectionFilterPL = MapSelectionFilterBean
                .createMapSelectionFilterPL(mapSelectionFilterBean);

        MapSelectionFilterManager.updateMapSelectionFilter(mapSelectionFilterPL);
    }

    @Override
    public void deleteOldSelections(long[] updatedIDs) {
        // The IDs are passed through unchanged; SelectionManager.deleteOld decides which records
        // are removed.
        SelectionManager.deleteOld(updatedIDs);
    }

    @Override
    public void deleteOldMappings(long[] updatedIDs) {
        // Passed through unchanged, like deleteOldSelections.
        MapSelectionFilterManager.deleteOld(updatedIDs);
    }
}

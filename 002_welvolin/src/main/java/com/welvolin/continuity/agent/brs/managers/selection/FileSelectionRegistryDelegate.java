/*
 * Abstract storage backend that FileSelectionRegistryManager reads and writes through, for example
 * ServerSourceRegistryDelegate. Subclasses store selections (file, mode, version) and their
 * mappings to filters. The manager loads with loadSelections, loadMapSelectionFilters and
 * loadFilterFactory, saves with the get, insert and update methods, and finally passes every id it
 * kept to deleteOldSelections and deleteOldMappings.
 */
package com.welvolin.continuity.agent.brs.managers.selection;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;

public abstract class FileSelectionRegistryDelegate {

    public abstract SelectionBean[] loadSelections(FileMode fileMode);

    public abstract MapSelectionFilterBean[] loadMapSelectionFilters(SelectionBean selectionBean);

    public abstract FilterFactory loadFilterFactory(SelectionBean selectionBean,
                                                    MapSelectionFilterBean[] mapSelectionFilterBeans);

    public abstract long insertSelection(SelectionBean selectionBean);

    public abstract void updateSelection(SelectionBean selectionBean);

    public abstract SelectionBean getSelection(File file);

    public abstract long insertMapSelectionFilter(MapSelectionFilterBean mapSelectionFilterBean);

    public abstract void updateMapSelectionFilter(MapSelectionFilterBean mapSelectionFilterBean);

    public abstract MapSelectionFilterBean getMapSelectionFilter(long selectionId, long filterId);

    /**
     * Receives the ids of all selections written or confirmed in one save.
     */
    public abstract void deleteOldSelections(long[] selectionIDs);

    public abstract void deleteOldMappings(long[] mapSelectionFilterIDs);

}

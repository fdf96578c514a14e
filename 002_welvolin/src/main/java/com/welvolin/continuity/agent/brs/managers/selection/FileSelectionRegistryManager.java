/*
 * Moves a FileSelectionRegistry between memory and a store reached through a
 * FileSelectionRegistryDelegate. Loading reads INCLUDE selections and sorts each into
 * version-specific, plain included, or filtered with its filter factory, then adds every EXCLUDE
 * selection as excluded. Saving writes each included, excluded, filtered and version-specific
 * file, plus the filter mappings of filtered files, and records every id touched in two vectors.
 * Those ids are then passed to deleteOldSelections and deleteOldMappings. The vectors are fields
 * reset at the start of each save, so two saves running at once on one instance would share them.
 */
package com.welvolin.continuity.agent.brs.managers.selection;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistry;
import com.welvolin.continuity.agent.brs.gui.selection.FileVersionComposite;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterBean;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class FileSelectionRegistryManager {


    /**
     * Storage backend for every read and write; set once in the constructor and never null.
     */
    private FileSelectionRegistryDelegate delegate;

    /**
     * Ids of selections written or confirmed during the current save; null until the first save.
     */
    private Vector<Long> updatedSelectionIDs = null;

    /**
     * Ids of selection-to-filter mappings written or confirmed during the current save; null until
     * the first save.
     */
    private Vector<Long> updatedMapSelectionFilterIDs = null;


    public FileSelectionRegistryManager(FileSelectionRegistryDelegate delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("FileSelectionRegistryDelegate [delegate] argument cannot be null");
        }
        this.delegate = delegate;
    }

    public void loadFileSelectionRegistry(FileSelectionRegistry fileSelectionRegistry) {

        if (fileSelectionRegistry == null) {
            throw new IllegalArgumentException("FileSelectionRegistry [fileSelectionRegistry] object cannot be null");
        }

        SelectionBean[] includedSelectionBeans = delegate.loadSelections(FileMode.INCLUDE);
        for (SelectionBean selectionBean : includedSelectionBeans) {
            MapSelectionFilterBean[] mapSelectionFilterBeans = delegate.loadMapSelectionFilters(selectionBean);
            // A selection with no mappings is plain or version-specific; a stored version of 5
            // becomes Version(5, 4), while 0 or less makes it a plain include.
            if (mapSelectionFilterBeans.length == 0) {
                // If it has a version larger than 0 (zero) then this is actually a specific version to be restored
                if (selectionBean.getVersion() > 0)
                    fileSelectionRegistry.updateSelectedFileVersion(selectionBean.getFile(),
                                                                    new Version(selectionBean.getVersion(),
                                                                                selectionBean.getVersion() - 1));
                else
                    fileSelectionRegistry.addIncludedFile(selectionBean.getFile());
            } else {
                // Any selection with at least one mapping is filtered, and its factory is built
                // from those mappings and registered for the file.
                fileSelectionRegistry.addFilteredFile(selectionBean.getFile());
                FilterFactory filterFactory = delegate.loadFilterFactory(selectionBean, mapSelectionFilterBeans);
                fileSelectionRegistry.addFilterFileMapping(filterFactory, selectionBean.getFile());
            }
        }

        // Excluded selections are added with no version or filter checks.
        SelectionBean[] excludedSelectionBeans = delegate.loadSelections(FileMode.EXCLUDE);
        for (SelectionBean selectionBean : excludedSelectionBeans) {
            fileSelectionRegistry.addExcludedFile(selectionBean.getFile());
        }
    }

    public void saveFileSelectionRegistry(FileSelectionRegistry fileSelectionRegistry) {

        if (fileSelectionRegistry == null) {
            throw new IllegalArgumentException("FileSelectionRegistry [fileSelectionRegistry] cannot be null");
        }

        // Fresh vectors per save, so ids from an earlier save are not sent to the delete calls.
        updatedSelectionIDs = new Vector<Long>();
        updatedMapSelectionFilterIDs = new Vector<Long>();

        insertUpdateFiles(fileSelectionRegistry.getIncludedFiles(), FileMode.INCLUDE);

        insertUpdateFiles(fileSelectionRegistry.getExcludedFiles(), FileMode.EXCLUDE);

        // Filtered files are stored with INCLUDE mode; load tells them apart from plain includes
        // only by their filter mappings.
        insertUpdateFilterFiles(fileSelectionRegistry.getFilteredFiles(), FileMode.INCLUDE, fileSelectionRegistry);

        insertUpdateFiles(fileSelectionRegistry.getSpecificFileVersions());

        // The boxed ids are copied into a primitive array, for example a vector of 3 and 7 becomes
        // {3, 7}.
        long[] updatedSelectionIDsL = new long[updatedSelectionIDs.size()];
        int i = 0;
        for (Long id : updatedSelectionIDs) {
            updatedSelectionIDsL[i++] = id;
        }
        delegate.deleteOldSelections(updatedSelectionIDsL);

        long[] updatedMapSelectionFilterIDsL = new long[updatedMapSelectionFilterIDs.size()];
        i = 0;
        for (Long id : updatedMapSelectionFilterIDs) {
            updatedMapSelectionFilterIDsL[i++] = id;
        }
        delegate.deleteOldMappings(updatedMapSelectionFilterIDsL);
    }

    /**
     * Version-specific files are stored as INCLUDE with a version; a version of 0 or less would
     * load back as a plain include.
     */
    private void insertUpdateFiles(List<FileVersionComposite> specificFileVersions) {

        SelectionBean oldSelectionBean;
        for (FileVersionComposite file : specificFileVersions) {
            SelectionBean newSelectionBean = new SelectionBean();
            newSelectionBean.setFile(file.getFile());
            newSelectionBean.setMode(FileMode.INCLUDE.getId());
            newSelectionBean.setVersion(file.getVersion().getVersion());

            // Selections are looked up by file only, so a file listed in two groups reuses one
            // row, which the later group overwrites and whose id is recorded twice.
            oldSelectionBean = delegate.getSelection(file.getFile());
            if (oldSelectionBean == null) {
                long id = delegate.insertSelection(newSelectionBean);
                newSelectionBean.setId(id);
                updatedSelectionIDs.addElement(id);
            } else {
                newSelectionBean.setId(oldSelectionBean.getId());
                newSelectionBean.setVersion(file.getVersion().getVersion());
                // The write is skipped when the stored bean equals the new one under
                // SelectionBean.equals.
                if (!oldSelectionBean.equals(newSelectionBean)) {
                    delegate.updateSelection(newSelectionBean);
                }
                // The id is recorded in both branches so deleteOldSelections sees it as kept.
                updatedSelectionIDs.addElement(newSelectionBean.getId());
            }
        }
    }

    /**
     * Used for plain included and excluded files; the version is left unset on the bean.
     */
    private void insertUpdateFiles(List<File> files, FileMode fileMode) {

        SelectionBean oldSelectionBean;
        for (File file : files) {
            SelectionBean newSelectionBean = new SelectionBean();
            newSelectionBean.setFile(file);
            newSelectionBean.setMode(fileMode.getId());

            oldSelectionBean = delegate.getSelection(file);
            if (oldSelectionBean == null) {
                long id = delegate.insertSelection(newSelectionBean);
                newSelectionBean.setId(id);
                updatedSelectionIDs.addElement(id);
            } else {
                newSelectionBean.setId(oldSelectionBean.getId());
                if (!oldSelectionBean.equals(newSelectionBean))
                    delegate.updateSelection(newSelectionBean);
                updatedSelectionIDs.addElement(newSelectionBean.getId());
            }
        }
    }

    private void insertUpdateFilterFiles(List<File> filterFiles, FileMode fileMode,
                                         FileSelectionRegistry fileSelectionRegistry) {
        SelectionBean oldSelectionBean;
        for (File filFile : filterFiles) {
            SelectionBean newSelectionBean = new SelectionBean();
            newSelectionBean.setFile(filFile);
            newSelectionBean.setMode(fileMode.getId());

            oldSelectionBean = delegate.getSelection(filFile);
            if (oldSelectionBean == null) {
                long id = delegate.insertSelection(newSelectionBean);
                newSelectionBean.setId(id);
                updatedSelectionIDs.addElement(id);
                // Filter mappings are written whether the selection row is new or existing.
                insertSelectionFilterMapping(newSelectionBean, fileSelectionRegistry);
            } else {
                newSelectionBean.setId(oldSelectionBean.getId());
                if (!oldSelectionBean.equals(newSelectionBean))
                    delegate.updateSelection(newSelectionBean);
                updatedSelectionIDs.addElement(newSelectionBean.getId());
                insertSelectionFilterMapping(newSelectionBean, fileSelectionRegistry);
            }
        }
    }

    /**
     * Writes one mapping per FilterBean of the file's factory, keyed by selection id and filter id
     * and carrying the filter's mode id.
     */
    private void insertSelectionFilterMapping(SelectionBean selectionBean,
                                              FileSelectionRegistry fileSelectionRegistry) {

        MapSelectionFilterBean oldMapSelectionFilterBean;
        FilterFactory filterFactory = fileSelectionRegistry.getFilterFactoryForFile(selectionBean.getFile());
        for (FilterBean filterBean : filterFactory.getFilters()) {
            MapSelectionFilterBean newMapSelectionFilterBean = new MapSelectionFilterBean();
            newMapSelectionFilterBean.setSelectionID(selectionBean.getId());
            newMapSelectionFilterBean.setFilterID(filterBean.getId());
            newMapSelectionFilterBean.setMode(filterBean.getMode().getId());

            // An existing mapping for the same selection and filter is reused, and rewritten only
            // when it differs under equals.
            oldMapSelectionFilterBean = delegate.getMapSelectionFilter(selectionBean.getId(), filterBean.getId());
            if (oldMapSelectionFilterBean == null) {
                long id = delegate.insertMapSelectionFilter(newMapSelectionFilterBean);
                newMapSelectionFilterBean.setId(id);
                updatedMapSelectionFilterIDs.addElement(id);
            } else {
                newMapSelectionFilterBean.setId(oldMapSelectionFilterBean.getId());
                if (!oldMapSelectionFilterBean.equals(newMapSelectionFilterBean))
                    delegate.updateMapSelectionFilter(newMapSelectionFilterBean);
                // Recorded so deleteOldMappings sees this mapping as kept.
                updatedMapSelectionFilterIDs.addElement(newMapSelectionFilterBean.getId());
            }
        }
    }
}

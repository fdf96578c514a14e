/*
 * Holds the eleven icon variants for drawing a tree node in each selection state, one set for each
 * of DRIVE, DIRECTORY and SHORTCUT. All images load through ImageLoader from the selection
 * resource folder while the enum initialises, and each getter returns its stored icon as it is.
 * DirNodeRenderer picks the constant from the node kind and the getter from the node's NodeState,
 * so each state is drawn as one of these eleven slots.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util;

import com.welvolin.continuity.agent.ui.resources.ImageLoader;

import javax.swing.ImageIcon;

public enum FileSelectionTreeIcon {

    /**
     * The arguments are positional and must follow the constructor order; the trailing comments
     * name each slot. DRIVE uses driveUnSelected.png for five slots (excluded, filtered sub
     * filtered, filtered semi excluded filtered, excluded semi selected, excluded semi filtered),
     * so on drives those states look unselected. SHORTCUT lists the same folder images as
     * DIRECTORY, so a shortcut without its own image looks like a folder.
     */
    DRIVE(getIcon("driveUnSelected.png"), // unselected
            getIcon("driveSelected.png"),// selected
            getIcon("driveSemiSelected.png"),// semi selected
            getIcon("driveUnSelected.png"),// excluded
            getIcon("driveSelectedSemiExcluded.png"),// selected semi excluded
            getIcon("driveFiltered.png"),// filtered
            getIcon("driveFilteredSemiExcluded.png"),// filtered semi excluded
            getIcon("driveUnSelected.png"),// filtered sub filtered
            getIcon("driveUnSelected.png"),// filtered semi excluded filtered
            getIcon("driveUnSelected.png"),// excluded semi selected
            getIcon("driveUnSelected.png")// excluded semi filtered
    ), DIRECTORY(getIcon("folderUnSelected.png"), // unselected
            getIcon("folderSelected.png"),// selected
            getIcon("folderSemiSelected.png"),// semi selected
            getIcon("folderExcluded.png"),// excluded
            getIcon("folderSelectedSemiExcluded.png"),// selected semi excluded
            getIcon("folderFiltered.png"),// filtered
            getIcon("folderFilteredSemiExcluded.png"),// filtered semi excluded
            getIcon("folderFilteredSubFiltered.png"),// filtered sub filtered
            getIcon("folderFilteredSemiExcludedFiltered.png"),// filtered semi
                                                              // excluded filtered
            getIcon("folderExcludedSemiSelected.png"),// excluded semi selected
            getIcon("folderExcludedSemiFiltered.png")// excluded semi filtered
    ), SHORTCUT(getIcon("folderUnSelected.png"), // unselected
            getIcon("folderSelected.png"),// selected
            getIcon("folderSemiSelected.png"),// semi selected
            getIcon("folderExcluded.png"),// excluded
            getIcon("folderSelectedSemiExcluded.png"),// selected semi excluded
            getIcon("folderFiltered.png"),// filtered
            getIcon("folderFilteredSemiExcluded.png"),// filtered semi excluded
            getIcon("folderFilteredSubFiltered.png"),// filtered sub filtered
            getIcon("folderFilteredSemiExcludedFiltered.png"),// filtered semi
                                                              // excluded filtered
            getIcon("folderExcludedSemiSelected.png"),// excluded semi selected
            getIcon("folderExcludedSemiFiltered.png")// excluded semi filtered
    );

    /**
     * One field per slot. The constructor sets each of them, and no code here assigns them again.
     */
    private ImageIcon unSelected;
    private ImageIcon selected;
    private ImageIcon semiSelected;
    private ImageIcon excluded;
    private ImageIcon selectedSemiExcluded;
    private ImageIcon filtered;
    private ImageIcon filteredSemiExcluded;
    private ImageIcon filteredSubFiltered;
    private ImageIcon filteredSemiExcludedFiltered;
    private ImageIcon excludedSemiSelected;
    private ImageIcon excludedSemiFiltered;

    /**
     * Each argument is copied into the field at the same position. All eleven are required, and
     * the fifth, selectedSemExcluded, is stored as selectedSemiExcluded.
     */
    FileSelectionTreeIcon(final ImageIcon unSelected, final ImageIcon selected, final ImageIcon semiSelected,
            final ImageIcon excluded, final ImageIcon selectedSemExcluded, final ImageIcon filtered,
            final ImageIcon filteredSemiExcluded, final ImageIcon filteredSubFiltered,
            final ImageIcon filteredSemiExcludedFiltered, final ImageIcon excludedSemiSelected,
            final ImageIcon excludedSemiFiltered) {
        this.unSelected = unSelected;
        this.selected = selected;
        this.semiSelected = semiSelected;
        this.excluded = excluded;
        this.selectedSemiExcluded = selectedSemExcluded;
        this.filtered = filtered;
        this.filteredSemiExcluded = filteredSemiExcluded;
        this.filteredSubFiltered = filteredSubFiltered;
        this.filteredSemiExcludedFiltered = filteredSemiExcludedFiltered;
        this.excludedSemiSelected = excludedSemiSelected;
        this.excludedSemiFiltered = excludedSemiFiltered;
    }

    /**
     * Adds the selection/ folder to the name, e.g. folderSelected.png becomes
     * selection/folderSelected.png. It runs from the constant initialisers, once for each
     * occurrence of a name, so folderUnSelected.png is requested for DIRECTORY and again for
     * SHORTCUT.
     */
    private static ImageIcon getIcon(final String fileName) {
        return ImageLoader.loadImageIcon("selection/" + fileName);
    }

    /**
     * The renderer serves SELECTED_CHILD_EXCLUDED, SELECTED_CHILD_FILTERED_CHILD_EXCLUDED and
     * FILTERED_CHILD_EXCLUDED from this slot.
     */
    public ImageIcon getExcluded() {
        return excluded;
    }

    /**
     * The renderer uses this slot for FILTERED, FILTERED_CHILD, SELECTED_CHILD_FILTERED and
     * SELECTED_CHILD_FILTERED_CHILD.
     */
    public ImageIcon getFiltered() {
        return filtered;
    }

    public ImageIcon getFilteredSemiExcluded() {
        return filteredSemiExcluded;
    }

    /**
     * The renderer uses this slot for SELECTED and for every state ending in CHILD_SELECTED, and
     * also for SELECTED_CHILD.
     */
    public ImageIcon getSelected() {
        return selected;
    }

    public ImageIcon getSelectedSemiExcluded() {
        return selectedSemiExcluded;
    }

    /**
     * The renderer reads this slot only for SEMI_SELECTED.
     */
    public ImageIcon getSemiSelected() {
        return semiSelected;
    }

    /**
     * The renderer reads this slot only for UN_SELECTED.
     */
    public ImageIcon getUnSelected() {
        return unSelected;
    }

    /**
     * Used for the FILTERED_CHILD_FILTERED states. For DRIVE this returns the unselected drive
     * image.
     */
    public ImageIcon getFilteredSubFiltered() {
        return filteredSubFiltered;
    }

    /**
     * Used for the FILTERED_CHILD_FILTERED_SEMI_EXCLUDED states. For DRIVE it also returns the
     * unselected drive image.
     */
    public ImageIcon getFilteredSemiExcludedFiltered() {
        return filteredSemiExcludedFiltered;
    }

    /**
     * Used for the EXCLUDED_SEMI_SELECTED states. For DRIVE it returns the unselected drive image.
     */
    public ImageIcon getExcludedSemiSelected() {
        return excludedSemiSelected;
    }

    /**
     * Used for the EXCLUDED_SEMI_FILTERED states. For DRIVE it returns the unselected drive image.
     */
    public ImageIcon getExcludedSemiFiltered() {
        return excludedSemiFiltered;
    }

}

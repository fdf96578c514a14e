/*
 * Orders File objects by File.compareTo and breaks ties with a case-sensitive comparison of the
 * path strings, e.g. where compareTo ignores case.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util;

import java.io.File;
import java.util.Comparator;

public class FileSelectionComparator implements Comparator<File> {

    @Override
    public int compare(final File f1, final File f2) {
        final int compare = f1.compareTo(f2);
        return compare != 0 ? compare : f1.getPath().compareTo(f2.getPath());
    }

}

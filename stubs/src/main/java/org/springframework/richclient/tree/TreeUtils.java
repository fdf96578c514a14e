// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.tree;

import javax.swing.JTree;

/** Expanding and collapsing trees. */
public class TreeUtils {
    public static void expandAll(JTree tree, boolean expand) {
        expandLevels(tree, Integer.MAX_VALUE, expand);
    }

    /** Expands (or collapses) the rows down to the given depth below the root. */
    public static void expandLevels(JTree tree, int levels, boolean expand) {
        if (expand) {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getPathCount() <= levels) {
                    tree.expandRow(row);
                }
            }
        } else {
            for (int row = tree.getRowCount() - 1; row >= 0; row--) {
                if (tree.getPathForRow(row).getPathCount() <= levels) {
                    tree.collapseRow(row);
                }
            }
        }
    }
}

/*
 * Callback contract through which the tree and the table report a node or row whose selection
 * state changed; the shared STATE_GROUP classifies those states.
 */
package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.agent.brs.gui.selection.util.StateGroup;

public interface FileSelectionChangeListener
{
    public static final StateGroup STATE_GROUP = new StateGroup();

    public void treeSelectionStateChanged(DirNode node);

    public void tableSelectionStateChanged(RowBean bean);

}

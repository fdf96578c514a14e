/*
 * Callback interface through which a listener receives the changed DirNode when a parent changes.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util;

import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;

public interface ParentChangeListener {

    void parentChanged(DirNode changedNode);

}

/*
 * Callback interface through which a listener receives a DirNode when a child changes.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util;

import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;

public interface ChildChangeListener {

    void childChanged(DirNode renderedNode);

}

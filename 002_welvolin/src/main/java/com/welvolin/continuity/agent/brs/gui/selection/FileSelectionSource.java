/*
 * Package-private contract: a source is initialized with a FileSelectionPanel, then loads and
 * refreshes tree nodes and the table for a given parent DirNode.
 */
package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;

interface FileSelectionSource {

	void initialize(FileSelectionPanel fileSelectionPanel);

	void loadTreeNode(DirNode parentNode);

	void refreshTreeNode(DirNode parentNode);

	void refreshTable(DirNode parentNode);

}

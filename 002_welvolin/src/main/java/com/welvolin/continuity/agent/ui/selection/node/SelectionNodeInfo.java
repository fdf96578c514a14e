/*
 * Contract for selection tree nodes: whether they contain a given filter or ignore node, where one
 * would be inserted, include state, browse roots and lock state.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import java.io.File;
import java.util.List;

public interface SelectionNodeInfo {

    public boolean contains(FilterNode node);

    public boolean contains(IgnoreExclusionNode node);

    public int getInsertIndex(FilterNode node);

    public int getInsertIndex(IgnoreExclusionNode node);

    public boolean isIncluded();

    public void setIncluded(boolean include);

    public List<File> browseFrom();

    public boolean isLocked();
}

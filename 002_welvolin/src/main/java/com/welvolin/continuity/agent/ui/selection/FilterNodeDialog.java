/*
 * Contract for dialogs that take and return a FilterNode and can show themselves.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.selection.node.FilterNode;

public interface FilterNodeDialog {

    public FilterNode getFilterNode();

    public void setFilterNode(FilterNode node);

    public void showDialog();

}

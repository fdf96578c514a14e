/*
 * Dialog contract exposing a FilterNode through a getter and setter, plus showDialog to display
 * it.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.policy.node.FilterNode;

public interface FilterNodeDialog
{

  FilterNode getFilterNode();
  void setFilterNode(FilterNode node);

  void showDialog();

}

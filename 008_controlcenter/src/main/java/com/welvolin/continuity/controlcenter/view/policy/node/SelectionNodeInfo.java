package com.welvolin.continuity.controlcenter.view.policy.node;

/**
 * Inclusion state and child placement of a node in the selection tree.
 * 
 */
public interface SelectionNodeInfo {
	void setIncluded(boolean include);

	boolean isIncluded();

	boolean contains(IgnoreExclusionNode node);

	boolean contains(FilterNode node);

	/**
	 * SelectionRootNode and IgnoreExclusionNode throw UnsupportedOperationException from both.
	 */
	int getInsertIndex(IgnoreExclusionNode node);

	int getInsertIndex(FilterNode node);
	
}

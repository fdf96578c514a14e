package com.welvolin.continuity.controlcenter.view.policy.node;

/**
 * Classes that need a nice string when displayed in a tree will implement this.
 * 
 */
public interface NodeDisplay {
	/**
	 * Values are icon keys, e.g. "policy.selection.filter.ref.node.open".
	 */
	String getOpenIconName();

	String getClosedIconName();

	String getLeafIconName();

	String getDisplayName();
}

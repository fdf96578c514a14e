/*
 * Leaf tree node naming a global exclusion that its parent filter ignores, holding just that name
 * and an optionally bound policy element. It never has children: child mutators do nothing, child
 * queries report none, and the insert-index lookups throw. Inclusion is fixed at false. Display
 * text and icon keys are built from the name and the fixed "ignore" type.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.policy.IgnoreGlobalExclusionType;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class IgnoreExclusionNode implements MutableTreeNode,
		Comparable<IgnoreExclusionNode>, NodeDisplay, SelectionNodeInfo {
	private MutableTreeNode parent;
	private IgnoreGlobalExclusionType ignoreGlobalExclusionType;
	private String name;

	public IgnoreExclusionNode() {
	}

	public IgnoreExclusionNode(String name) {
		this.name = name;
	}

	/**
	 * The name is written into the new element before binding, so the element already carries its
	 * ref when the node takes it.
	 */
	public void visit(IgnoreGlobalExclusionType newIgnoreGlobalExclusionType) {
		newIgnoreGlobalExclusionType.setRef(this.getName());
		this.setIgnoreGlobalExclusionType(newIgnoreGlobalExclusionType);
	}

	public IgnoreGlobalExclusionType getIgnoreGlobalExclusionType() {
		return ignoreGlobalExclusionType;
	}

	public void setIgnoreGlobalExclusionType(
			IgnoreGlobalExclusionType ignoreGlobalExclusionType) {
		this.ignoreGlobalExclusionType = ignoreGlobalExclusionType;
	}

	public String getName() {
		return name;
	}

	public void setParent(MutableTreeNode parent) {
		this.parent = parent;
	}

	public void insert(MutableTreeNode child, int index) {
	}

	public void remove(int index) {
	}

	public void remove(MutableTreeNode node) {
	}

	/**
	 * These nodes hold no children, so there is never an insert position to compute.
	 */
	public int getInsertIndex(FilterNode node) {
		throw new UnsupportedOperationException();
	}

	public int getInsertIndex(IgnoreExclusionNode node) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeFromParent() {
		// Detaching goes through the parent's remove(MutableTreeNode); nothing happens when there
		// is no parent.
		MutableTreeNode parent = (MutableTreeNode) this.getParent();
		if (parent != null) {
			parent.remove(this);
		}
	}

	@Override
	public void setUserObject(Object object) {
		// Only the name is taken from the source node; the bound element and the parent are kept.
		IgnoreExclusionNode newNode = (IgnoreExclusionNode) object;
		this.name = newNode.name;
	}

	private String getIconType() {
		return "ignore";
	}

	/**
	 * Returns true for any ignore node, while contains(FilterNode) returns false for any filter.
	 */
	public boolean contains(IgnoreExclusionNode node) {
		return true;
	}

	public void setIncluded(boolean include) {
	}

	public boolean isIncluded() {
		return false;
	}

	public boolean isExcluded() {
		return false;
	}

	public boolean hasIgnoreExclusion() {
		return false;
	}

	public String getSelectedIconName() {
		String type = getIconType();

		// Yields keys such as "policy.selection.filter.ignore.node.selected".
		return "policy.selection.filter." + type + ".node.selected";
	}

	@Override
	public String getOpenIconName() {
		String type = getIconType();

		return "policy.selection.filter." + type + ".node.open";
	}

	@Override
	public String getClosedIconName() {
		String type = getIconType();

		return "policy.selection.filter." + type + ".node.closed";
	}

	@Override
	public String getLeafIconName() {
		String type = getIconType();

		return "policy.selection.filter." + type + ".node.leaf";
	}

	@Override
	public String getDisplayName() {
		StringBuilder builder = new StringBuilder();
		builder.append("Ignore exclusion of ");
		builder.append(getName());
		return builder.toString();
	}

	public Enumeration children() {
		return new IgnoreEnumeration();
	}

	public boolean contains(FilterNode node) {
		return false;
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public TreeNode getChildAt(int childIndex) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public int getIndex(TreeNode node) {
		return 0;
	}

	public TreeNode getParent() {
		return parent;
	}

	public boolean isLeaf() {
		return true;
	}

	/**
	 * The other name is compared against this one, giving descending order; a null argument sorts
	 * first.
	 */
	public int compareTo(IgnoreExclusionNode o) {
		if (o == null) {
			return +1;
		} else {
			return (o.getName().compareTo(this.getName()));
		}
	}

	class IgnoreEnumeration implements Enumeration {
		/**
		 * getChildCount is always 0, so the first hasMoreElements call returns false and the
		 * enumeration is empty.
		 */
		private int index = -1;

		public boolean hasMoreElements() {
			return index + 1 < getChildCount();
		}

		public Object nextElement() {
			index++;
			return getChildAt(index);
		}

	}
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Nodes with the same name are equal, and hashCode uses the same name, so the two stay
		// consistent.
		if (obj instanceof IgnoreExclusionNode) {
			final IgnoreExclusionNode other = (IgnoreExclusionNode) obj;
			return getName ().equals (other.getName());
		}
		return false;
	}
	@Override
	public int hashCode() {
		return (getName()).hashCode ();
	}
	@Override
	public String toString() {
		return getDisplayName();
	}
}

/*
 * Root tree node for a selection's global exclusions, whose children are ExclusionFilterNodes, one
 * per ExclusionFilter element in the GlobalExclusionsType. setSelection builds the list from those
 * elements, and insert creates a new element for each new child. Both remove methods delete the
 * child's element before its list entry, which keeps the list and the elements in step. The root
 * has no parent and ignores setParent and removeFromParent. Its name is a fixed message, so any
 * two root nodes are equal.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.ExclusionFilterDocument;
import com.welvolin.policy.GlobalExclusionsType;
import com.welvolin.policy.SelectionType;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ExclusionRootNode implements MutableTreeNode, Comparable<ExclusionRootNode>, NodeDisplay, SelectionNodeInfo {

	/**
	 * Read once when the class loads and shared by every instance, so equals, hashCode and
	 * compareTo treat all roots alike.
	 */
	private static final String NAME = ViewUtil.getMessage("fileselection.globalexclusions.rootnode");

	private List<ExclusionFilterNode> exclusionFilterNodes = new ArrayList<ExclusionFilterNode>();
	private GlobalExclusionsType globalExclusions;
	
	public ExclusionRootNode(SelectionType selection) {
		setSelection(selection);
	}
	
	/**
	 * Clears the old children first, so calling this again replaces the list rather than extending
	 * it; a selection without a global-exclusions element gets one added.
	 */
	public void setSelection(SelectionType selection) {
		exclusionFilterNodes.clear();
		globalExclusions = selection.getGlobalExclusions();
		if (selection.getGlobalExclusions() == null) {
			globalExclusions = selection.addNewGlobalExclusions();
		}
		// Each child keeps a reference to its element, which removeExclusionFilter later matches
		// by identity.
		for (ExclusionFilterDocument.ExclusionFilter exFilter: globalExclusions.getExclusionFilterArray()) {
			ExclusionFilterNode exFilterNode = new ExclusionFilterNode(exFilter);
			exFilterNode.setParent(this);
			exclusionFilterNodes.add(exFilterNode);
		}
	}

	/**
	 * Filter and ignore nodes are not direct children of this root, so both overloads always
	 * throw.
	 */
	public int getInsertIndex(FilterNode node) {
		throw new UnsupportedOperationException();
	}

	public int getInsertIndex(IgnoreExclusionNode node) {
		throw new UnsupportedOperationException();
	}
	
	public List<ExclusionFilterNode> getExclusionFilterNodes() {
		return exclusionFilterNodes;
	}

	public void setIncluded(boolean included) {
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
	
	public String getName() {
		return NAME;
	}

	public void setParent(MutableTreeNode parent) {
	}

	public boolean contains(FilterNode node) {
		return false;
	}
	
	public boolean contains(IgnoreExclusionNode node) {
		return true;
	}
	
	/**
	 * Attaches a new element named after the child before adding it, so the child's later insert
	 * calls write into that element; this method writes only the name into it.
	 */
	public void insert(MutableTreeNode child, int index) {
				ExclusionFilterNode filter = (ExclusionFilterNode)child;
				ExclusionFilterDocument.ExclusionFilter exFilter = globalExclusions.addNewExclusionFilter();
				exFilter.setName(filter.getName());
				filter.setExclusionFilter(exFilter);
				filter.setParent(this);
				exclusionFilterNodes.add(index, filter);
	}

	public void remove(int index) {
		ExclusionFilterNode exFilterNode = exclusionFilterNodes.get(index);
		removeExclusionFilter(exFilterNode);
		exclusionFilterNodes.remove(index);
	}
	
	public void remove(MutableTreeNode node) {
		removeExclusionFilter((ExclusionFilterNode)node);
		exclusionFilterNodes.remove(node);
	}
	
	/**
	 * Scans the element array for the same object and removes it at that position; returns false
	 * and changes nothing when the node's element is not in the array.
	 */
	private boolean removeExclusionFilter(ExclusionFilterNode node) {
		ExclusionFilterDocument.ExclusionFilter exclusionFilter = node.getExclusionFilter();
		int i = 0;
		boolean found = false;
		for (ExclusionFilterDocument.ExclusionFilter exFilter : globalExclusions.getExclusionFilterArray()) {
			if (exFilter == exclusionFilter) {
				found = true;
				globalExclusions.removeExclusionFilter(i);
				break;
			}
			i++;
		}
		return found;

	}
	
	public void removeFromParent() {
	}

	/**
	 * Takes over the other root's child list object but keeps globalExclusions, so later inserts
	 * and removes still edit this root's element.
	 */
	public void setUserObject(Object object) {
		ExclusionRootNode newNode = (ExclusionRootNode)object;
		this.exclusionFilterNodes = newNode.exclusionFilterNodes;
	}

	public String getSelectedIconName() {
		return "policy.selection.exclusion.node.selected";
	}
	
	public String getOpenIconName() {
		return "policy.selection.exclusion.node.open";
	}
	
	public String getClosedIconName() {
		return "policy.selection.exclusion.node.closed";
	}
	
	public String getLeafIconName() {
		return "policy.selection.exclusion.node.leaf";
	}
	
	public String getDisplayName() {
		return getName();
	}
	
	@SuppressWarnings("unchecked")
	public Enumeration children() {
		return new ExclusionEnumeration();
	}
	
	public boolean getAllowsChildren() {
		return true;
	}

	public TreeNode getChildAt(int childIndex) {
		return exclusionFilterNodes.get(childIndex);
	}

	public int getChildCount() {
		return exclusionFilterNodes.size();
	}

	public int getIndex(TreeNode node) {
		return exclusionFilterNodes.indexOf(node);
	}

	public TreeNode getParent() {
		return null;
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	/**
	 * NAME is the same for both roots, so this returns 0 for any non-null argument.
	 */
	public int compareTo(ExclusionRootNode o) {
		if (o == null) {
			return 1;
		}
		else {
			return o.getName().compareTo(this.getName());
		}
	}
	
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		else if (obj instanceof ExclusionRootNode) {
			ExclusionRootNode other = (ExclusionRootNode)obj;
			return this.getName().equals(other.getName());
		}
		else {
			return false;
		}
	}
	
	public int hashCode() {
		return this.getName().hashCode();
	}
	
	public String toString() {
		return getDisplayName();
	}

	@Override
	public List<File> browseFrom() {
		return null;
	}
	
	public boolean isLocked() {
		return false;
	}
	
	@SuppressWarnings("unchecked")
	class ExclusionEnumeration implements Enumeration {

		/**
		 * Starts before the first child; nextElement increments before reading, and each check
		 * uses the live child count.
		 */
		private int index = -1;

		public boolean hasMoreElements() {
			// index points at the last returned child
			if (index + 1 < getChildCount()) {
				return true;
			}
			else {
				return false;
			}
		}

		public Object nextElement() {
			index++;
			return getChildAt(index);
		}
		
	}
}

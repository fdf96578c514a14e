/*
 * Tree node for one global exclusion filter whose children are only filter nodes, each tied to an
 * entry in the wrapped ExclusionFilter element. It overrides the base tree methods so that tree
 * indices equal filterNodes positions, and its ignore-exclusion hooks throw
 * UnsupportedOperationException. A node built from a name alone has no element until its parent's
 * insert attaches one through setExclusionFilter. Calls that reach the element, such as isLocked,
 * toString and insert, need that element set first.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.ExclusionFilterDocument;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;

import java.io.File;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ExclusionFilterNode extends AbstractCompositeFilterNode
implements MutableTreeNode, Comparable<ExclusionFilterNode>, NodeDisplay, SelectionNodeInfo {

	/**
	 * Backing policy element; null after the name-only constructor until setExclusionFilter is
	 * called.
	 */
	private ExclusionFilterDocument.ExclusionFilter exclusionFilter;
	private MutableTreeNode parent;
	private String name;
	
	public ExclusionFilterNode(String name) {
		this.name = name;
	}
	
	/**
	 * Plain filters are added before references, so a freshly built list holds all filters and
	 * then all references, each in array order.
	 */
	public ExclusionFilterNode(ExclusionFilterDocument.ExclusionFilter exclusionFilter) {
		this.exclusionFilter = exclusionFilter;
		this.name = exclusionFilter.getName();
		for (FilterType filter: exclusionFilter.getFilterArray()) {
			FilterNode node = new FilterNode(filter);
			node.setParent(this);
			filterNodes.add(node);
		}
		for (FilterRefType filterRef: exclusionFilter.getFilterRefArray()) {
			FilterNode node = new FilterNode(filterRef);
			node.setParent(this);
			filterNodes.add(node);
		}
	}
	
	public ExclusionFilterDocument.ExclusionFilter getExclusionFilter() {
		return exclusionFilter;
	}

	public void setExclusionFilter(ExclusionFilterDocument.ExclusionFilter exclusionFilter) {
		this.exclusionFilter = exclusionFilter;
	}

	public String getName() {
		return name;
	}
	
	public List<FilterNode> getFilterNodes() {
		return filterNodes;
	}

	public void setFilterNodes(List<FilterNode> filterNodes) {
		this.filterNodes = filterNodes;
	}

	public boolean isIncluded() {
		return false;
	}
	
	public void setIncluded(boolean included) {
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setParent(MutableTreeNode parent) {
		this.parent = parent;
	}

	/**
	 * New filter children always go at the end, not at a sorted position.
	 */
	public int getInsertIndex(FilterNode node) {
		return getChildCount();
	}

	public int getInsertIndex(IgnoreExclusionNode node) {
		return node.getChildCount();
	}
	
	/**
	 * The index is used directly as a list position because no ignore nodes come first here; the
	 * new backing entry is appended to the element's array and filled by the child's visit.
	 */
	public void insert(MutableTreeNode child, int index) {
				FilterNode filter = (FilterNode)child;
				filter.setParent(this);
				if (filter.isRef()) {
					FilterRefType newfilterRefType = exclusionFilter.addNewFilterRef();
					filter.visit(newfilterRefType);
				} else {
					FilterType newfilterType = exclusionFilter.addNewFilter();
					filter.visit(newfilterType);
				}
				filterNodes.add(index, filter);
	}
	
	@Override
	protected FilterType[] getFilterArray() {
		return exclusionFilter.getFilterArray();
	}

	@Override
	protected FilterRefType[] getFilterRefArray() {
		return exclusionFilter.getFilterRefArray();
	}

	@Override
	protected void removeFilter(int index) {
		exclusionFilter.removeFilter(index);
	}

	@Override
	protected void removeFilterRef(int index) {
		exclusionFilter.removeFilterRef(index);
	}

	@Override
	protected FilterType addNewFilter() {
		return exclusionFilter.addNewFilter();
	}

	@Override
	protected FilterRefType addNewFilterRef() {
		return exclusionFilter.addNewFilterRef();
	}
	
	@Override
	protected IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void removeIgnoreGlobalExclusion(int index) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deletes the backing entry by identity before the list entry; if no backing entry matches,
	 * the element is left unchanged.
	 */
	public void remove(int index) {
		FilterNode node = filterNodes.get(index);
		removeFilterTypes(node);
		filterNodes.remove(index);
	}

	public void remove(MutableTreeNode node) {
		removeFilterTypes((FilterNode)node);
		filterNodes.remove(node);
	}

	/**
	 * With an ExclusionRootNode parent, this also deletes the backing ExclusionFilter element from
	 * the global exclusions.
	 */
	public void removeFromParent() {
		MutableTreeNode parent = (MutableTreeNode)getParent();
		if (parent != null) {
			parent.remove(this);
		}
	}

	/**
	 * Takes over the other node's list object and name, so both nodes then share one list; the
	 * element and the parent stay as they were.
	 */
	public void setUserObject(Object object) {
		ExclusionFilterNode newNode = (ExclusionFilterNode)object;
		this.filterNodes = newNode.filterNodes;
		this.name = newNode.name;
	}

	public boolean isExcluded() {
		return false;
	}
	
	public boolean hasIgnoreExclusion() {
		return false;
	}
	
	public String getSelectedIconName() {
		return "policy.selection.filter.exclusion.node.selected";
	}

	public String getOpenIconName() {
		return "policy.selection.filter.exclusion.node.open";
	}
	
	public String getClosedIconName() {
		return "policy.selection.filter.exclusion.node.closed";
	}
	
	public String getLeafIconName() {
		return "policy.selection.filter.exclusion.node.leaf";
	}

	public String getDisplayName() {
		return name;
	}
	
	@SuppressWarnings("unchecked")
	public Enumeration children() {
		return new ExclusionFilterEnumeration();
	}
	
	public boolean contains(AbstractCompositeFilterNode node) {
		return filterNodes.contains(node);
	}
	
	public boolean contains(IgnoreExclusionNode node) {
		return true;
	}
	
	public boolean getAllowsChildren() {
		return true;
	}

	public TreeNode getChildAt(int childIndex) {
		return filterNodes.get(childIndex);
	}

	public int getChildCount() {
		return filterNodes.size();
	}

	public int getIndex(TreeNode node) {
		return filterNodes.indexOf(node);
	}

	public TreeNode getParent() {
		return parent;
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	/**
	 * Compares the other name to this one, so names sort descending: for this "a" against "b",
	 * "b".compareTo("a") is positive, which places this after the other.
	 */
	public int compareTo(ExclusionFilterNode o) {
		if (o == null) {
			return 1;
		}
		else {
			return o.getName().compareTo(this.getName());
		}
	}
	
	/**
	 * Equality and hashCode both use only the name, so two nodes with the same name are equal even
	 * when their elements differ.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		else if (obj instanceof ExclusionFilterNode) {
			ExclusionFilterNode other = (ExclusionFilterNode)obj;
			return this.getName().equals(other.getName());
		}
		else {
			return false;
		}
	}
	
	public int hashCode() {
		return this.getName().hashCode();
	}

	/**
	 * Appends the locked hint message only when the element's locked flag is set.
	 */
	public String toString() {
		return getDisplayName() + (isLocked() ? ViewUtil.getMessage("fileselection.filters.node.lockedhint") : "");
	}

	@Override
	public List<File> browseFrom() {
		return null;
	}
	
	public boolean isLocked() {
		return exclusionFilter.getLocked();
	}
	
	/**
	 * Enumerates children live: each call reads the current child count and the child at the next
	 * index.
	 */
	@SuppressWarnings("unchecked")
	class ExclusionFilterEnumeration implements Enumeration {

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

		/**
		 * Increments before reading, so the first call returns child 0.
		 */
		public Object nextElement() {
			index++;
			return getChildAt(index);
		}
		
	}
}

/*
 * Tree node base for a Swing tree whose children sit in two lists: ignore-global-exclusion nodes
 * first, then filter nodes. A tree index i therefore maps to the ignore list while it is below
 * that list's size, and to filterNodes at i minus that size otherwise. Inserts and removes also
 * edit a backing policy element through the abstract hooks, which each subclass binds to its own
 * element. Filter entries in that element are found by object identity rather than position.
 * Ignore entries are rebuilt so they follow the order of the ignore node list.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class AbstractCompositeFilterNode implements MutableTreeNode {

	/**
	 * Filter children, shown after all ignore children; each wraps either a plain filter or a
	 * filter reference, chosen by isRef.
	 */
	protected List<FilterNode> filterNodes = new ArrayList<FilterNode>();
	/**
	 * Ignore children, at tree indices 0 to size-1; position j matches entry j of the backing
	 * ignore array, an order that insert re-creates.
	 */
	protected List<IgnoreExclusionNode> ignoreExclusionNodes = new ArrayList<IgnoreExclusionNode>();
	
	/**
	 * Hooks that read and edit the backing element's filter, reference and ignore arrays; their
	 * index arguments are positions in those arrays, not tree indices.
	 */
	protected abstract FilterRefType[] getFilterRefArray();

	protected abstract FilterType[] getFilterArray();

	protected abstract void removeFilterRef(int index);

	protected abstract void removeFilter(int index);

	protected abstract String getName();

	protected abstract FilterRefType addNewFilterRef();

	protected abstract FilterType addNewFilter(); 

	protected abstract IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion();

	protected abstract void removeIgnoreGlobalExclusion(int index);
	
	/**
	 * Finds node's backing entry by identity (==) in the reference or filter array, chosen by
	 * isRef, then deletes it by its array position. Returns false and changes nothing when no
	 * entry is that same object.
	 */
	protected boolean removeFilterTypes(FilterNode node) {
		boolean removed = false;
		if (node.isRef()) {
			FilterRefType refType = node.getFilterRefType();
			int i = 0;
			boolean found = false;
			for (FilterRefType filterRef : getFilterRefArray()) {
				if (filterRef == refType) {
					found = true;
					break;
				}
				i++;
			}
			if (found) {
				removeFilterRef(i);
				removed = true;
			}
		} else {
			FilterType filterType = node.getFilterType();
			int i = 0;
			boolean found = false;
			for (FilterType filter : getFilterArray()) {
				if (filter == filterType) {
					found = true;
					break;
				}
				i++;
			}
			if (found) {
				removeFilter(i);
				removed = true;
			}
		}
		return removed;
	}

	public List<FilterNode> getFilterNodes() {
		return filterNodes;
	}

	public void setFilterNodes(List<FilterNode> filterNodes) {
		this.filterNodes = filterNodes;
	}
	
	@Override
	public void remove(int index) {
		// Indices below the ignore count go to the ignore list; the rest are shifted down by that
		// count. With 2 ignore nodes and 3 filters, index 3 removes filterNodes entry 1 and its
		// backing entry.
		if (index < ignoreExclusionNodes.size() && ignoreExclusionNodes.size() != 0) {
			if (index >= 0) {
				removeIgnoreGlobalExclusion(index);
			}
			ignoreExclusionNodes.remove(index);
		}
		else {
			index -= ignoreExclusionNodes.size();
			FilterNode node = filterNodes.get(index);
			removeFilterTypes(node);
			filterNodes.remove(index);
		}
	}

	/**
	 * Chooses the list by the node's type; an ignore node's list position is also its backing
	 * array position, because insert keeps both in the same order.
	 */
	@Override
	public void remove(MutableTreeNode node) {
		if (node instanceof IgnoreExclusionNode) {
			int index = ignoreExclusionNodes.indexOf(node);
			if (index >= 0) {
				removeIgnoreGlobalExclusion(index);
			}
			ignoreExclusionNodes.remove(node);
		}
		else {
			removeFilterTypes((FilterNode)node);
			filterNodes.remove(node);
		}
	}

	/**
	 * Returns the tree index of the first filter node that node compares greater than, or the end
	 * if there is none. Adding the ignore count makes the result fit insert, which subtracts it
	 * again.
	 */
	public int getInsertIndex(FilterNode node) {
		int i = 0;
		for (FilterNode vnode: filterNodes) {
			if (node.compareTo(vnode) > 0) {
				break;
			}
			i++;
		}
		return (i + ignoreExclusionNodes.size());
	}
	
	/**
	 * Same walk over the ignore list; the result is already a tree index because ignore nodes come
	 * first.
	 */
	public int getInsertIndex(IgnoreExclusionNode node) {
		int i = 0;
		for (IgnoreExclusionNode ignore: ignoreExclusionNodes) {
			if (node.compareTo(ignore) > 0) {
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * The index is a tree index, so for filter nodes the ignore count is subtracted. A new backing
	 * filter entry is created and passed to the child's visit before the child joins the list.
	 * Ignore-exclusion entries from index on are rewritten in the order of the ignore node list.
	 */
	public void insert(MutableTreeNode child, int index) {
		child.setParent(this);
		if (child instanceof FilterNode) {
			FilterNode filter = (FilterNode)child;
			if (filter.isRef()) {
				FilterRefType newfilterRefType = addNewFilterRef();
				filter.visit(newfilterRefType);
			} else {
				FilterType newfilterType = addNewFilter();
				filter.visit(newfilterType);
			}
			// The backing entry is appended to its array whatever the index is, so array order and
			// list order can differ; removeFilterTypes matches by identity, so this does not
			// affect removal.
			filterNodes.add((index - ignoreExclusionNodes.size()), filter);
		}
		else {
			IgnoreExclusionNode ignoreNode = (IgnoreExclusionNode)child;
			ignoreExclusionNodes.add(index, ignoreNode);
			// Example: with 3 ignore nodes, inserting at 1 makes 4 in the list. This loop removes
			// backing entries 1 and 2, leaving 1, and the next loop appends 3 new ones visited by
			// list nodes 1 to 3, so entry j again matches node j.
			for (int j = index + 1; j < ignoreExclusionNodes.size(); j++) {
				removeIgnoreGlobalExclusion(index);
			}
			for (int j = index; j < ignoreExclusionNodes.size(); j++) {
				IgnoreGlobalExclusionType ignoreType = addNewIgnoreGlobalExclusion();
				ignoreExclusionNodes.get(j).visit(ignoreType);
			}
		}
	}

	public boolean contains(FilterNode node) {
		return filterNodes.contains(node);
	}

	public boolean contains(IgnoreExclusionNode node) {
		return ignoreExclusionNodes.contains(node);
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		// With no ignore nodes, every index goes straight to filterNodes.
		if (childIndex < ignoreExclusionNodes.size() && ignoreExclusionNodes.size() != 0) {
			return ignoreExclusionNodes.get(childIndex);
		}
		else {
			childIndex -= ignoreExclusionNodes.size();
			return filterNodes.get(childIndex);
		}	
	}

	@Override
	public int getChildCount() {
		return (filterNodes.size() + ignoreExclusionNodes.size());
	}

	@Override
	public int getIndex(TreeNode node) {
		// Filter nodes are offset by the ignore count to give their tree index; any other node is
		// looked up in the ignore list, giving -1 when absent.
		if (node instanceof FilterNode) {
			return filterNodes.indexOf(node) + ignoreExclusionNodes.size();
		}
		else {
			return ignoreExclusionNodes.indexOf(node);
		}
	}

}

/*
 * Represents one policy filter in the selection tree, as either an inline filter or a reference to
 * a named filter, chosen by the ref flag. Building a node from a FilterType recursively builds
 * child nodes for its nested filters, filter references and ignore-global-exclusion entries, and
 * sets each child's parent to this node. Setters write every change through to whichever
 * FilterType or FilterRefType is bound, so the node and the policy element stay in step. The visit
 * methods go the other way: they copy the node's state into a freshly created element and then
 * bind that element to the node.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.MatchCaseType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.SelectType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class FilterNode extends AbstractCompositeFilterNode implements
		MutableTreeNode, Comparable<FilterNode>, NodeDisplay,
		SelectionNodeInfo {
	private MutableTreeNode parent;
	private FilterRefType filterRefType;
	private FilterType filterType;
	private String name;
	private String value;
	private List<String> values = new ArrayList<String>();
	private MatchType.Enum match;
	private MatchCaseType.Enum matchCase;
	private boolean included = true;
	private boolean ref;
	private SelectType.Enum select;

	public FilterNode() {
	}

	public FilterNode(String name) {
		this.name = name;
		ref = true;
	}

	public FilterNode(FilterRefType refType) {
		this.filterRefType = refType;
		// A reference node is named after the filter it points to.
		this.name = filterRefType.getRef();
		// The ref element is already bound at this point, so setIncluded also writes the value
		// back into it.
		this.setIncluded(filterRefType.getInclude());
		ref = true;
	}

	public FilterNode(FilterType filterType) {
		this.filterType = filterType;
		// The FilterType is bound first, so each setter below also writes its value back into that
		// same element.
		this.setRef(false);
		this.setIncluded(filterType.getInclude());
		this.setMatch(filterType.getMatch());
		this.setMatchCase(filterType.getMatchCase());
		this.setSelect(filterType.getSelect());
		this.setValue(filterType.getValue());
		this.setValues(filterType.getValues());	
		// The ignore array is checked for null, but the nested filter and ref arrays below are
		// iterated directly.
		if (filterType.getIgnoreGlobalExclusionArray() != null) {
			for (IgnoreGlobalExclusionType ignoreExclusion : filterType
					.getIgnoreGlobalExclusionArray()) {
				IgnoreExclusionNode ignore = new IgnoreExclusionNode(
						ignoreExclusion.getRef());
				ignore.setParent(this);
				ignoreExclusionNodes.add(ignore);
			}
		}
		// Inline filters are added before references, so child positions hold all nested filters
		// first, then all refs.
		for (FilterType filter : filterType.getFilterArray()) {
			FilterNode node = new FilterNode(filter);
			node.setParent(this);
			filterNodes.add(node);
		}
		for (FilterRefType filterRef : filterType.getFilterRefArray()) {
			FilterNode node = new FilterNode(filterRef);
			node.setParent(this);
			filterNodes.add(node);
		}

	}

	/**
	 * Fills a newly created ref element with this node's name and include flag, then binds it;
	 * binding also marks the node as a reference.
	 */
	public void visit(FilterRefType newFilterTypeRef) {
		newFilterTypeRef.setRef(this.getName());
		newFilterTypeRef.setInclude(this.isIncluded());
		this.setFilterRefType(newFilterTypeRef);
	}

	/**
	 * Copies the node's own settings into a new element and binds it, which marks the node as
	 * inline; the name and nested children are not copied here.
	 */
	public void visit(FilterType newFilterType) {
		newFilterType.setInclude(this.isIncluded());
		newFilterType.setMatch(this.getMatch());
		newFilterType.setMatchCase(this.getMatchCase());
		newFilterType.setSelect(this.getSelect());
		newFilterType.setValue(this.getValue());
		if (this.getValues() != null) {
			newFilterType.setValues(this.getValues());
		}
		this.setFilterType(newFilterType);
	}

	/**
	 * Reference nodes use their stored name, or "unknown-ref" if it is null. Inline EXTENSION
	 * filters show their values list instead: ["jpg"] gives "jpg" and ["jpg", "png"] gives "jpg
	 * ..". An empty list, or any other match type, falls back to value, which may be null.
	 */
	public String getName() {
		if (ref) {
			if (name == null) {
				return "unknown-ref";
			} else {
				return name;
			}
		} else {
			if (this.match == MatchType.EXTENSION) {
				if (values.size() == 1)
					return values.get(0);
				else if (values.size() > 1) {
					return values.get(0) + " ..";
				}
			}
			return value;
		}
	}

	public FilterRefType getFilterRefType() {
		return filterRefType;
	}

	public void setFilterRefType(FilterRefType filterRefType) {
		this.filterRefType = filterRefType;
		ref = true;
	}

	public FilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
		ref = false;
	}

	public boolean isRef() {
		return ref;
	}

	public void setRef(boolean ref) {
		this.ref = ref;
	}

	@Override
	public boolean isIncluded() {
		return included;
	}

	@Override
	public void setIncluded(boolean included) {
		// Both bound elements are updated when both are set, so a node can keep a ref element and
		// an inline element in step.
		this.included = included;
		if (this.filterRefType != null) {
			this.filterRefType.setInclude(included);
		}
		if (this.filterType != null) {
			this.filterType.setInclude(included);
		}
	}

	public MatchType.Enum getMatch() {
		return match;
	}

	public void setMatch(MatchType.Enum match) {
		this.match = match;
		if (this.filterType != null) {
			this.filterType.setMatch(match);
		}
	}

	public MatchCaseType.Enum getMatchCase() {
		return matchCase;
	}

	public void setMatchCase(MatchCaseType.Enum matchCase) {
		this.matchCase = matchCase;
		if (this.filterType != null) {
			this.filterType.setMatchCase(matchCase);
		}
	}

	public SelectType.Enum getSelect() {
		return select;
	}

	public void setSelect(SelectType.Enum select) {
		this.select = select;
		if (this.filterType != null) {
			this.filterType.setSelect(select);
		}
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		if (this.filterType != null) {
			this.filterType.setValue(value);
		}
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		// The list is stored and passed on by reference, so later edits to it are seen by both the
		// node and the element.
		this.values = values;
		if (this.filterType != null) {
			this.filterType.setValues(values);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(MutableTreeNode parent) {
		this.parent = parent;
	}

	/**
	 * These delegates act on the bound FilterType, so they need a node built from, or visited
	 * with, a FilterType.
	 */
	@Override
	protected FilterType[] getFilterArray() {
		return filterType.getFilterArray();
	}

	@Override
	protected FilterRefType[] getFilterRefArray() {
		return filterType.getFilterRefArray();
	}

	@Override
	protected void removeFilter(int index) {
		filterType.removeFilter(index);

	}

	@Override
	protected void removeFilterRef(int index) {
		filterType.removeFilterRef(index);
	}

	@Override
	protected FilterType addNewFilter() {
		return filterType.addNewFilter();
	}

	@Override
	protected FilterRefType addNewFilterRef() {
		return filterType.addNewFilterRef();
	}

	@Override
	protected IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion() {
		return filterType.addNewIgnoreGlobalExclusion();
	}

	@Override
	protected void removeIgnoreGlobalExclusion(int index) {
		filterType.removeIgnoreGlobalExclusion(index);
	}

	@Override
	public void removeFromParent() {
		// The parent's remove(MutableTreeNode) detaches this node; nothing happens when there is
		// no parent.
		MutableTreeNode parent = (MutableTreeNode) this.getParent();
		if (parent != null) {
			parent.remove(this);
		}
	}

	@Override
	public void setUserObject(Object object) {
		// Throws ClassCastException unless given a FilterNode. The child list and values list are
		// shared with the source, not copied, and ref, the bound elements and the parent stay
		// unchanged.
		FilterNode newNode = (FilterNode) object;
		this.filterNodes = newNode.filterNodes;
		this.name = newNode.name;
		this.value = newNode.value;
		this.values = newNode.values;
		this.match = newNode.match;
		this.matchCase = newNode.matchCase;
		this.included = newNode.included;
		this.select = newNode.select;
	}

	/**
	 * References always use "ref". Otherwise the type starts as "folder", becomes "extension" for
	 * EXTENSION matches, and FILE selection is checked last so it wins: an EXTENSION filter on
	 * FILE gives "file".
	 */
	private String getIconType() {
		String type = "folder";
		if (this.ref) {
			type = "ref";
		} else {
			if (this.match == MatchType.EXTENSION) {
				type = "extension";
			}
			if (this.select == SelectType.FILE) {
				type = "file";
			}
		}
		return type;
	}

	public boolean isExcluded() {
		return !this.included;
	}

	public boolean hasIgnoreExclusion() {
		return false;
	}

	/**
	 * Icon keys are built from the type, e.g. a reference gives
	 * "policy.selection.filter.ref.node.selected".
	 */
	public String getSelectedIconName() {
		String type = getIconType();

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
		if (this.included) {
			builder.append(ViewUtil.getMessage("filterNode.include"));
		} else {
			builder.append(ViewUtil.getMessage("filterNode.exclude"));
		}
		builder.append(" ");
		if (this.match == MatchType.LITERAL
				|| this.match == MatchType.EXPRESSION) {
			builder.append("\"");
		}
		builder.append(getName());
		if (this.match == MatchType.LITERAL
				|| this.match == MatchType.EXPRESSION) {
			builder.append("\"");
		}
		return builder.toString();
	}

	public Enumeration children() {
		return new FilterEnumeration();
	}

	/**
	 * References never take children, and inline filters take them only when they select DIR.
	 */
	public boolean getAllowsChildren() {
		if (isRef()) {
			return false;
		} else {
			return this.select == SelectType.DIR;
		}
	}

	public TreeNode getParent() {
		return parent;
	}

	public boolean isLeaf() {
		// Leaf status depends only on the current child count, not on getAllowsChildren.
		return getChildCount() == 0;
	}

	class FilterEnumeration implements Enumeration {
		/**
		 * The index starts before the first child, so nextElement advances and then fetches; the
		 * live child count is read on each check.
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

	/**
	 * The other node's name is compared against this one, so sorting gives names in descending
	 * order; a null argument sorts before this node.
	 */
	public int compareTo(FilterNode o) {
		if (o == null) {
			return +1;
		} else {
			return (o.getName().compareTo(this.getName()));
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof FilterNode) {
			final FilterNode other = (FilterNode) obj;
			return getName().equals(other.getName())
					&& (isRef() == other.isRef())
					&& getSelect() == other.getSelect();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

}

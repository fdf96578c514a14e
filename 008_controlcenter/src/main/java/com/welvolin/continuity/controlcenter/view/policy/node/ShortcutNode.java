/*
 * Tree node for one shortcut entry in a selection policy, kept in step with a ShortcutType from
 * the policy model when one is given. The ShortcutType constructor turns the model's
 * ignore-exclusion refs, inline filters and filter refs into child nodes held in the inherited
 * lists. The protected add and remove overrides pass edits straight to that model object. Display
 * text, icon names, ordering and equality all come from the shortcut name, and the include flag is
 * copied into the model when it is set.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.FilterRefDocument;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.StringUtils;

public class ShortcutNode extends AbstractCompositeFilterNode implements MutableTreeNode, Comparable<ShortcutNode>, NodeDisplay, SelectionNodeInfo {
	private SelectionRootNode parent;
	private ShortcutType shortcutType;	
	private String shortcut;
	private boolean allowsChildren = true;
	private boolean included = true;
	
	/**
	 * A node built from a bare name has no ShortcutType, so the model-delegating methods and
	 * hasIgnoreExclusion need setShortcutType first. A name matching OUTLOOK, ignoring case,
	 * allows no children.
	 */
	public ShortcutNode(String shortcut) {
		this.shortcut = shortcut;
		if (shortcut.equalsIgnoreCase(ShortcutNameType.OUTLOOK.toString())) {
			this.allowsChildren = false;
		}
	}
	
	public ShortcutNode(ShortcutType shortcutType) {
		this.shortcutType = shortcutType;
		this.shortcut = shortcutType.getName().toString();
		this.included = shortcutType.getInclude();
		this.allowsChildren = shortcutType.getAllowFilters();
		if (shortcutType.getIgnoreGlobalExclusionArray() != null) {
			for (IgnoreGlobalExclusionType ignoreExclusion : shortcutType.getIgnoreGlobalExclusionArray()) {
				IgnoreExclusionNode ignore = new IgnoreExclusionNode(ignoreExclusion.getRef());
				ignore.setParent(this);
				this.ignoreExclusionNodes.add(ignore);
			}
		}
		// Inline filters are added before filter refs, so in filterNodes every FilterNode from
		// getFilterArray comes before those from getFilterRefArray.
		for (FilterType filter : shortcutType.getFilterArray()) {
			FilterNode node = new FilterNode(filter);
			node.setParent(this);
			this.filterNodes.add(node);
		}
		
		int length;
		FilterRefType filterRef;
		FilterRefDocument.FilterRef refs[];
		int i = 0;
		// Walks the filter ref array by index; each ref becomes a FilterNode whose parent is this
		// node.
		for (refs = shortcutType.getFilterRefArray(), length = refs.length; i < length; i++) {
			filterRef = refs[i];
			FilterNode node = new FilterNode(filterRef);
			node.setParent(this);
			this.filterNodes.add(node);
		}	
		
		
	}
	
	@Override
	protected FilterType[] getFilterArray() {
		return shortcutType.getFilterArray();
	}
	
	@Override
	protected FilterRefType[] getFilterRefArray() {
		return shortcutType.getFilterRefArray();
	}
	
	@Override
	protected void removeFilter(int index) {
		shortcutType.removeFilter(index);
	}
	
	@Override
	protected void removeFilterRef(int index) {
		shortcutType.removeFilterRef(index);
	}
	
	@Override
	protected FilterType addNewFilter() {
		return shortcutType.addNewFilter();
	}
	
	@Override
	protected FilterRefType addNewFilterRef() {
		return shortcutType.addNewFilterRef();
	}
	
	@Override
	protected IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion() {
		return shortcutType.addNewIgnoreGlobalExclusion();
	}
	
	@Override
	protected void removeIgnoreGlobalExclusion(int index) {
		shortcutType.removeIgnoreGlobalExclusion(index);
	}
	
	
	public ShortcutType getShortcutType() {
		return shortcutType;
	}

	public void setShortcutType(ShortcutType shortcutType) {
		this.shortcutType = shortcutType;
	}

	public void setAllowsChildren(boolean allowsChildren) {
		this.allowsChildren = allowsChildren;
	}

	public String getShortcut() {
		return shortcut;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	@Override
	public String getName() {
		return this.shortcut;
	}

	@Override
	public void setParent(MutableTreeNode parent) {
		// The parent must be a SelectionRootNode; any other MutableTreeNode throws
		// ClassCastException.
		this.parent = (SelectionRootNode) parent;
	}

	@Override
	public void removeFromParent() {
		MutableTreeNode parent = (MutableTreeNode) getParent();
		if (parent != null) {
			parent.remove(this);
		}
	}

	@Override
	public void setUserObject(Object object) {
		// Takes the other node's filter list itself, so both nodes share one list afterwards;
		// included, allowsChildren, shortcutType and the ignore-exclusion nodes keep their current
		// values.
		ShortcutNode newNode = (ShortcutNode) object;
		this.filterNodes = newNode.filterNodes;
		this.shortcut = newNode.shortcut;

	}
	
	@Override
	public boolean isIncluded() {
		return included;
	}

	@Override
	public void setIncluded(boolean included) {
		this.included = included;
		// A node built from a name alone only changes its local flag.
		if (shortcutType != null) {
			shortcutType.setInclude(included);
		}
	}

	public boolean isExcluded() {
		return !included;
	}
	
	public boolean hasIgnoreExclusion() {
		IgnoreGlobalExclusionType ignores[] = shortcutType.getIgnoreGlobalExclusionArray();
		// A null array counts as no ignore exclusions.
		return ignores != null? ignores.length > 0 : false;
	}

	public String getSelectedIconName() {
		return resolveIcon();
	}

	@Override
	public String getOpenIconName() {
		return resolveIcon();
	}

	@Override
	public String getClosedIconName() {
		return resolveIcon();
	}
	
	@Override
	public String getLeafIconName() {
		return resolveIcon();
	}
	
	private String resolveIcon() {
		// Lowercases the name and drops spaces, so a shortcut named "Desktop Items" resolves to
		// "policy.selection.shortcut.desktopitems.node". The open, closed, leaf and selected
		// states all share this one name.
		String iconType = StringUtils.replace(shortcut.toString().toLowerCase(), " ", "");
		
		return String.format("policy.selection.shortcut.%s.node", iconType);
	}

	@Override
	public String getDisplayName() {
		StringBuilder builder = new StringBuilder();
		if (included) {
			builder.append(ViewUtil.getMessage("shortcutNode.include") + " ");
		}
		else {
			builder.append(ViewUtil.getMessage("shortcutNode.exclude") + " ");
		}
		// The label is looked up as a message key made from the name with spaces removed; "Desktop
		// Items" becomes the key "DesktopItems".
		builder.append(ViewUtil.getMessage(StringUtils.remove(getName(), ' ')));
		return builder.toString();
	}
	
	
	
	@Override
	public Enumeration children() {
		return new ShortcutEnumeration();
	}

	@Override
	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public boolean isLeaf() {
		// A node counts as a leaf whenever it has no children at the moment, even if it allows
		// children.
		return getChildCount() == 0;
	}
	
	class ShortcutEnumeration implements Enumeration {
		/**
		 * Starts before the first child. hasMoreElements reads getChildCount on each call, so the
		 * enumeration sees children added or removed while it runs.
		 */
		private int index = -1;

		@Override
		public boolean hasMoreElements() {
			return index + 1 < getChildCount();
		}

		@Override
		public Object nextElement() {
			index++;
			return getChildAt(index);
		}
	}

	@Override
	public int compareTo(ShortcutNode o) {
		if (o == null) {
			return 1;
		}
		// Compares the other name against this one, which reverses natural string order: "B" sorts
		// before "A" in an ascending sort.
		return o.getName().compareTo(getName());
		
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ShortcutNode) {
			ShortcutNode other = (ShortcutNode) obj;
			// Equality and hashCode both use only the name, so two nodes with the same shortcut
			// name are equal whatever their filters or include flag.
			return getName().equals(other.getName());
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

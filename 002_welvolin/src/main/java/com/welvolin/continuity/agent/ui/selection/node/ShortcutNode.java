/*
 * Represents one shortcut in the selection tree as a child of SelectionRootNode, wrapping a
 * ShortcutType element and holding filter and ignore-exclusion children managed by
 * AbstractCompositeFilterNode. The inherited logic reaches the XML through the protected hooks
 * here, each of which delegates to the wrapped ShortcutType. A node built from a name alone has no
 * element until the root's insert or add creates one and calls setShortcutType. A node built from
 * an element loads its flags and children from it. Names drive equality, hashing, icon names and
 * the reversed sort order.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutNames;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;

import java.io.File;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.StringUtils;

public class ShortcutNode extends AbstractCompositeFilterNode implements MutableTreeNode,
	Comparable<ShortcutNode>, NodeDisplay, SelectionNodeInfo{

    /**
     * Only a SelectionRootNode can be the parent, because setParent casts to it.
     */
    private SelectionRootNode parent;

    private ShortcutType shortcutType;
    private ShortcutNameType.Enum shortcut;
    /**
     * Defaults to true; an Outlook shortcut built from a name gets false, and a node built from an
     * element copies the element's allow-filters flag.
     */
    private boolean allowsChildren = true;
    private boolean included = true;
    /**
     * True only when the shortcut factory returns a shortcut that reports itself supported; the
     * renderer greys out nodes where this is false.
     */
    private boolean supported = false;
    
    public ShortcutNode(ShortcutNameType.Enum shortcut) {
	this.shortcut = shortcut;
	if (ShortcutNameType.OUTLOOK.equals(shortcut)) {
	    allowsChildren = false;
	}
	initSupported();
    }

    /**
     * Children are loaded in a fixed order, ignore exclusions, then inline filters, then filter
     * references, and each is parented to this node.
     */
    public ShortcutNode(ShortcutType shortcutType) {
	this.shortcutType = shortcutType;
	shortcut = shortcutType.getName();
	included = shortcutType.getInclude();
	allowsChildren = shortcutType.getAllowFilters();

	// ignore exclusions
	if (shortcutType.getIgnoreGlobalExclusionArray() != null) {
	    for (IgnoreGlobalExclusionType ignoreExclusion : shortcutType.getIgnoreGlobalExclusionArray()) {
		IgnoreExclusionNode ignore = new IgnoreExclusionNode(ignoreExclusion.getRef());
		ignore.setParent(this);
		ignoreExclusionNodes.add(ignore);
	    }
	}
	
	// filters
	for (FilterType filter : shortcutType.getFilterArray()) {
	    FilterNode node = new FilterNode(filter);
	    node.setParent(this);
	    filterNodes.add(node);
	}
	for (FilterRefType filterRef : shortcutType.getFilterRefArray()) {
	    FilterNode node = new FilterNode(filterRef);
	    node.setParent(this);
	    filterNodes.add(node);
	}
	initSupported();
    }
    
    private void initSupported() {
        // A null result from the factory counts as unsupported.
        Shortcut actualShortcut = ServiceLocator.getShortcutFactory().parse(shortcut);
        supported = actualShortcut != null && actualShortcut.isSupported();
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

    @Override
    public String getName() {
	return shortcut.toString();
    }
    
    public boolean isSupported() {
        return supported;
    }

    @Override
    public void setParent(MutableTreeNode parent) {
	this.parent = (SelectionRootNode)parent;
    }

    @Override
    public void removeFromParent() {
	// Goes through the root's remove(MutableTreeNode), which also drops the matching shortcut
	// element from the selection.
	MutableTreeNode parent = (MutableTreeNode) getParent();
	if (parent != null) {
	    parent.remove(this);
	}
    }
    
    @Override
    public void setUserObject(Object object) {
	// Adopts the other node's filter list and name; the wrapped element, the ignore exclusions and
	// the include flag stay this node's own.
	ShortcutNode newNode = (ShortcutNode)object;
	
	filterNodes = newNode.filterNodes;
	shortcut = newNode.shortcut;
    }
    
    @Override
    public boolean isIncluded() {
	return included;
    }
    
    @Override
    public void setIncluded(boolean included) {
	this.included = included;
	// A node with no element yet keeps the flag only in this field.
	if (shortcutType != null) {
	    shortcutType.setInclude(included);
	}
    }
    
    @Override
    public boolean isExcluded() {
	return !included;
    }
    
    @Override
    public boolean hasIgnoreExclusion() {
	// Reads the wrapped element rather than the loaded ignore-exclusion nodes.
	IgnoreGlobalExclusionType[] ignores = shortcutType.getIgnoreGlobalExclusionArray();
	return ignores != null ? ignores.length > 0 : false;
    }
    
    @Override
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
    
    private String resolveIcon() {
	// Lower-cases the shortcut name and strips its spaces, so a name such as Abc Def yields
	// policy.selection.shortcut.abcdef.node for all four icon states.
	String iconType = StringUtils.replace(shortcut.toString().toLowerCase(), " ", "");
	return String.format("policy.selection.shortcut.%s.node", iconType);
    }
    
    @Override
    public String getLeafIconName() {
	return resolveIcon();
    }
    
    @Override
    public String getDisplayName() {
        
	// Builds the include or exclude message, a space, and then the localized shortcut name from
	// ShortcutNames.
	StringBuilder builder = new StringBuilder();
	if (included) {
	    builder.append(ViewUtil.getMessage("fileselection.include"));
	} else {
	    builder.append(ViewUtil.getMessage("fileselection.exclude"));
	}
	builder.append(" ");

        builder.append(ShortcutNames.get(shortcut));
	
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
	return getChildCount() == 0;
    }
    
    /**
     * Compares the argument's name with this one's, the reverse of natural order: node A compared
     * with node B returns "B".compareTo("A"), which is positive. A null argument returns 1.
     */
    @Override
    public int compareTo(ShortcutNode o) {
	if (o == null) {
	    return 1;
	}
	return o.getName().compareTo(this.getName());
    }
    /**
     * Equality and hash code both use only the name, so they stay consistent; two nodes for the
     * same shortcut are equal even when their include flags differ.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	}
	if (obj instanceof ShortcutNode) {
	    ShortcutNode other = (ShortcutNode)obj;
	    return this.getName().equals(other.getName());
	} 
	return false;
    }
    @Override
    public int hashCode() {
	return this.getName().hashCode();
    }
    @Override
    public String toString() {
        return getDisplayName();
    }
    
    @Override
    public List<File> browseFrom() {
	return null;
    }
    
    @Override
    public boolean isLocked() {
	return false;
    }

    // =========================================================================
    // Inner classes
    // =========================================================================

    class ShortcutEnumeration implements Enumeration {

	/**
	 * Starts before the first child; nextElement increments and then calls getChildAt, and
	 * hasMoreElements checks the current child count.
	 */
	private int index = -1;

	public ShortcutEnumeration() {}

	public boolean hasMoreElements() {
	    if (index + 1 < getChildCount()) {
		return true;
	    } else {
		return false;
	    }
	}

	public Object nextElement() {
	    index++;
	    return getChildAt(index);
	}
    }
}

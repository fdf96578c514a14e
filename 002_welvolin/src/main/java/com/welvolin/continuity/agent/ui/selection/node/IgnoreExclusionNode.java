/*
 * Leaf tree node naming a global exclusion that a filter node ignores, optionally bound to an
 * IgnoreGlobalExclusionType by visit. It never holds children: the mutation methods do nothing,
 * the child queries report none, and the insert-index lookups throw. Its include state is fixed at
 * neither included nor excluded, its icon keys all use the "ignore" type, and its label, order,
 * equality and hash all come from the name.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.policy.IgnoreGlobalExclusionType;

import java.io.File;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class IgnoreExclusionNode implements MutableTreeNode, Comparable<IgnoreExclusionNode>, NodeDisplay, SelectionNodeInfo {
    private MutableTreeNode parent;
    private IgnoreGlobalExclusionType ignoreGlobalExclusionType;
    private String name;

    public IgnoreExclusionNode() {

    }

    /**
     * FilterNode passes the exclusion's ref here, so the name is the referenced exclusion.
     */
    public IgnoreExclusionNode(String name) {
        this.name = name;
    }

    /**
     * Writes the name into a newly created element, then binds that element to this node.
     */
    public void visit(IgnoreGlobalExclusionType newIgnoreGlobalExclusionType) {
        newIgnoreGlobalExclusionType.setRef(getName());
        setIgnoreGlobalExclusionType(newIgnoreGlobalExclusionType);
    }

    public IgnoreGlobalExclusionType getIgnoreGlobalExclusionType() {
        return ignoreGlobalExclusionType;
    }

    public void setIgnoreGlobalExclusionType(IgnoreGlobalExclusionType ignoreGlobalExclusionType) {
        this.ignoreGlobalExclusionType = ignoreGlobalExclusionType;
    }

    public String getName() {
        return name;
    }

    public void setParent(MutableTreeNode parent) {
        this.parent = parent;
    }

    /**
     * The three mutation methods do nothing, matching a node that never has children.
     */
    public void insert(MutableTreeNode child, int index) {
    }

    public void remove(int index) {
    }

    public void remove(MutableTreeNode node) {
    }

    /**
     * Both insert-index lookups throw UnsupportedOperationException.
     */
    public int getInsertIndex(FilterNode node) {
        throw new UnsupportedOperationException();
    }

    public int getInsertIndex(IgnoreExclusionNode node) {
        throw new UnsupportedOperationException();
    }

    public void removeFromParent() {
        MutableTreeNode parent = (MutableTreeNode) getParent();
        if (parent != null) {
            parent.remove(this);
        }
    }

    /**
     * Copies only the name from another IgnoreExclusionNode; the bound element keeps its old ref
     * and a non-matching object throws ClassCastException.
     */
    public void setUserObject(Object object) {
        IgnoreExclusionNode newNode = (IgnoreExclusionNode) object;
        this.name = newNode.name;
    }

    private String getIconType() {
        return "ignore";
    }

    /**
     * Returns true for any argument, while contains(FilterNode) below returns false for any
     * argument.
     */
    public boolean contains(IgnoreExclusionNode node) {
        return true;
    }

    /**
     * Include state is fixed: this setter ignores its argument and isIncluded and isExcluded both
     * return false.
     */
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
        return "policy.selection.filter." + type + ".node.selected";
    }

    public String getOpenIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.open";
    }

    public String getClosedIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.closed";
    }

    public String getLeafIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.leaf";
    }

    /**
     * Label text is fixed English, e.g. name temp gives "Ignore exclusion of temp".
     */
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

    /**
     * With zero children, IgnoreEnumeration's hasMoreElements is false at once.
     */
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
     * Reverse name order, as in FilterNode.
     */
    public int compareTo(IgnoreExclusionNode o) {
        if (o == null) {
            return 1;
        }
        return o.getName().compareTo(getName());
    }

    /**
     * Equality and hash use the name alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IgnoreExclusionNode) {
            IgnoreExclusionNode other = (IgnoreExclusionNode) obj;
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

    public List<File> browseFrom() {
        return null;
    }

    /**
     * Lock state comes from the parent, false when it is null or not a SelectionNodeInfo.
     */
    public boolean isLocked() {
        if (parent instanceof SelectionNodeInfo) {
            return ((SelectionNodeInfo) parent).isLocked();
        } else {
            return false;
        }
    }

    class IgnoreEnumeration implements Enumeration {
        private int index = -1;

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

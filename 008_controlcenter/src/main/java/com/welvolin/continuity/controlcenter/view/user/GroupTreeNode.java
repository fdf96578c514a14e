package com.welvolin.continuity.controlcenter.view.user;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A group under the group tree's root: a leaf holding the group's view, ordered as the views are.
 */
public class GroupTreeNode implements MutableTreeNode, Comparable<GroupTreeNode> {

    private GroupRootNode parent;

    private GroupCompositeView groupView;

    public GroupTreeNode(GroupRootNode parent, GroupCompositeView groupView) {
        this.parent = parent;
        this.groupView = groupView;
    }

    public GroupCompositeView getGroupView() {
        return groupView;
    }

    /** The nodes from the root to this node. */
    public TreeNode[] getPath() {
        return parent == null ? new TreeNode[] {this} : new TreeNode[] {parent, this};
    }

    public int compareTo(GroupTreeNode other) {
        return groupView.compareTo(other.groupView);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroupTreeNode && groupView.equals(((GroupTreeNode) obj).groupView);
    }

    @Override
    public int hashCode() {
        return groupView.hashCode();
    }

    @Override
    public String toString() {
        return groupView.toString();
    }

    public TreeNode getChildAt(int childIndex) {
        throw new ArrayIndexOutOfBoundsException(childIndex);
    }

    public int getChildCount() {
        return 0;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        return -1;
    }

    public boolean getAllowsChildren() {
        return false;
    }

    public boolean isLeaf() {
        return true;
    }

    public Enumeration<TreeNode> children() {
        return Collections.emptyEnumeration();
    }

    public void insert(MutableTreeNode child, int index) {
        throw new IllegalStateException("A group node has no children");
    }

    public void remove(int index) {
        throw new ArrayIndexOutOfBoundsException(index);
    }

    public void remove(MutableTreeNode node) {
    }

    public void setUserObject(Object object) {
        groupView = (GroupCompositeView) object;
    }

    public void removeFromParent() {
        if (parent != null) {
            parent.remove(this);
        }
    }

    public void setParent(MutableTreeNode newParent) {
        parent = (GroupRootNode) newParent;
    }
}

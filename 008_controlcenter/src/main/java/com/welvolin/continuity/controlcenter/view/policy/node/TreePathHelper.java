package com.welvolin.continuity.controlcenter.view.policy.node;

import java.util.LinkedList;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The path of a tree node: its ancestors from the root down to the node.
 */
public final class TreePathHelper {

    private TreePathHelper() {
    }

    public static TreePath getPath(TreeNode node) {
        LinkedList<Object> path = new LinkedList<Object>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.addFirst(n);
        }
        return new TreePath(path.toArray());
    }
}

package com.welvolin.continuity.agent.ui.selection.node;

import java.util.LinkedList;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreePathHelper {

    private TreePathHelper() {
    }

    /**
     * The path from the root of the node's tree down to the node.
     */
    public static TreePath getPath(TreeNode node) {
        LinkedList<TreeNode> nodes = new LinkedList<TreeNode>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            nodes.addFirst(n);
        }
        return new TreePath(nodes.toArray());
    }
}

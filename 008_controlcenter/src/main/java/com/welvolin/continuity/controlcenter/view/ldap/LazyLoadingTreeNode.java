/*
 * Implements tree nodes that fetch their children only when the user first expands them. Each node
 * registers itself as a will-expand listener on the shared CheckBoxTree, so every node hears every
 * expansion and acts only when it is the one being opened. On the first opening, a background
 * worker calls the subclass's loadChildren. Meanwhile, the node's LDAPName user object shows
 * loading text. When loading finishes on the event thread, the text is cleared, the node stays
 * expandable only if children were found, and the model is told its structure changed.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.CheckBoxTree;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;

public abstract class LazyLoadingTreeNode extends DefaultMutableTreeNode implements TreeWillExpandListener {
    private CheckBoxTree tree;

    public LazyLoadingTreeNode(Object userObject, CheckBoxTree tree) {
        super(userObject);
        tree.addTreeWillExpandListener(this);
        this.tree = tree;
        setAllowsChildren(true);
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        // Every lazy node in the tree gets this event, so it reacts only when the path being
        // opened ends at itself.
        if (equals(event.getPath().getLastPathComponent())) {
            if (areChildrenLoaded()) {
                return;
            }
            // Passes the tree's root as node and the expanding node as currentNode; subclasses
            // receive both in loadChildren.
            SwingWorker<Long,?> worker = createSwingWorker(tree, (MutableTreeNode) tree.getModel().getRoot(), (MutableTreeNode) event.getPath().getLastPathComponent());
            worker.execute();
        }
    }

    protected SwingWorker<Long,?> createSwingWorker(CheckBoxTree tree, MutableTreeNode node, MutableTreeNode currentNode) {
        return new LazyLoadingSwingWorker(tree, node, currentNode);
    }

    /**
     * A node counts as loaded only if it has at least one child and still allows children.
     */
    protected boolean areChildrenLoaded() {
        return getChildCount() > 0 && getAllowsChildren();
    }

    /**
     * A leaf is decided by allowsChildren alone, so an unloaded node shows an expand handle before
     * it has any children.
     */
    public boolean isLeaf() {
        return !getAllowsChildren();
    }

    /**
     * Runs on the worker thread and returns the number of children loaded. A result of 0 later
     * turns the node into a leaf.
     */
    public abstract Long loadChildren(CheckBoxTree tree, MutableTreeNode node, MutableTreeNode currentNode); 

    protected MutableTreeNode createLoadingNode() {
        // The false argument makes this placeholder a leaf that can hold no children.
        return new DefaultMutableTreeNode(ViewUtil.getMessage("lazyLoadingTreeNode.loading.please.wait"), false);
    }

    private class LazyLoadingSwingWorker extends SwingWorker<Long,Object> {
        private CheckBoxTree tree;
        private MutableTreeNode node, currentNode;

        public LazyLoadingSwingWorker(CheckBoxTree tree, MutableTreeNode node, MutableTreeNode currentNode) {
            this.tree = tree;
            this.node = node;
            this.currentNode = currentNode;
            // The label change is queued onto the event thread. The node's user object must be an
            // LDAPName or the cast throws.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LDAPName ldapName = (LDAPName) ((DefaultMutableTreeNode)currentNode).getUserObject();
                    ldapName.setLoadingText();
                    ((DefaultTreeModel) tree.getModel()).nodeChanged(currentNode);
                }
            });
        }

        protected void done() {
            try {
                // Runs on the event thread. get() rethrows any failure from loadChildren, which is
                // then wrapped in a RuntimeException below.
                Long numOfChildren = get();
                LDAPName ldapName = (LDAPName) ((DefaultMutableTreeNode)currentNode).getUserObject();
                ldapName.clearLoadingText();
                // Acts on the enclosing node. For example, 0 children sets allowsChildren to
                // false, so isLeaf becomes true and the node is never offered for expansion again.
                // A count of 3 keeps it expandable, and areChildrenLoaded then returns true.
                setAllowsChildren(numOfChildren > 0);
                ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(currentNode);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        protected Long doInBackground() throws Exception {
            return loadChildren(tree, node, currentNode);
        }
    }
}

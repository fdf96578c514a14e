package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The data loss prevention features to filter the users by: all of them at the root and each
 * feature under it, each with a check box.
 */
@SuppressWarnings("serial")
public class DlpFilterTypesCheckboxTree extends CheckBoxTree {

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    public DlpFilterTypesCheckboxTree() {
        for (DlpFilter filter : DlpFilter.values()) {
            root.add(new DefaultMutableTreeNode(filter));
        }
        setModel(new DefaultTreeModel(root));
        setRootVisible(true);
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                Object object = ((DefaultMutableTreeNode) value).getUserObject();
                String text = ViewUtil.getMessage(object == null ? "dlpFilterTypesCheckboxTree.all" : "DlpFilter." + object);
                return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
            }
        });
    }

    /** Checks the filters given (all of them when none are given). */
    public void refresh(Set<DlpFilter> filters) {
        getCheckBoxTreeSelectionModel().clearSelection();
        if (filters == null) {
            getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(root));
            return;
        }
        Enumeration<?> nodes = root.children();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (filters.contains(node.getUserObject())) {
                getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(node.getPath()));
            }
        }
    }
}

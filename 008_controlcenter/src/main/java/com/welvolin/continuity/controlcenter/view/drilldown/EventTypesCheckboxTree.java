package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The outcomes of the last backup to choose from: all outcomes at the root, the outcome categories
 * under it and their reasons under those, each with a check box.
 */
@SuppressWarnings("serial")
public class EventTypesCheckboxTree extends CheckBoxTree {

    /** The categories shown, in this order (the others group the same reasons another way). */
    private static final List<BackupSessionEventReasonCategory> CATEGORIES = Arrays.asList(
            BackupSessionEventReasonCategory.PROTECTED, BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED,
            BackupSessionEventReasonCategory.BACKUP_RELATED, BackupSessionEventReasonCategory.ACCOUNT_RELATED,
            BackupSessionEventReasonCategory.CONNECTION_RELATED, BackupSessionEventReasonCategory.LICENSE_RELATED,
            BackupSessionEventReasonCategory.QUOTA_RELATED, BackupSessionEventReasonCategory.OTHER);

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    public EventTypesCheckboxTree() {
        for (BackupSessionEventReasonCategory category : CATEGORIES) {
            DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(category);
            for (BackupSessionEventReason reason : category.getChildrenEventReasons()) {
                categoryNode.add(new DefaultMutableTreeNode(reason));
            }
            root.add(categoryNode);
        }
        setModel(new DefaultTreeModel(root));
        setRootVisible(true);
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                Object object = ((DefaultMutableTreeNode) value).getUserObject();
                String text = object == null ? ViewUtil.getMessage("eventTypesCheckboxTree.all")
                        : ViewUtil.getMessage(object.getClass().getSimpleName() + "." + object);
                return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
            }
        });
        refresh(null);
    }

    /** Checks the reasons given (all of them when none are given). */
    public void refresh(Set<BackupSessionEventReason> eventTypes) {
        getCheckBoxTreeSelectionModel().clearSelection();
        if (eventTypes == null) {
            getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(root));
            return;
        }
        Enumeration<?> nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() instanceof BackupSessionEventReason && eventTypes.contains(node.getUserObject())) {
                getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(node.getPath()));
            }
        }
    }
}

/*
 * Draws every directory node of a JTree with one shared panel: getTreeCellRendererComponent copies
 * the node's text, check state, tooltip, highlight and focus onto this component and returns it,
 * and getNodeIcon picks the icon. The icon comes from two choices: the icon set by node kind
 * (shortcut, drive or directory), then the entry in that set by the node's NodeState. A shortcut
 * first tries its own image, keyed by the shortcut name, and uses the generic SHORTCUT set only
 * when that lookup yields nothing. Because the same instance is returned for every row, each call
 * must reset every visible property; a value that is not a DirNode keeps what the previous row
 * left, apart from the enabled flag.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util;

import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.ui.ViewUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.apache.commons.lang.StringUtils;

public class DirNodeRenderer extends DirNodePanel implements TreeCellRenderer {

    public DirNodeRenderer() {
        super();
    }

    /**
     * Swing calls this for each row it paints. The row, expanded and leaf arguments are not used,
     * so the look depends only on the node, the selection and the focus.
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean isselected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        // Set before the type check, so even a non-DirNode value follows the tree's enabled state.
        setEnabled(tree.isEnabled());
        if (value instanceof DirNode) {
            final DirNode dirNode = (DirNode) value;
            setText(dirNode.getText());
            setSelected(dirNode.isChecked());
            // True only for exactly SEMI_SELECTED; states such as SELECTED_SEMI_EXCLUDED leave
            // this flag off. getCurrentNodeState must not return null here, or equals throws.
            setSemiSelected(dirNode.getCurrentNodeState().equals(NodeState.SEMI_SELECTED));
            setToolTipText(dirNode.getTooltipText());
            setHighLighted(isselected);
            setFocus(hasFocus);
            setIcon(getNodeIcon(dirNode));
            // Both branches set the colours, so a row never inherits the previous row's selection
            // colours from the shared label. The colours come from the look-and-feel keys.
            if (isselected) {
                label.setBackground(UIManager.getColor("Tree.selectionBackground"));
                label.setForeground(UIManager.getColor("Tree.selectionForeground"));
            }
            else {
                label.setBackground(UIManager.getColor("Tree.textBackground"));
                label.setForeground(UIManager.getColor("Tree.textForeground"));
            }
        }
        // Marks the panel for new layout, since the text and icon sizes change from row to row.
        revalidate();
        return this;
    }

    /**
     * Returns null for any NodeState not listed in the chain below, so a new state must be added
     * here or its nodes get a null icon.
     */
    private Icon getNodeIcon(final DirNode dirNode) {
        FileSelectionTreeIcon fileType = null;
        if (dirNode.isShortcut()) {
            String iconType = dirNode.getShortcutFolder().getShortcut();
            // Lowercases the name and removes spaces, e.g. "My Documents" becomes "mydocuments"
            // and the key becomes policy.selection.shortcut.mydocuments.node. getShortcut must not
            // return null, or toLowerCase throws.
            iconType = StringUtils.replace(iconType.toLowerCase(), " ", "");
            final ImageIcon icon = ViewUtil.getImage(String.format("policy.selection.shortcut.%s.node", iconType));
            // A found image is returned for every state, so such a shortcut shows no selection
            // state in its icon. Otherwise it falls through to the state lookup with the SHORTCUT
            // set.
            if (icon != null) {
                return icon;
            }
            fileType = FileSelectionTreeIcon.SHORTCUT;
        }
        else {
            // A node that is neither a shortcut nor a drive uses the DIRECTORY set.
            fileType = dirNode.isDrive() ? FileSelectionTreeIcon.DRIVE : FileSelectionTreeIcon.DIRECTORY;
        }
        // Many states share a few getters: the CHILD variants reuse their base icon, e.g.
        // SELECTED_CHILD and SELECTED_CHILD_FILTERED_CHILD_SELECTED both give getSelected, while
        // SELECTED_CHILD_FILTERED_CHILD gives getFiltered.
        final NodeState nodeState = dirNode.getCurrentNodeState();
        if (nodeState.equals(NodeState.UN_SELECTED)) {
            return fileType.getUnSelected();
        }
        else if (nodeState.equals(NodeState.SEMI_SELECTED)) {
            return fileType.getSemiSelected();
        }
        else if (nodeState.equals(NodeState.SELECTED)) {
            return fileType.getSelected();
        }
        else if (nodeState.equals(NodeState.SELECTED_SEMI_EXCLUDED)) {
            return fileType.getSelectedSemiExcluded();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD)) {
            return fileType.getSelected();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_SEMI_EXCLUDED)) {
            return fileType.getSelectedSemiExcluded();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_EXCLUDED)) {
            return fileType.getExcluded();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED)) {
            return fileType.getExcludedSemiSelected();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED)) {
            return fileType.getExcludedSemiFiltered();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED)) {
            return fileType.getFiltered();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED)) {
            return fileType.getFilteredSemiExcluded();
        }
        // set the child filter stuff
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD)) {
            return fileType.getFiltered();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED)) {
            return fileType.getFilteredSemiExcluded();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED)) {
            return fileType.getFilteredSubFiltered();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
            return fileType.getFilteredSemiExcludedFiltered();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED)) {
            return fileType.getExcluded();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED)) {
            return fileType.getExcludedSemiSelected();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED)) {
            return fileType.getExcludedSemiFiltered();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED)) {
            return fileType.getSelected();
        }
        else if (nodeState.equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED)) {
            return fileType.getSelectedSemiExcluded();
        }
        // set the filter stuff
        else if (nodeState.equals(NodeState.FILTERED)) {
            return fileType.getFiltered();
        }
        else if (nodeState.equals(NodeState.FILTERED_SEMI_EXCLUDED)) {
            return fileType.getFilteredSemiExcluded();
        }
        // set the child filter stuff
        else if (nodeState.equals(NodeState.FILTERED_CHILD)) {
            return fileType.getFiltered();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_SEMI_EXCLUDED)) {
            return fileType.getFilteredSemiExcluded();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_FILTERED)) {
            return fileType.getFilteredSubFiltered();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
            return fileType.getFilteredSemiExcludedFiltered();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_EXCLUDED)) {
            return fileType.getExcluded();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED)) {
            return fileType.getExcludedSemiSelected();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED)) {
            return fileType.getExcludedSemiFiltered();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_SELECTED)) {
            return fileType.getSelected();
        }
        else if (nodeState.equals(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED)) {
            return fileType.getSelectedSemiExcluded();
        }
        // Reached for any state not matched above.
        return null;
    }

}

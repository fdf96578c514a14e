package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;

import java.io.File;

import javax.swing.tree.TreeNode;

/**
 * Copies tree and table selection changes into the panel's file selection registry as included,
 * filtered or excluded files.
 */
public class FileSelectionChangeHandler implements FileSelectionChangeListener
{
    private FileSelectionPanel fileSelectionPanel;

    public FileSelectionChangeHandler(FileSelectionPanel fileSelectionPanel)
    {
        // Fails fast, because every callback dereferences the panel.
        if (fileSelectionPanel == null)
        {
            throw new IllegalArgumentException(
                    "FileSelectionPanel [fileSelectionPanel] argument cannot be null");
        }
        this.fileSelectionPanel = fileSelectionPanel;
    }

    @Override
    public void treeSelectionStateChanged(DirNode node)
    {
        // A node without a file is ignored, and the registry is left untouched.
        File file = node.getFile();
        if (file != null)
        {
            // Clears the file from every list first, so the new state replaces its earlier entry
            // instead of adding to it.
            fileSelectionPanel.getFileSelectionRegistry().removeFileForAll(node.getFile());
            if (STATE_GROUP.isInSelectGroup(node.getCurrentNodeState()))
            {
                if (node.getCurrentNodeState().equals(NodeState.SELECTED))
                {
                    fileSelectionPanel.getFileSelectionRegistry().addIncludedFile(node.getFile());
                }
                else
                {
                    // If no parent is selected before an excluded one then include the directory
                    if (!isAParentSelectedBeforeExcluded(node))
                    {
                        fileSelectionPanel.getFileSelectionRegistry().addIncludedFile(
                                node.getFile());
                    }
                    // If a parent was filtered then add since the user wants to
                    // select the child that was a by-product of a parent filter
                    else if (isAParentFilteredBeforeSelected(node))
                    {
                        fileSelectionPanel.getFileSelectionRegistry().addIncludedFile(
                                node.getFile());
                    }
                }
            }
            else if (STATE_GROUP.isInFilterGroup(node.getCurrentNodeState()))
            {
                // Filter factories can be placed on any node and all descendents underneath that
                // node are filtered by the factory
                FilterFactory filterFactory = fileSelectionPanel.getFilterRegistry().getFilterFactory(
                        node);
                // A node inside a filtered subtree may have no factory of its own; the mapping
                // then uses the nearest ancestor's factory, which can still be null.
                if (filterFactory == null)
                {
                    // If it is null then we must search up the tree to see if an upline node has a
                    // factory placed on it and
                    // our new node is a byproduct of that factory filter.
                    filterFactory = fileSelectionPanel.getFilterRegistry().getParentFilterFactory(
                            node);
                }
                if (node.getCurrentNodeState().equals(NodeState.FILTERED))
                {
                    fileSelectionPanel.getFileSelectionRegistry().addFilteredFile(node.getFile());
                    fileSelectionPanel.getFileSelectionRegistry().addFilterFileMapping(filterFactory,
                            node.getFile());
                }
                else
                {
                    // Check if a parent was excluded. If not then block this directory
                    if (!isAParentFilteredBeforeExcluded(node))
                    {
                        fileSelectionPanel.getFileSelectionRegistry().addFilteredFile(node.getFile());
                        fileSelectionPanel.getFileSelectionRegistry().addFilterFileMapping(
                                filterFactory, node.getFile());
                    }
                    else
                    {
                        // Check who blocking the traversal. If it a factory than reverse it.
                        // A factory can reverse any parental filtering above it, descendents that
                        // are members of that factory
                        // will have their blocking removed
                        filterFactory = fileSelectionPanel.getFilterRegistry().getFilterFactory(
                                node);
                        if (filterFactory != null)
                        {
                            fileSelectionPanel.getFileSelectionRegistry().addFilteredFile(
                                    node.getFile());
                            fileSelectionPanel.getFileSelectionRegistry().addFilterFileMapping(
                                    filterFactory, node.getFile());
                        }
                    }
                }
            }
            else if (STATE_GROUP.isInExcludeGroup(node.getCurrentNodeState()))
            {
                // Check if a parent was excluded. If not then block this directory
                if (!isAParentExcludedBeforeSelected(node) || !isAParentExcludedBeforeFiltered(node))
                {
                    fileSelectionPanel.getFileSelectionRegistry().addExcludedFile(node.getFile());
                }
            }
        }
    }

    @Override
    public void tableSelectionStateChanged(RowBean row)
    {
        // Table rows have no ancestor rules, so the state maps straight to one list.
        fileSelectionPanel.getFileSelectionRegistry().removeFileForAll(row.getFile());
        if (STATE_GROUP.isInSelectGroup(row.getSelectionState()))
        {
            fileSelectionPanel.getFileSelectionRegistry().addIncludedFile(row.getFile());
        }
        else if (STATE_GROUP.isInFilterGroup(row.getSelectionState()))
        {
            fileSelectionPanel.getFileSelectionRegistry().addFilteredFile(row.getFile());
        }
        else if (STATE_GROUP.isInExcludeGroup(row.getSelectionState()))
        {
            fileSelectionPanel.getFileSelectionRegistry().addExcludedFile(row.getFile());
        }
    }

    /**
     * getPath runs from the root down to the node, so walking it backwards checks the nearest
     * ancestor first; the first one in the select or exclude group decides. It returns true when
     * neither group appears.
     */
    public boolean isAParentSelectedBeforeExcluded(DirNode aNode)
    {
        TreeNode[] treeNodes = aNode.getPath();

        for (int i = treeNodes.length - 1; i >= 0; i--)
        {
            DirNode node = (DirNode) treeNodes[i];
            // skip self and root iterator
            if (node.isRoot() || (node.equals(aNode)))
            {
                continue;
            }
            // consider only Selected and Deselected nodes
            if (STATE_GROUP.isInSelectGroup(node.getCurrentNodeState()))
            {
                return true;
            }
            if (STATE_GROUP.isInExcludeGroup(node.getCurrentNodeState()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same walk; the nearest filter or exclude ancestor decides, and it returns true when neither
     * appears.
     */
    public boolean isAParentFilteredBeforeExcluded(DirNode aNode)
    {
        TreeNode[] treeNodes = aNode.getPath();

        for (int i = treeNodes.length - 1; i >= 0; i--)
        {
            DirNode node = (DirNode) treeNodes[i];
            // skip self and root iterator
            if (node.isRoot() || (node.equals(aNode)))
            {
                continue;
            }
            if (STATE_GROUP.isInFilterGroup(node.getCurrentNodeState()))
            {
                return true;
            }
            if (STATE_GROUP.isInExcludeGroup(node.getCurrentNodeState()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same walk, but it returns false when no filter or select ancestor exists.
     */
    public boolean isAParentFilteredBeforeSelected(DirNode aNode)
    {
        TreeNode[] treeNodes = aNode.getPath();

        for (int i = treeNodes.length - 1; i >= 0; i--)
        {
            DirNode node = (DirNode) treeNodes[i];
            // skip self and root iterator
            if (node.isRoot() || (node.equals(aNode)))
            {
                continue;
            }
            if (STATE_GROUP.isInFilterGroup(node.getCurrentNodeState()))
            {
                return true;
            }
            if (STATE_GROUP.isInSelectGroup(node.getCurrentNodeState()))
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Same walk; the nearest exclude or select ancestor decides, and it returns true when neither
     * appears.
     */
    public boolean isAParentExcludedBeforeSelected(DirNode aNode)
    {
        TreeNode[] treeNodes = aNode.getPath();

        for (int i = treeNodes.length - 1; i >= 0; i--)
        {
            DirNode node = (DirNode) treeNodes[i];
            // skip self and root iterator
            if (node.isRoot() || (node.equals(aNode)))
            {
                continue;
            }
            if (STATE_GROUP.isInExcludeGroup(node.getCurrentNodeState()))
            {
                return true;
            }
            if (STATE_GROUP.isInSelectGroup(node.getCurrentNodeState()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same walk; the nearest exclude or filter ancestor decides, and it returns true when neither
     * appears.
     */
    public boolean isAParentExcludedBeforeFiltered(DirNode aNode)
    {
        TreeNode[] treeNodes = aNode.getPath();

        for (int i = treeNodes.length - 1; i >= 0; i--)
        {
            DirNode node = (DirNode) treeNodes[i];
            // skip self and root iterator
            if (node.isRoot() || (node.equals(aNode)))
            {
                continue;
            }
            if (STATE_GROUP.isInExcludeGroup(node.getCurrentNodeState()))
            {
                return true;
            }
            if (STATE_GROUP.isInFilterGroup(node.getCurrentNodeState()))
            {
                return false;
            }
        }
        return true;
    }
}

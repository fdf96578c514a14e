/*
 * Shows the local file system as a directory tree and a file table in a selection panel, reading
 * the disk on SwingWorker background threads. initialize adds each writable, non-floppy root under
 * the panel's root node and then lists one level below those roots. loadTreeNode and
 * refreshTreeNode start a LoadTreeNodes worker, which lists the subdirectories of each child of a
 * node so that children can show an expand handle before they are opened. refreshTable clears the
 * table and starts a LoadTableRows worker that adds one row per plain file. Each of the two fields
 * holds one worker, and no new worker of that kind starts until the held one reports isDone().
 */
package com.welvolin.continuity.agent.brs.gui.selection.source.filesystem;

import com.welvolin.continuity.agent.brs.gui.selection.AbstractFileSelectionSource;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionEvent;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionState;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionStateMachine;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.core.util.file.FileType;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import org.jdesktop.swingworker.SwingWorker;

public class FileSystemSource extends AbstractFileSelectionSource {
    private FileSelectionPanel fileSelectionPanel;
    /**
     * Current tree worker; it is replaced only after it has finished, so two tree loads never run
     * at once.
     */
    private LoadTreeNodes loadTreeNodes;
    /**
     * Current table worker; refreshTable raises its stop flag and replaces it only once it has
     * finished.
     */
    private LoadTableRows loadTableRows;

    @Override
    public void initialize(FileSelectionPanel fileSelectionPanel) {
        this.fileSelectionPanel = fileSelectionPanel;

        // Add the directories to the root
        for (final File root : File.listRoots()) {
            if (FileSystemView.getFileSystemView().isFloppyDrive(root))
                continue;
            // Skip roots that are not writable
            if (!root.canWrite())
                continue;

            DirNode dirNode = new DirNode(root.toString(), fileSelectionPanel);
            dirNode.setFile(root);
            // Only roots that the system view reports as file system roots are marked as drives.
            dirNode.setDrive(FileSystemView.getFileSystemView().isFileSystemRoot(root));
            fileSelectionPanel.getTreeModel().insertNodeInto(dirNode, fileSelectionPanel.getRootNode(), fileSelectionPanel.getRootNode().getChildCount());
        }
        // Lists one level under every root, so each root shows whether it can be expanded. The
        // root is then reloaded so the inserted nodes are drawn.
        loadTreeNode(fileSelectionPanel.getRootNode());
        // Reload the root node
        fileSelectionPanel.getTreeModel().reload(fileSelectionPanel.getRootNode());
    }

    @Override
    public void loadTreeNode(DirNode parentNode) {
        // Nodes already marked loaded by an earlier worker are skipped. A request made while
        // another tree worker is still running starts nothing.
        if (!parentNode.isLoaded()) {
            if (loadTreeNodes == null || loadTreeNodes.isDone()) {
                loadTreeNodes = new LoadTreeNodes(parentNode, false);
                loadTreeNodes.execute();
                // When isLoading() is true, the caller blocks on get(). An interruption restores
                // the thread's interrupt flag instead of discarding it.
                if (isLoading())
                    try {
                        loadTreeNodes.get();           // Wait for the execute to finish before continuing to the next tree node
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void refreshTreeNode(DirNode node) {
        // Unlike loadTreeNode, this ignores isLoaded and passes refresh=true, so existing children
        // are reconciled with the disk.
        if (loadTreeNodes == null || loadTreeNodes.isDone()) {
            loadTreeNodes = new LoadTreeNodes(node, true);
            loadTreeNodes.execute();
        }
    }

    @Override
    public void refreshTable(DirNode node) {
        // The running load checks this volatile flag after its 100 ms delay and again before each
        // row it adds.
        if (loadTableRows != null && !loadTableRows.isDone()) {
            loadTableRows.stopTableLoading = true;
        }
        if (loadTableRows == null || loadTableRows.isDone()) {
            fileSelectionPanel.getTable().clearSelection();
            fileSelectionPanel.getTableModel().removeAll();
            loadTableRows = new LoadTableRows(node);
            loadTableRows.execute();
        }
    }

    /**
     * With refresh false, a node is inserted for every subdirectory without checking existing
     * children, so it suits nodes not yet listed. With refresh true, only directories without a
     * matching child are added, and any child whose directory no longer exists is removed.
     */
    private void loadRefreshTreeNodes(DirNode parentNode, boolean refresh) {
        FileTypeFilter filter = new FileTypeFilter(FileType.DIRECTORY);
        // listFiles returns null when the path cannot be listed; in that case the node is left
        // unchanged.
        File[] matchedFiles = parentNode.getFile().listFiles(filter);
        if (matchedFiles != null) {
            for (File file : matchedFiles) {
                boolean addFile = false;
                addFile = true;
                if (addFile) {
                    if (refresh) {
                        if (!parentNode.hasChildWithFile(file)) {
                            DirNode dirNode = insertDirectoryNode(parentNode, file);
                            File[] subDirs = file.listFiles(filter);
                            // A newly found directory that has subdirectories gets its own
                            // children listed straight away, so it shows an expand handle.
                            if (subDirs != null && subDirs.length > 0)
                                loadRefreshTreeNodes(dirNode, false);
                        }
                    } else {
                        insertDirectoryNode(parentNode, file);
                    }
                }
            }

            if (refresh) {
                Enumeration<DirNode> e = parentNode.children();
                final Vector<DirNode> nodesToRemove = new Vector<>();
                while (e.hasMoreElements()) {
                    DirNode node = e.nextElement();
                    if (!node.getFile().exists())
                        nodesToRemove.addElement(node);
                    if (parentNode.isLoaded())
                        refreshTreeNode(node);
                }
                // Removals are gathered first and applied afterwards, so the enumeration is never
                // changed while it is being walked. They are queued on the event dispatch thread
                // because the tree model backs the visible JTree.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        for (DirNode node : nodesToRemove)
                            fileSelectionPanel.getTreeModel().removeNodeFromParent(node);
                    }
                });
            }
        }
    }
    
    /**
     * When called from done(), this already runs on the event dispatch thread and updates
     * directly. From doInBackground it queues the same update with invokeLater.
     */
    private void showNodeLoadingText(final DirNode node, final boolean val) {
        if (SwingUtilities.isEventDispatchThread()) {
        	node.setLoading(val);
            fileSelectionPanel.getTreeModel().nodeChanged(node);
        } else {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                	node.setLoading(val);
                    fileSelectionPanel.getTreeModel().nodeChanged(node);
                }
            };
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Links child and parent through change listeners in both directions and notifies the parent
     * before the panel inserts the node.
     */
    private DirNode insertDirectoryNode(DirNode parentNode, File file) {
        DirNode dirNode = new DirNode(file.getName(), fileSelectionPanel);
        dirNode.setFile(file);
        dirNode.setDrive(false);
        dirNode.addChildChangeListener(parentNode);
        parentNode.addParentChangeListener(dirNode);
        parentNode.fireParentChanged();
        fileSelectionPanel.insertNodeInto(dirNode, parentNode);
        return dirNode;
    }

    /**
     * Marks parentNode loaded after listing the subdirectories of each of its current children,
     * one level below what is shown.
     */
    private class LoadTreeNodes extends SwingWorker {
        private DirNode parentNode;
        private boolean refresh;

        public LoadTreeNodes(DirNode parentNode, boolean refresh) {
            this.parentNode = parentNode;
            this.refresh = refresh;
        }

        @Override
        protected Object doInBackground() throws Exception {
            showNodeLoadingText(parentNode, true);
            // Retrieve an enumeration of the parent node children and refresh as required
            Enumeration<?> children = parentNode.children();
            
            if (refresh)
                loadRefreshTreeNodes(parentNode, refresh);
            // Load the sub directories of each child
            while (children.hasMoreElements()) {
                DirNode n = (DirNode) children.nextElement();
                loadRefreshTreeNodes(n, refresh);
            }

            // The flag is set before done() runs, so any later loadTreeNode call for this node
            // returns at once.
            parentNode.setLoaded(true);
            return null;
        }

        protected void done() {
            showNodeLoadingText(parentNode, false);
            // Reloads the whole subtree so that every node inserted during the load is drawn.
            fileSelectionPanel.getTreeModel().reload(parentNode);
        }
    }

    private class LoadTableRows extends SwingWorker {
        private DirNode parentNode;
        /**
         * Written by refreshTable on the event dispatch thread and read on the worker thread,
         * hence volatile.
         */
        private volatile boolean stopTableLoading;

        public LoadTableRows(DirNode parentNode) {
            this.parentNode = parentNode;
        }

        @Override
        protected Object doInBackground() throws Exception {
            try {
                Thread.sleep(100);   // Brief delay so that a newer request can cancel this load before it starts.
            } catch (InterruptedException e) {
            }
            if (stopTableLoading)
                return null;
            showNodeLoadingText(parentNode, true);
            FileTypeFilter filter = new FileTypeFilter(FileType.FILE);
            File[] matchedFiles = parentNode.getFile().listFiles(filter);
            if (matchedFiles != null) {
                for (File file : matchedFiles) {
                    boolean addFile = false;
                    addFile = true;
                    if (addFile) {
                        // Each row's initial state comes from the directory's current selection
                        // state combined with a LOAD event, so the rows follow the directory's
                        // selection.
                        SelectionState resultState = SelectionStateMachine.getResultSelectionState(parentNode.getCurrentNodeState(), SelectionState.UN_SELECTED, SelectionEvent.LOAD);
                        RowBean rowBean = new RowBean(parentNode, file, resultState, file.getName(), file.length(), fileSelectionPanel, null);
                        // A stop request between rows ends the load and keeps the rows already
                        // added; done() still runs.
                        if (stopTableLoading)
                            return null;
                        if (!stopTableLoading)
                            fileSelectionPanel.getTableModel().addRow(rowBean);
                    }
                }
            }
            return null;
        }

        protected void done() {
            showNodeLoadingText(parentNode, false);
            fileSelectionPanel.refreshTable();
        }
    }
}

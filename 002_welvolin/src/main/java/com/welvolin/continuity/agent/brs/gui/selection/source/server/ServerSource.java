/*
 * Feeds a restore file-selection panel from a backup server with a directory tree and a file
 * table, either for one checkpoint image or for the results of a search across checkpoints.
 * Background SwingWorkers call the restore client, and record-set listeners turn each listed
 * header into a tree node through insertDirectoryNode or into a table row, with Swing model
 * changes sent to the event thread. dirNodeIndex maps paths to the nodes already made and is reset
 * to just the panel's root whenever a root load or a search starts. initialize must run before any
 * loading, since every worker uses the panel it stores. A daemon timer pings the server once no
 * load or ping has happened for two seconds.
 */
package com.welvolin.continuity.agent.brs.gui.selection.source.server;

import com.welvolin.continuity.agent.brs.gui.selection.AbstractFileSelectionSource;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.FileVersionDetailsComposite;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.FileVersionHistory;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionEvent;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionState;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionStateMachine;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.agent.brs.gui.wizards.restore.ServerSourceSearchListener;
import com.welvolin.continuity.agent.general.GeneralClient;
import com.welvolin.continuity.agent.ui.ConnectingDialogHandler;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.restore.RecordSetListener;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.HeaderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

public class ServerSource extends AbstractFileSelectionSource {

    private static final Logger log = Logger.getLogger(ServerSource.class);
    /**
     * Key under which dirNodeIndex holds the panel's root node; drives and shortcut folders are
     * attached to the node stored here.
     */
    private static final String ROOT_INDEX = "root";

    /**
     * Null until initialize is called; every worker and listener dereferences it.
     */
    private FileSelectionPanel fileSelectionPanel;

    private RestoreClient client;
    private GeneralClient generalClient;
    private ConnectingDialogHandler connectingDialog;
    /**
     * The most recent table loader, kept so refreshTable can stop it before starting the next one.
     */
    private LoadTableRows loadTableRows;

    /**
     * Null selects search-across-checkpoints mode: initialize then loads no root, and refreshTable
     * uses LoadTableRowsAcrossCheckPoints.
     */
    private CheckPoint checkPoint;
    private Timer pingTimer;
    /**
     * Written by table loading on worker threads and by PingTask on the timer thread; PingTask
     * measures its two second quiet period from this value.
     */
    private long lastLoadtime = 0;

    private ServerSourceSearchListener searchListener;

    private ShortcutMappings shortcutMappings;

    /**
     * Path string to tree node, so each directory gets one node and a child can find its parent;
     * insertDirectoryNode is also synchronized.
     */
    private Map<String, DirNode> dirNodeIndex = Collections.synchronizedMap(new HashMap<String, DirNode>());

    /**
     * Provide a checkpoint object for this to load files from checkpoint image.
     *
     * @param checkPoint
     */
    public ServerSource(CheckPoint checkPoint, ShortcutMappings shortcutMappings) {
        // The null check below guarantees that a source built with this constructor is always in
        // single-checkpoint mode.
        super();

        if (checkPoint == null) {
            throw new IllegalArgumentException("CheckPoint [checkPoint] argument cannot be null");
        }

        this.checkPoint = checkPoint;
        this.shortcutMappings = shortcutMappings;
        init();
    }

    /**
     * Use this version of the constructor if you are searching across
     * checkpoints not single checkpoint image.
     *
     * @param shortcutMappings
     */
    public ServerSource(ShortcutMappings shortcutMappings) {
        // checkPoint stays null here, so the tree stays empty until search fills it.
        super();

        this.shortcutMappings = shortcutMappings;
        init();
    }

    /**
     * Both clients come from ClientSingleton, so every ServerSource shares the same connections;
     * the connecting dialog is per source.
     */
    private void init() {
        client = ClientSingleton.getRestoreClient();
        generalClient = ClientSingleton.getGeneralClient();
        connectingDialog = new ConnectingDialogHandler(false);
    }

    /**
     * Only a source in checkpoint mode loads its roots now; in search mode the tree is built by
     * search.
     */
    public void initialize(FileSelectionPanel fileSelectionPanel) {
        this.fileSelectionPanel = fileSelectionPanel;
        if (checkPoint != null) {
            LoadRootTreeNode loadRootTreeNode = new LoadRootTreeNode();
            loadRootTreeNode.execute();
        }
    }

    /**
     * A node already marked loaded is never fetched again. That includes ancestors that
     * insertDirectoryNode created only to attach a deeper path.
     */
    public void loadTreeNode(DirNode parentNode) {
        if (!parentNode.isLoaded()) {
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("Loading parent node: '")
                        .append(parentNode).append("'").toString());
            }

            // Lists the node's folders two levels deep, so its children show up with their own
            // children and can show an expand handle.
            LoadTreeNodes loadTreeNodes = new LoadTreeNodes(parentNode);
            loadTreeNodes.execute();

            // if necessary wait for the swing worker to complete and pick up
            // the results in time to render the node completely...
            if (isLoading()) {
                try {
                    loadTreeNodes.get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    log.error("Unable to load tree node", e);
                }
            }
        }
    }

    /**
     * Server tree nodes are not refreshed.
     *
     * @param parentNode
     */
    public void refreshTreeNode(DirNode parentNode) {
        // do nothing
    }

    /**
     * Stopping the old loader only sets its flag; its worker may keep running, but it adds no more
     * rows once the flag is set.
     */
    public void refreshTable(DirNode parentNode) {
        if (loadTableRows != null && !loadTableRows.isDone()) {
            loadTableRows.stopTableLoading();
        }

        // In search mode column 2 holds the version editor; it is stopped so an open edit does not
        // outlive the rows removed below.
        if (checkPoint == null) {
            // Hack to stop editing of table cell editor
            FileSelectionPanel.FileVersionEditor fileVersionEditor = (FileSelectionPanel.FileVersionEditor) fileSelectionPanel.getTable().getColumnModel().getColumn(2).getCellEditor();
            fileVersionEditor.stopCellEditing();
        }

        fileSelectionPanel.getTable().clearSelection();

        fileSelectionPanel.getTableModel().removeAll();

        // Logic for loading a specific checkpoint image
        // and logic for loading across checkpoints
        if (checkPoint != null) {
            // A checkpoint load asks the server for the folder's files; the cross-checkpoint load
            // only reads headers already collected on the node by a search.
            loadTableRows = new LoadTableRows(parentNode);
        } else {
            loadTableRows = new LoadTableRowsAcrossCheckPoints(parentNode);
        }
        loadTableRows.execute();
    }

    /**
     * endPing first, so a second call leaves only one timer running. The timer thread is a daemon,
     * and its task first runs after one second and then every second.
     */
    public void startPing() {
        endPing();
        pingTimer = new Timer("Ping Timer", true);
        pingTimer.schedule(new PingTask(), 1000, 1000);
    }

    /**
     * Cancelling an already cancelled Timer has no further effect, so calling this again is
     * harmless.
     */
    public void endPing() {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
    }

    /**
     * Sets the loading flag of the node and notifies the tree model, on the
     * event dispatch thread.
     */
    private void setShowNodeLoadingText(final DirNode node, final boolean val) {
        // Workers call this from doInBackground and from done, so the node change is made directly
        // on the event thread and queued there otherwise.
        if (SwingUtilities.isEventDispatchThread()) {
            node.setLoading(val);
            fileSelectionPanel.getTreeModel().nodeChanged(node);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    node.setLoading(val);
                    fileSelectionPanel.getTreeModel().nodeChanged(node);
                }
            });
        }
    }

    /**
     * Insert a directory to the parent node, if all ancestors have not been
     * loaded (and the ancestor is not an actual volume or Shortcut) recursively
     * call this method on the ancestor. Once completed ensure directory does
     * not exist as node already and add it as child of parent.
     *
     * @param serverFile directory to insert into tree
     * @return New DirNode created (or existing node found if a duplicate)
     */
    private synchronized DirNode insertDirectoryNode(ServerFile serverFile) {
        // Synchronized so listeners on different threads cannot both create a node for the same
        // path. The recursive call for a missing parent re-enters the same lock.
        String filePath = serverFile.getPath();

        if (dirNodeIndex.containsKey(filePath)) {
            // no need to insert into tree, directory already exists as a node
            return dirNodeIndex.get(filePath);
        }

        // Drives and shortcut folders hang directly off the root; every other directory needs its
        // parent node first.
        boolean isDrive = OperatingSystem.isRoot(serverFile);
        boolean isShortcut = isShortcut(serverFile);
        DirNode parentNode = null;
        String parentPath = serverFile.getParent();

        if (isDrive || isShortcut) {
            parentNode = dirNodeIndex.get(ROOT_INDEX);
        } else {
            // Example: inserting C:\a\b with only the root indexed. C:\a is missing, so it is
            // inserted recursively. Its parent C:\ is a drive and attaches to the root, then C:\a
            // is marked loaded and C:\a\b goes under it.
            if (!dirNodeIndex.containsKey(parentPath)) {
                parentNode = insertDirectoryNode(new ServerFile(serverFile.getParent(), true));
                parentNode.setLoaded(true);
            } else {
                parentNode = dirNodeIndex.get(parentPath);
            }
        }

        ShortcutFolder shortcutFolder = null;
        String text = null;

        if (isShortcut) {
            shortcutFolder = getShortcut(serverFile);
            // Shortcut folders are labelled with the message for their shortcut key, not with
            // their path name.
            text = ViewUtil.getMessage(shortcutFolder.getShortcut());
        } else {

            // strip any $#...#$ wrapping from the displayed text
            text = isDrive ? serverFile.toString() : serverFile.getName();
            // Example: a directory named $#data#$ is displayed as data; names without both markers
            // are shown unchanged.
            if (text.startsWith("$#") && text.endsWith("#$")) {
                text = StringUtils.substringBetween(text, "$#", "#$");
            }
        }

        final DirNode dirNode = new DirNode(text, fileSelectionPanel);

        dirNode.setFile(serverFile);
        dirNode.setDrive(isDrive);
        if (isShortcut) {
            dirNode.setShortcutFolder(shortcutFolder);
        }

        // Child and parent listen to each other only below the panel root. The parent then fires a
        // change straight away so the new link takes effect.
        if (!parentNode.equals(fileSelectionPanel.getRootNode())) {
            dirNode.addChildChangeListener(parentNode);
            parentNode.addParentChangeListener(dirNode);
            parentNode.fireParentChanged();
        }

        // The index entry is written at once even when the tree insert is queued, so later lookups
        // find the node before it appears in the tree.
        insertNodeInto(dirNode, parentNode);
        dirNodeIndex.put(filePath, dirNode);

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Inserted: '")
                    .append(dirNode).append("' into parent node: '")
                    .append(parentNode).append("'").toString());
        }

        return dirNode;
    }

    /**
     * While a caller is blocked waiting for the load, the node is inserted directly; otherwise the
     * insert is queued on the event thread.
     */
    private void insertNodeInto(final DirNode dirNode, final DirNode parentNode) {
        if (isLoading()) {
            fileSelectionPanel.insertNodeInto(dirNode, parentNode);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    fileSelectionPanel.insertNodeInto(dirNode, parentNode);
                }
            });
        }
    }

    /** Reloads the tree on the event thread after the folders that the listing queued there (insertNodeInto). */
    private void refreshTreeAndTreeModel() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                fileSelectionPanel.refreshTreeAndTreeModel();
            }
        });
    }

    /**
     * Mapping paths are compared with the file's path after converting its separators to forward
     * slashes; with no mappings nothing is a shortcut.
     */
    private boolean isShortcut(ServerFile serverFile) {
        if (shortcutMappings == null) {
            return false;
        }

        for (ShortcutFolder shortcutFolder : shortcutMappings.getFolders()) {
            if (shortcutFolder.getPath().equals(FilenameUtils.separatorsToUnix(serverFile.getPath()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: isShortcut returned true for the same file, which also means shortcutMappings
     * is not null. The first matching folder is returned.
     */
    private ShortcutFolder getShortcut(ServerFile serverFile) {
        for (ShortcutFolder shortcutFolder : shortcutMappings.getFolders()) {
            if (shortcutFolder.getPath().equals(FilenameUtils.separatorsToUnix(serverFile.getPath()))) {
                return shortcutFolder;
            }
        }

        throw new UnsupportedOperationException("Should only get text for a file that is a shortcut, use isShortcut()");
    }

    /**
     * Insert the backup file as a table row of the parent node.
     *
     * @param parentNode
     * @param serverFile
     * @param f
     */
    private void insertFileRow(DirNode parentNode, BackupFileHeader serverFile, File f) {
        // The row's starting state comes from the parent node's current state under a LOAD event,
        // so rows follow the selection already made on their folder.
        SelectionState resultState = SelectionStateMachine.getResultSelectionState(parentNode.getCurrentNodeState(), SelectionState.UN_SELECTED, SelectionEvent.LOAD);

        // The last argument is null because a single-checkpoint row has no version history.
        final RowBean rowBean = new RowBean(parentNode, f, resultState, f.getName(),
                serverFile.getAttributes().filesize, fileSelectionPanel,
                serverFile.getAttributes().createdDate,
                serverFile.getAttributes().modifiedDate,
                null);

        // LoadTableRows.next already calls this from invokeLater, so the direct branch is the
        // usual one.
        if (SwingUtilities.isEventDispatchThread()) {
            fileSelectionPanel.getTableModel().addRow(rowBean);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    fileSelectionPanel.getTableModel().addRow(rowBean);
                }
            });
        }

    }

    /**
     * Each search gets a new worker, whose constructor clears the path index on the calling thread
     * before any result arrives.
     */
    public void search(String searchCriteria, int maxResults) {
        LoadTreeNodesAcrossCheckPoints loadAcrossCheckPoints = new LoadTreeNodesAcrossCheckPoints(searchCriteria, maxResults);
        loadAcrossCheckPoints.execute();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addSearchListener(ServerSourceSearchListener restoreFileSelection) {
        this.searchListener = restoreFileSelection;
    }

    public ServerSourceSearchListener getSearchListener() {
        return searchListener;
    }

    /**
     * LoadTreeNodes - class that loads the directories from the BRS
     * for a given checkpoint image into the tree, two levels below the
     * given node.
     */
    private class LoadTreeNodes extends SwingWorker {

        private DirNode actionNode;
        /**
         * Depth passed to listCheckPointFolders; see loadTreeNode for why two.
         */
        private int levels = 2;

        public LoadTreeNodes(DirNode actionNode) {
            this.actionNode = actionNode;
        }

        @Override
        protected Object doInBackground() {
            setShowNodeLoadingText(actionNode, true);

            try {
                client.listCheckPointFolders(checkPoint,
                        HeaderFactory.createDirHeader(actionNode.getFile().getPath()),
                        levels,
                        new DirectoryRecordSetListener(),
                        connectingDialog);

                // Reached only when the listing succeeds; after a failure the node stays unloaded,
                // so a later loadTreeNode call tries again.
                actionNode.setLoaded(true);
            } catch (RequestFailedException e) {
                log.warn("Unable to list checkpoint folders", e);
            } catch (ClientException e) {
                log.error("Unable to list checkpoint folders", e);
            } finally {
                connectingDialog.close();
            }
            return null;
        }

        @Override
        protected void done() {
            // Runs on the event thread after the listing, clearing the loading mark and redrawing
            // the tree with the nodes the listener inserted.
            setShowNodeLoadingText(actionNode, false);
            // refresh the tree model
            fileSelectionPanel.refreshTree();
        }
    }

    private class LoadRootTreeNode extends SwingWorker {

        public LoadRootTreeNode() {
            // Runs on the constructing thread, so the index holds only the root before
            // doInBackground lists anything.
            dirNodeIndex.clear();
            dirNodeIndex.put(ROOT_INDEX, fileSelectionPanel.getRootNode());
        }

        @Override
        protected Object doInBackground() throws Exception {
            try {
                connectingDialog.connecting();
                // Shortcut folders are listed two levels deep, and volume roots only one level.
                loadShortcutRoots();
                loadVolumeRoots();
            } finally {
                connectingDialog.close();
            }
            return null;
        }

        private void loadShortcutRoots() {
            if (shortcutMappings == null) {
                return;
            }
            List<DirHeader> dirHeaders = new ArrayList<DirHeader>();
            for (ShortcutFolder shortcutFolder : shortcutMappings.getFolders()) {
                dirHeaders.add(HeaderFactory.createDirHeader(shortcutFolder.getPath()));
            }
            client.listCheckPointFolders(checkPoint,
                    dirHeaders,
                    2,
                    new DirectoryRecordSetListener(),
                    connectingDialog);
        }

        private void loadVolumeRoots() {
            client.listCheckPointFolders(checkPoint,
                    1, new DirectoryRecordSetListener(),
                    connectingDialog);
        }

        @Override
        protected void done() {
            // Refresh the tree model
            refreshTreeAndTreeModel();
        }
    }

    private class LoadTreeNodesAcrossCheckPoints extends SwingWorker {

        private String searchCriteria;
        private int maxResults;
        private SearchRecordSetListener searchRecordSetListener;

        private LoadTreeNodesAcrossCheckPoints(String searchCriteria, int maxResults) {
            this.searchCriteria = searchCriteria;
            this.maxResults = maxResults;
            dirNodeIndex.clear();
            dirNodeIndex.put(ROOT_INDEX, fileSelectionPanel.getRootNode());
        }

        @Override
        protected Object doInBackground() throws Exception {
            // The listener is told on the event thread, and that notice is queued before any
            // search result arrives.
            if (searchListener != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        searchListener.searching();
                    }
                });
            }
            // A new listener per search, so counts start at zero; done reads its file count
            // afterwards.
            searchRecordSetListener = new SearchRecordSetListener(maxResults);
            try {
                client.listMatchingFiles(searchCriteria,
                        true,
                        maxResults,
                        searchRecordSetListener,
                        connectingDialog);
            } finally {
                connectingDialog.close();
            }
            return null;
        }

        @Override
        protected void done() {
            // Refresh the tree model
            refreshTreeAndTreeModel();

            if (searchListener != null) {

                // Reports distinct files, not every header the server listed.
                searchListener.amountSearchResults(searchRecordSetListener.getFileCount());

                searchListener.doneSearching();
            }
            try {
                get();
            } catch (InterruptedException | ExecutionException e) {
                // A failed search is told, not passed off as one that found nothing.
                log.error("Unable to search across checkpoints", e);
                // get() wraps a failure in ExecutionException, so the cause's message is shown
                // when there is one.
                JOptionPane.showMessageDialog(fileSelectionPanel, e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),
                        ViewUtil.getMessage("restore.search.dialog.search"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Loads the file headers of a directory in the checkpoint image into the
     * table. Rows are no longer added once stopTableLoading() is called.
     */
    private class LoadTableRows extends SwingWorker implements RecordSetListener<BackupFileHeader> {

        /**
         * Protected so LoadTableRowsAcrossCheckPoints can read the node's collected headers.
         */
        protected DirNode parentNode;
        /**
         * Volatile because refreshTable sets it on the event thread while the worker and the
         * queued runnables read it.
         */
        private volatile boolean stopTableLoading;

        public LoadTableRows(DirNode parentNode) {
            this.parentNode = parentNode;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // sleep for 100 ms before loading
            try {
                // The short delay lets a quick following refreshTable set the stop flag, so a
                // folder passed over fast causes no server request.
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
            }

            if (stopTableLoading) {
                return null;
            }

            // Mark the tree node as loading
            setShowNodeLoadingText(parentNode, true);

            try {
                // Resetting this holds off the ping for two seconds from the start of each load.
                lastLoadtime = System.currentTimeMillis();
                client.listCheckPointFiles(checkPoint,
                        HeaderFactory.createDirHeader(parentNode.getFile().getPath()),
                        this,
                        connectingDialog);

            } catch (RequestFailedException serverException) {
                log.warn("Unable to list checkpoint files", serverException);
            } catch (ClientException clientException) {
                log.error("Unable to list checkpoint files", clientException);
            } finally {
                // todo: ewww, should be done by something other than this calling class
                connectingDialog.close();
            }
            return null;
        }

        @Override
        protected void done() {
            setShowNodeLoadingText(parentNode, false);
            fileSelectionPanel.refreshTable();
        }

        public void stopTableLoading() {
            this.stopTableLoading = true;
        }

        /**
         * Directories are skipped; only files become rows. The flag is checked again inside the
         * runnable because rows queued before a stop would otherwise land in the table that was
         * just cleared.
         */
        public void next(final BackupFileHeader backupFile) {
            if (!stopTableLoading) {
                boolean isDir = backupFile.isDirectory();
                if (!isDir) {
                    final File f = new ServerFile(backupFile);
                    if (log.isDebugEnabled()) {
                        log.debug(new StringBuilder("Listed file: ").append(f).toString());
                    }
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            if (!stopTableLoading) {
                                insertFileRow(parentNode, backupFile, f);
                            }
                        }
                    });
                }
            }
        }

        public void endOfList() {
            if (log.isDebugEnabled()) {
                log.debug("End of file list.");
            }
        }
    }

    /**
     * Loads the file headers collected in the parent node by a search across
     * checkpoints into the table, one row per file with its version history.
     */
    private class LoadTableRowsAcrossCheckPoints extends LoadTableRows {

        /**
         * Builds rows from headers held in memory, with no server call and no start delay; done is
         * inherited and clears the loading mark.
         */
        public LoadTableRowsAcrossCheckPoints(DirNode parentNode) {
            super(parentNode);
        }

        @Override
        protected Object doInBackground() throws Exception {

            // Each file maps to every header a search listed for it, one for each version found
            // across checkpoints.
            Map<File, List<BackupFileHeader>> files = parentNode.getFileHeaderCollection();

            for (Map.Entry<File, List<BackupFileHeader>> fileHeaderEntry : files.entrySet()) {
                SelectionState resultState = SelectionStateMachine.getResultSelectionState(parentNode.getCurrentNodeState(), SelectionState.UN_SELECTED, SelectionEvent.LOAD);

                final List<FileVersionDetailsComposite> versions = new ArrayList<FileVersionDetailsComposite>();
                for (BackupFileHeader fh : fileHeaderEntry.getValue()) {
                    FileVersionDetailsComposite vdc = new FileVersionDetailsComposite(fh.getVersion(),
                            fh.getAttributes().modifiedDate,
                            fh.getAttributes().filesize,
                            fh.getCheckpoint());
                    versions.add(vdc);
                }

                // A version chosen earlier for this file is kept; otherwise the first listed
                // header's version is preselected.
                FileVersionDetailsComposite selectedVersion = parentNode.getSelectedVersion(fileHeaderEntry.getKey());
                if (selectedVersion == null && versions.size() >= 1) {
                    // no selected node yet for this file, so just pick first version
                    selectedVersion = versions.get(0);
                }

                FileVersionHistory fileVersionHistory = new FileVersionHistory(versions,
                        selectedVersion);

                // The row's name comes from the map key, while its file, size and dates come from
                // the first header in the list.
                final RowBean rowBean = new RowBean(parentNode, new ServerFile(fileHeaderEntry.getValue().get(0)), resultState, fileHeaderEntry.getKey().getName(),
                        fileHeaderEntry.getValue().get(0).getAttributes().filesize, fileSelectionPanel,
                        fileHeaderEntry.getValue().get(0).getAttributes().createdDate,
                        fileHeaderEntry.getValue().get(0).getAttributes().modifiedDate,
                        fileVersionHistory);

                if (SwingUtilities.isEventDispatchThread()) {
                    fileSelectionPanel.getTableModel().addRow(rowBean);
                } else {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            fileSelectionPanel.getTableModel().addRow(rowBean);
                        }
                    });
                }
            }
            return null;
        }
    }

    /**
     * SearchRecordSetListener - should be initiated for all search requests
     * to the BRS.<br>
     * Once the number of listed headers reaches maxResults it notifies the
     * search listener so it can take action (such as warning the user that
     * the search results have been limited).
     */
    private class SearchRecordSetListener implements RecordSetListener<BackupFileHeader> {

        private int maxResults;
        /**
         * count counts every header, directories included, and drives the limit notice; fileCount
         * counts only distinct files.
         */
        private int count = 0;
        private int fileCount = 0;

        private SearchRecordSetListener(int maxResults) {
            this.maxResults = maxResults;
        }

        public void next(BackupFileHeader backupFileHeader) {
            count++;

            // Equality makes the notice fire once, on the header that reaches the limit; for
            // example with maxResults 3 it fires on the third header and never again.
            if (count == maxResults) {
                getSearchListener().searchLimitReached();
            }

            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("Listed search across checkpoint file: ").append(backupFileHeader.getPath()).toString());
            }

            // Every header creates its directory and any missing ancestors. That directory is then
            // marked loaded so expanding it in search mode, where checkPoint is null, never
            // queries the server.
            DirNode dirNode = insertDirectoryNode(new ServerFile(backupFileHeader.getDirectory(), true));
            if (backupFileHeader.isFile()) {
                File file = new ServerFile(backupFileHeader);
                // A file seen in several checkpoints is counted once. For example two versions of
                // one file give count 2 and fileCount 1, while both headers are still added to the
                // node.
                if (!dirNode.getFileHeaderCollection().containsKey(file)) {
                    fileCount++;
                }
                dirNode.addFile(backupFileHeader, file);
            }
            dirNode.setLoaded(true);
        }

        public void endOfList() {
            if (log.isDebugEnabled()) {
                log.debug("End of search across checkpoint list.");
            }

        }

        public int getFileCount() {
            return fileCount;
        }
    }

    /**
     * Inserts a tree node for each directory listed by the BRS.
     */
    private class DirectoryRecordSetListener implements RecordSetListener<DirHeader> {

        /**
         * Called once for each directory the server lists; a path already in the index returns its
         * existing node, so overlapping listings add nothing twice.
         */
        public void next(DirHeader dirHeader) {
            ServerFile serverFile = new ServerFile(dirHeader);
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("Listed shortcut directory: ").append(serverFile).toString());
            }
            insertDirectoryNode(serverFile);
        }

        public void endOfList() {
            if (log.isDebugEnabled()) {
                log.debug("End of shortcut directory list.");
            }
        }
    }

    private class PingTask extends TimerTask {

        /**
         * Quiet period in milliseconds; the task runs every second but pings only after this much
         * time with no load or ping.
         */
        private long pingDelay = 2000;

        @Override
        public void run() {
            try {
                // Example: lastLoadtime 10000 ms. At 11500 the difference is -500, so no ping. At
                // 12000 it is 0, so the server is pinged and lastLoadtime becomes 12000, making
                // 14000 the earliest next ping.
                if (System.currentTimeMillis() - lastLoadtime - pingDelay >= 0) {
                    if (log.isDebugEnabled()) {
                        log.debug("Ping server");
                    }
                    lastLoadtime = System.currentTimeMillis();
                    generalClient.ping(null);
                }
            } catch (Exception e) {
                // gobble all exceptions, nothing to do anything
            }
        }
    }
}

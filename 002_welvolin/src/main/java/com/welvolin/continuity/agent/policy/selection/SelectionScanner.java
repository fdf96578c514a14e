package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.io.File;
import java.util.Collection;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * <p>Backup scanner for {@link Selection} object.</p>
 * 
 * <p>The scanner goes through each of the file system root volumes and determines
 * for each file if it should be included in the back up or not.</p>
 * 
 * <p>Only the data needed to make the back up decisions are collected and added to the
 * {@link Selection} object. All other data must be collected in the
 * {@link #accountForFile(File, Node)} and {@link #accountForDirectory(File, boolean, Node)} methods
 * in extending classes.</p>
 * 
 * <p>This class contains a recursive algorithm that walks the file system and validates the
 * file and directories under each of the root volumes (c:\, e:\, /, etc).</p>
 * 
 * <p>For each file and directory the {@link #accountForFile(File, Node)} or
 * {@link #accountForDirectory(File, boolean, Node)} functions are called respectively.</p>
 * 
 * <p>**** BEGIN IMPORTANT NOTE - READ BEFORE MODIFYING!!! ****</p>
 * 
 * <p>The algorithm is a little quirky and a little confusing. The algorithm is recursive
 * and so it is very easy to make it malfunction. Feel free to modify this code as needed
 * but test it thoroughly!</p>
 * 
 * <p>**** END IMPORTANT NOTE - READ BEFORE MODIFYING!!! ****</p>
 * 
 */
public abstract class SelectionScanner extends AbstractScanner  {

    private final static Logger log = Logger.getLogger(SelectionScanner.class);
    
    /** The rootsToScan to scan for files */
    private Collection<File> rootsToScan = new TreeSet<File>();
    
    /** If true, the rootsToScan will not be generated, instead all volumes will be scanned */
    private boolean scanAllRoots = false;
    
    protected final Selection selection;
    
    /** Monitoring the progress of volume scans */
    protected BackupProgressModel progressModel;

    /**
     * Scanner constructor.
     * This method will populate the root scan targets from the
     * specified Selection based on the constructor.
     * 
     * @param selection selection to be scanned. May not be null.
     */
    public SelectionScanner(ProcessContext processContext, Selection selection) {
        super(processContext);
        if (selection == null){
            throw new IllegalArgumentException("selection may not be null");
        }
        this.selection = selection;
        // progressModel stays null for any other context type, so every use of it has to check for
        // null first.
        if ( processContext instanceof BackupProcessContext){
            this.progressModel = ((BackupProcessContext)processContext).getProgressModel();
        }
        // Runs last in the constructor so that selection is already assigned; it is private, so
        // subclasses cannot change how the roots are collected.
        initialize();
    }

    /**
     * This method will populate the root scan targets from the
     * specified Selection based on the constructor.
     */
    private void initialize() {
        for (Component child : selection){
            if (child instanceof Volume){
                Volume volume = (Volume)child;
                // A volume whose only included children are literals or shortcuts adds no root
                // here; addLiteralComponentFiles adds those roots later.
                if (!SelectionUtil.containsIncludedChildOfExpressionType(volume)){
                    // Check to make sure that the component is a container for expressions,
                    // if not, we can skip it because shortcut files and 
                    // directory/file literals will be scanned for individually.
                    continue;
                }
                // One any-volume entry with an expression child means every root will be scanned.
                // Collection stops here, and executeProcess ignores rootsToScan when scanAllRoots
                // is set.
                if (volume.isAnyVolume()){
                    scanAllRoots = true;
                    break;
                }
                addRootToScan(volume.getSpecifiedVolume());
            }
            // The root of every file behind the shortcut becomes a scan target. Shortcut.getFiles
            // caches its result, so later matching sees the same files.
            if (child instanceof Shortcut){
                Shortcut shortcut = (Shortcut)child;
                for (File shortcutFile : shortcut.getFiles()){
                    addRootToScan(shortcutFile);
                }
            }
        }
        // Literal roots are only needed when the scan is limited to rootsToScan.
        if (!scanAllRoots){
            addLiteralComponentFiles(selection);
        }
    }
    
    /**
     * Directory and file literal levels will be added to the rootsToScan set. This is because
     * we can be assured that at least one of these nodes will be selected. These levels will
     * prevent overscanning of the file system.
     * 
     * @param parent component whose children are searched for literals
     */
    private void addLiteralComponentFiles(Component parent){
        // The walk is depth-first over the whole component tree. Children of excluded components
        // are visited too, because the recursion below ignores the include flag.
        if (parent.isLeaf()){
            return;
        }
        else {
            for (Component child : parent){
                // Only included literals add a root. Excluded ones cannot cause a volume to be
                // scanned.
                if (child instanceof DirectoryLiteral && child.isInclude()){
                    DirectoryLiteral dirLiteral = (DirectoryLiteral)child;
                    addRootToScan(dirLiteral.getDir());
                }
                else if (child instanceof FileLiteral && child.isInclude()){
                    FileLiteral fileLiteral = (FileLiteral)child;
                    addRootToScan(fileLiteral.getFile());
                }
                
                addLiteralComponentFiles(child);
            }
        }
    }
    

    /**
     * Adds a root to scan to the rootsToScan set
     * 
     * @param file file to add to the roots to scan list
     */
    private void addRootToScan(File file){
        // Null files add nothing, so the caller does not have to filter them.
        if (file == null){
            return;
        }
        // rootsToScan is a TreeSet, so files on the same volume collapse into one root. For
        // example, C:\Data and C:\Users\x both give C:\, which is scanned once and in File sort
        // order.
        rootsToScan.add(SelectionUtil.rootFor(file));
    }

    /**
     * Scans the file system.
     */
    @Override
    protected void executeProcess() throws Exception {
        checkAborted();
        
        // File.listRoots is read when the scan starts, and each root is still filtered by
        // scanRoot.
        if (this.scanAllRoots){
            for (File root : File.listRoots()){
                scanRoot(root);
            }
        }
        else {
            for (File root : this.rootsToScan){
                scanRoot(root);
            }
        }
    }
    
    /**
     * Scans the rootsToScan of a file system.
     * 
     * @param root
     * @throws Exception
     */
    protected void scanRoot(File root) throws Exception {
        checkAborted();
        
        // The network setting is read again for every root. Rejected roots are logged and skipped
        // without failing the scan.
        if (!rootScanAllowed(root, ServiceLocator.getAgentContinuityConfiguration().isAllowNetworkBackup())){
            log.warn("Scan not allowed for root: " + root);
            return;
        }

        log.info("Scanning root: " + root);
        doScanRoot(root);
        log.info("Completed scanning root: " + root);
    }

    /**
     * Scans the file system rooted at the given volume.
     *
     * @param volume the fileRoot to scan
     * @throws Exception if anything goes wrong
     */
    protected void scanFileSystem(File volume) throws Exception{
        log.info("Scanning file system");
        
        if (progressModel != null){
            progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_SCANNING_FILESYSTEM);
        }
        
        // A new root scanner is made for each volume. Passing this scanner lets its accountForFile
        // and accountForDirectory callbacks come back here.
        RootScanner scanner = new FileSystemRootScanner(getProcessContext(), volume, selection, this, getApplicationRootDir());
        scanner.scan();
    }

    /**
     * A new file has been detected by the scanner on the file system.
     * This will add the new file to the selection object via the
     * {@link #fireIncludedFile(File, Modified, Node)} method after
     * the file has been validated so that the Selection object can decide if the file should be
     * included in the backup or not.
     *
     * @param file the new non-directory file
     * @param parent node of this new file
     * @throws ProcessAbortedException if the process is abnormally aborted
     */
    @ThrottlePoint
    protected void accountForFile(File file, Node parent) throws ProcessAbortedException {
        // Throttling comes before the abort check, so an abort raised while throttled is seen
        // before the file is handled.
        ThrottleBackupAspect.aspectOf().throttle();
        checkAborted();

        // The accounting event fires for every visited file, whether selected or not.
        fireAccountingForFile(file);
        
        SelectionStatus selectionStatus = selection.getSelectionStatus(file);
        
        if (selectionStatus.isSelected()){
            // The including component is only read when the status is selected, so selected
            // statuses must carry a non-null one.
            Component includingComponent = selectionStatus.getIncludingComponent();

            fireIncludedFile(file, includingComponent.getModified(file), parent);
        }
    }

    /**
     * A new directory has been detected by the scanner on the file system.
     * This will add the new directory to the selection object via the
     * {@link #fireIncludedDir(File, boolean, Modified, Node)} method after
     * the directory has been validated so that the Selection object can decide if the directory should be
     * included in the backup or not.
     * <br/><br/>
     * This algorithm works like this:
     * <ol>
     *   <li/>When a directory is scanned by the SelectionScanner, the algorithm will
     *        look up the status at the directory level before determining if it should traverse into
     *        the subtree.
     *   <li/>If the directory is <code>selected</code> then we traverse into the subtree and
     *        include all files and subdirectories.
     *   <li/>If the directory is not <code>selected</code><br/>AND<br/>the directory's
     *       status is "inclusive" where a child is also included<br/><b>then</b><br/>
     *       traverse into the subtree and test for inclusions at the subtree level.
     * </ol>
     * @param dir the new directory
     * @param empty true if the directory is empty
     * @param parent node of this new directory
     * @return true if the directory is selected
     * @throws ProcessAbortedException if the process is abnormally aborted
     */
    @ThrottlePoint
    protected boolean accountForDirectory(File dir, boolean empty, Node parent) throws ProcessAbortedException {
        ThrottleBackupAspect.aspectOf().throttle();
        checkAborted();

        fireAccountingForDir(dir, empty);
        
        SelectionStatus selectionStatus = selection.getSelectionStatus(dir);
        
        // Returns true only after the directory has been reported as included. The caller uses the
        // result to decide whether to descend.
        if (selectionStatus.isSelected()){
            Component includingComponent = selectionStatus.getIncludingComponent();

            fireIncludedDir(dir, empty, includingComponent.getModified(dir), parent);
            return true;
        }
        return false;
    }

    /**
     * Called to determine if a file system root can be scanned or not.
     * 
     * @param root root to be scanned
     * @param allowNetworkBackups true if network rootsToScan should be scanned
     * @return true if the file root can be scanned
     */
    protected boolean rootScanAllowed(File root, boolean allowNetworkBackups){
        // A null root is rejected here before SelectionUtil is called.
        if (root == null){
            return false;
        }
        return SelectionUtil.rootAllowed(root, allowNetworkBackups);
    }
    
    /**
     * Returns the application root directory for the current operating system.
     *
     * @return the application root directory
     */
    protected File getApplicationRootDir() {
    	return ServiceLocator.getAgentContinuityConfiguration().getRootDirectory();
    }

	/**
     * Template method to perform the actual scan.
     * 
     * @throws Exception if the scan fails
     */
    protected abstract void doScanRoot(File root) throws Exception;
}

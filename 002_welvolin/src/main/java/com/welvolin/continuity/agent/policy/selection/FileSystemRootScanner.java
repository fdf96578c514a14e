/*
 * Scans the part of the file system under one root that a selection can reach. executeProcess
 * first chooses start points: the whole root when an applicable volume holds an included
 * expression-type child, otherwise the paths of included literals and shortcuts found anywhere in
 * the tree. Each start point not nested under another is then walked by a FileSystemScanner that
 * calls back into this scanner.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class FileSystemRootScanner extends RootScanner {

    private static final Logger log = Logger.getLogger(FileSystemRootScanner.class);

    private final Collection<File> filesToScan = new HashSet<File>();

    public FileSystemRootScanner(final ProcessContext processContext, final File root, final Selection selection,
            final SelectionScanner selectionScanner, final File applicationRootDir) {
        super(processContext, root, selection, selectionScanner, applicationRootDir);
    }

    @Override
    protected void executeProcess() throws Exception {
        log.debug("Executing File System root scanner..");
        boolean scanFromRoot = false;
        for (final Component child : selection) {
            if (!(child instanceof Volume)) { continue; }
            Volume volume = (Volume)child;
            // A volume applies when it stands for any volume or when its specified volume equals
            // this root. The first applicable volume with an included expression child ends the
            // search.
            if (volume.isAnyVolume() || volume.getSpecifiedVolume().equals(root)) {
                if (SelectionUtil.containsIncludedChildOfExpressionType(volume)) {
                    scanFromRoot = true;
                    break;
                }
            }
        }
        if (scanFromRoot) {
            addFileToScan(root);
        } else {
            addLiteralComponentFiles(selection);
        }
        // addFileToScan only rejects a path whose parent is already stored, so a parent added
        // after its child leaves both in the set. This check then skips the child: literals for
        // /data/a and then /data keep both entries, but only /data is walked, given that
        // fileParentOf reports /data as the parent.
        for (final File file : filesToScan) {
            if (!parentInFilesToScan(file)) {
                if (log.isDebugEnabled()) {
                    log.debug(new StringBuilder().append("Scanning from: ").append(file).toString());
                }
                scanFile(file, null);
            }
        }
    }

    @Override
    protected void scanFile(final File file, final Node node) throws ProcessAbortedException {
        // This scanner is passed as the FileSystemScan callback, so scanAllowed, file and
        // directory come from the inherited implementation. The node argument is not used.
        new FileSystemScanner(file, this).scan();
    }

    private void addLiteralComponentFiles(final Component parent) {
        if (parent.isLeaf()) {
            return;
        }
        // Recursion covers every child, included or not, so an included literal nested under an
        // excluded container is still a start point.
        for (final Component child : parent) {
            if (child instanceof DirectoryLiteral && child.isInclude()) {
                final DirectoryLiteral dirLiteral = (DirectoryLiteral)child;
                final File dir = dirLiteral.getDir();
                if (FileUtil.isChildOfFile(dir, root)) {
                    addFileToScan(dir);
                }
            } else if (child instanceof FileLiteral && child.isInclude()) {
                final FileLiteral fileLiteral = (FileLiteral)child;
                final File file = fileLiteral.getFile();
                if (FileUtil.isChildOfFile(file, root)) {
                    addFileToScan(file);
                }
            } else if (child instanceof Shortcut && child.isInclude()) {
                Shortcut shortcut = (Shortcut) child;
                for (final File shortcutFile : shortcut.getFiles()) {
                    // A leaf or filtering shortcut adds each of its files that lies under the
                    // root. Otherwise a file is added only when the shortcut holds an included
                    // expression child, and that branch skips the root test.
                    if (isInclusive(shortcut)) {
                        if (FileUtil.isChildOfFile(shortcutFile, root)) {
                            addFileToScan(shortcutFile);
                        }
                    } else if (SelectionUtil.containsIncludedChildOfExpressionType(shortcut)){
                        addFileToScan(shortcutFile);
                    }
                }
            }
            addLiteralComponentFiles(child);
        }
    }

    private boolean isInclusive(final Shortcut shortcut) {
        if (shortcut.isLeaf()) {
            return true;
        }
        return shortcut.includingTypeComponent();
    }

    private void addFileToScan(final File file) {
        if (!parentInFilesToScan(file)) {
            filesToScan.add(file);
        }
    }

    private boolean parentInFilesToScan(final File file) {
        for (final File scanningFile : filesToScan) {
            if (SelectionUtil.fileParentOf(scanningFile, file)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Walks a tree depth first from one start path, calling the FileSystemScan callbacks for every
 * file and directory the callback allows. Abort is checked before each path, and a refused path
 * prunes its whole subtree.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.io.File;

public class FileSystemScanner {

    private File startDir;
    private FileSystemScan scan;

    public FileSystemScanner(final File startDir, final FileSystemScan scan) {
        this.startDir = startDir;
        this.scan = scan;
    }

    public void scan() throws ProcessAbortedException {
        scan(startDir);
    }

    private void scan(final File file) throws ProcessAbortedException {
        scan.checkAborted();

        if (!scan.scanAllowed(file)) { return; }
        if (file.isFile()) {
            scan.file(file);
        } else if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and such a directory gets no callback at
            // all. Otherwise the directory callback comes before the children, flagged empty when
            // there are none.
            final File[] files = file.listFiles();
            if (files != null) {
                scan.directory(file, files.length  == 0);
                for (final File child : files) {
                    scan(child);
                }
            }
        }
    }

    public interface FileSystemScan {

        public boolean scanAllowed(final File file);
        public void checkAborted() throws ProcessAbortedException;
        public void file(final File file) throws ProcessAbortedException;
        public void directory(final File dir, final boolean empty) throws ProcessAbortedException;
    }
}

package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.process.ProcessContext;

import java.io.File;

/**
 * <p>Backup scanner for {@link Selection} object for
 * Unix and Mac operating systems.</p>
 * 
 * <p>The scanner goes through each of the file system root volumes and determines
 * for each file if it should be included in the back up or not.</p>
 * 
 * <p>This class scans a full directory tree using generic methods.</p>
 *
 */
public class UnixSelectionScanner extends SelectionScanner {
    
    /**
     * Scanner constructor.
     * This method will populate the root scan targets from the
     * specified Selection based on the constructor.
     * 
     * @param processContext
     * @param selection selection to be scanned. May not be null.
     */
    public UnixSelectionScanner(ProcessContext processContext, Selection selection) {
        super(processContext, selection);
    }
    
	/**
     * Template method to perform the actual scan.
     * 
     * @throws Exception if the scan fails
     */
    @Override
    protected void doScanRoot(File root) throws Exception {
    	// The whole root is walked by the generic file system scan. scanRoot has already checked
    	// the abort flag and whether the root is allowed, which on Unix leaves only "/".
    	scanFileSystem(root);
    }
}

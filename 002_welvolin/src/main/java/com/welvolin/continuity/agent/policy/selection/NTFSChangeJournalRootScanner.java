/*
 * Scans one NTFS volume for changes since the last backup and feeds changed files and directories
 * to the shared SelectionScanner. executeProcess first accounts for files named directly by leaf
 * shortcuts under root, then loads every MFT record and the journal records from the persisted
 * next USN into a JournalLoader. It walks the resulting tree with FileScan and passes only changed
 * nodes to scanFile. scanFile checks for abort and then scanAllowed, which rejects the shortcut
 * files already handled. Directories that are selected and non-empty are rescanned through
 * FileSystemScanner, with this scanner passed as its callback.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.filescan.FileScan;
import com.welvolin.continuity.agent.filescan.FileScanListener;
import com.welvolin.continuity.agent.filescan.JournalLoader;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.ntfschangejournal.NTFSChangeJournalSupport;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.service.RemoteIterator;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalException;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalService;
import com.welvolin.continuity.agent.service.ntfschangejournal.VolumeChangeJournal;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.util.ntfschangejournal.ChangeJournalException;
import com.welvolin.util.ntfschangejournal.path.RecordBatch;
import com.welvolin.util.ntfschangejournal.win32.FileAttributes;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NTFSChangeJournalRootScanner extends RootScanner {
	private static final Logger log = Logger.getLogger(NTFSChangeJournalRootScanner.class);
    /**
     * Supplies the drive letter and the journal state saved by the previous run; the constructor
     * rejects null.
     */
    private final NTFSChangeJournalSupport changeJournalSupport;
    private NTFSChangeJournalService ntfsChangeJournalService;
    /**
     * Leaf shortcut files already accounted for in this run; scanAllowed consults it so the
     * journal walk does not account for them again.
     */
    private final List<File> leafShortcutFiles;

    public NTFSChangeJournalRootScanner(ProcessContext context,
                                        File root,
                                        Selection selection,
                                        SelectionScanner selectionScanner,
                                        NTFSChangeJournalSupport changeJournalSupport,
                                        File applicationRootDir) {
        super(context, root, selection, selectionScanner, applicationRootDir);
        
        if (changeJournalSupport == null) {
            throw new IllegalArgumentException("changeJournalSupport may not be null");
        }

        this.changeJournalSupport = changeJournalSupport;
        ntfsChangeJournalService = ServiceLocator.getNTFSChangeJournalService();
		leafShortcutFiles = new ArrayList<File>();
    }

    @Override
    protected void executeProcess() throws Exception {
        try {
        	log.debug("Executing NTFS Change Journal root scanner..");
            
            checkAborted();
			// Each file listed by a leaf shortcut that lies under root is accounted for here,
			// whether or not the journal reports it as changed.
			for (Component component : selection) {
				if (component instanceof Shortcut) {
					Shortcut shortcut = (Shortcut) component;
					if (shortcut.isLeaf()) {
						for (File f : shortcut.getFiles()) {
							if (f.isFile() && SelectionUtil.fileParentOf(root, f)) {
								scanFile(f, null);
								// Recorded only after scanFile, so this first call still passes
								// scanAllowed and any later call for the same file is rejected.
								leafShortcutFiles.add(f);
							}
						}
					}
				}
			}
			checkAborted();

            String driveLetter = changeJournalSupport.getDriveLetter();
            VolumeChangeJournal persistedChangeJournal = changeJournalSupport.getPersistedVolumeChangeJournal();
            
            if(log.isDebugEnabled()) {
            	log.debug("Reading journal records with persisted journal details: " + persistedChangeJournal);
            }
            
            // The tree is rooted at the volume's root FRN, which the service reports for the drive
            // letter.
            com.welvolin.continuity.agent.filescan.Volume volume = new com.welvolin.continuity.agent.filescan.Volume(ntfsChangeJournalService.getRootFrn(driveLetter), driveLetter);

            JournalLoader journalLoader = new JournalLoader(volume);
            
            //Load the MFT records and the journal records since the persisted next USN
            load(driveLetter, journalLoader, persistedChangeJournal.getNextUSN());

            // Only nodes flagged as changed after loading reach scanFile; the node is passed on so
            // accounting can use the journal data.
            FileScan fileScan = new FileScan(volume, new FileScanListener() {
                public void process(Node node) throws ProcessAbortedException {
                    if(node.isChanged()) {
                        File file = new File(node.getPath());
                        scanFile(file, node);
                    }
                }
            });

            fileScan.execute();
            
            if(log.isDebugEnabled()) {
            	log.debug("Completed reading records");
            }
            
        } catch (ProcessAbortedException e) {
            // Abort is rethrown as is so callers can tell cancellation apart; every other failure
            // is wrapped in NTFSChangeJournalException.
            throw e;
        } catch (Exception e) {
            throw new NTFSChangeJournalException("Failed to scan NTFS change journal", e);
        }
    }
    
    @Override
    public boolean scanAllowed(File file) {
    	// The lookup uses File.equals, so it matches only a path in the same form that was added
    	// from the shortcut.
    	if (leafShortcutFiles.contains(file)) {
    		return false;
    	}
    	return super.scanAllowed(file);
    }

    protected void scanFile(File file, Node node) throws ProcessAbortedException {
    	checkAborted();

    	if(scanAllowed(file)) {
    		changedFile(file, node);
    	}
    }

    private void changedFile(File file, Node node) throws ProcessAbortedException {
        // Files are accounted for directly. A directory whose listing returns null is skipped
        // entirely, and an existing path that is neither a file nor a directory is ignored.
        if (file.isFile()) {
            selectionScanner.accountForFile(file, node);
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files != null) {
                boolean empty = files.length == 0;
                boolean wasSelected = selectionScanner.accountForDirectory(file, empty, node);

                // Recursion happens only when the directory itself was selected and has entries;
                // an empty directory is recorded through the empty flag alone.
                if (wasSelected && !empty) {
                    (new FileSystemScanner(file, this)).scan();
                }
            }
        }
    }

    /**
     * The two passes run in order: all MFT records across the full 0 to Long.MAX_VALUE range
     * first, all marked as directories with zero USN and reason, then the journal records from the
     * lsn argument, which override them with real attributes, USNs and reasons.
     */
    private void load(String volumeDriveLetter, JournalLoader journalLoader, long lsn) throws NTFSChangeJournalException, ChangeJournalException, ProcessAbortedException, RemoteException {
        RemoteIterator<RecordBatch> recordBatchIterator = ntfsChangeJournalService.getMFTRecords(volumeDriveLetter, 0, Long.MAX_VALUE, true);
        
    	while(recordBatchIterator.hasNext()) {
    		checkAborted();
    		
    		RecordBatch recordBatch = recordBatchIterator.next();
    		for(int i = 0; i < recordBatch.length(); i++) {
    			checkAborted();
    			//MFT records are loaded as directories with no USN or reason
    			journalLoader.load(recordBatch.frns[i], recordBatch.parentFrns[i], recordBatch.names[i], true, 0, 0);
    		}
    	}
    	
        // The directory flag for journal records comes from the record's file attributes rather
        // than being fixed.
        recordBatchIterator = ntfsChangeJournalService.getJournalRecords(volumeDriveLetter, lsn);
        
        while (recordBatchIterator.hasNext()) {
    		checkAborted();
    		
    		RecordBatch recordBatch = recordBatchIterator.next();
    		for(int i = 0; i < recordBatch.length(); i++) {
    			checkAborted();
    			journalLoader.load(recordBatch.frns[i], recordBatch.parentFrns[i], recordBatch.names[i], FileAttributes.isDirectory(recordBatch.attributes[i]), recordBatch.usns[i], recordBatch.reasons[i]);
    		}
    	}
    }
}

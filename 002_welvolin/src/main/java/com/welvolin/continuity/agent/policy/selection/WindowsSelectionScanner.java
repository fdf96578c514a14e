/*
 * Chooses, for each volume root, between a plain file system walk and a scan driven by the NTFS
 * change journal, and falls back to the file system walk when the journal path throws
 * NTFSChangeJournalException. The journal is used only when the support object reports a journal
 * scan type, the context does not demand a full scan and the SELECTION_CHANGED property is false.
 * Saving the journal store and clearing SELECTION_CHANGED are both gated by
 * shouldSaveChangeJournalStore, which is true for any context that is not a BackupProcessContext.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.ntfschangejournal.NTFSChangeJournalSupport;
import com.welvolin.continuity.agent.ntfschangejournal.VolumeChangeJournalDao;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalException;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalService;

import java.io.File;

import org.apache.log4j.Logger;

public class WindowsSelectionScanner extends SelectionScanner {

    private static final Logger log = Logger.getLogger(WindowsSelectionScanner.class);

    public WindowsSelectionScanner(ProcessContext processContext, Selection selection) {
        super(processContext, selection);
    }

    @Override
    protected void executeProcess() throws Exception {
        // Runs before the reset so that the base process still sees SELECTION_CHANGED as set;
        // clearing it first could let a changed selection be scanned from the journal.
        super.executeProcess();

        if (shouldSaveChangeJournalStore()) {
            resetSelectionChangedState();
        }
    }

    @Override
    protected void doScanRoot(File root) throws Exception {
        try {
            VolumeChangeJournalDao volumeChangeJournalDao = ServiceLocator.getVolumeChangeJournalDao();
            NTFSChangeJournalService ntfsChangeJournalService = ServiceLocator.getNTFSChangeJournalService();
            NTFSChangeJournalSupport support = new NTFSChangeJournalSupport(root, volumeChangeJournalDao, ntfsChangeJournalService);

            // Any scan type other than the two handled ones only logs a warning, so that root is
            // not scanned, though the store may still be saved below.
            switch (support.getScanType()) {
                case FILE_SYSTEM_SCAN:
                    scanFileSystem(root);
                    break;
                case NTFS_CHANGE_JOURNAL_SCAN:
                    scanJournal(support);
                    break;
                default:
                    log.warn(new StringBuilder("No handling for scan type: ").append(support.getScanType()).toString());
                    break;
            }

            // The store is saved after either branch, including the file system walk, and only
            // when the context allows it.
            if (shouldSaveChangeJournalStore()) {
                support.saveChangeJournalStore();
            }
        } catch (NTFSChangeJournalException e) {
            log.warn(new StringBuilder("Failed to check support for NTFS Change Journal for volume '").append(root)
                    .append("', reverting to file system scan").toString(), e);
            scanFileSystem(root);
        }
    }

    private void scanJournal(NTFSChangeJournalSupport support) throws Exception {
        try {
            // Checked in order: a full-scan request wins over a changed selection, and the journal
            // root scanner runs only when neither holds.
            if (requiresFullScan()) {
                log.info("Calling process requires a full scan, scanning file system");
                scanFileSystem(support.getVolume());
            } else if (Property.SELECTION_CHANGED.getBooleanValue()) {
                log.info("Selection has changed, scanning file system");
                scanFileSystem(support.getVolume());
            } else {
                log.info("Scanning NTFS Change Journal");

                // The progress model may be null, in which case the scan runs without a progress
                // update.
                if (progressModel != null) {
                    progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_SCANNING_NTFS_CHANGE_JOURNAL);
                }

                RootScanner scanner = new NTFSChangeJournalRootScanner(getProcessContext(), support.getVolume(), selection, this, support, getApplicationRootDir());
                scanner.scan();
            }
        } catch (NTFSChangeJournalException e) {
            log.warn("Failed to scan using NTFS Change Journal, reverting to file system scan", e);
            scanFileSystem(support.getVolume());
        }
    }

    /**
     * Only a BackupProcessContext can demand a full scan; every other context returns false, which
     * leaves the journal usable.
     */
    protected boolean requiresFullScan() {
        ProcessContext context = getProcessContext();

        if (context instanceof BackupProcessContext) {
            return ((BackupProcessContext) context).isRequiresFullScan();
        } else {
            return false;
        }
    }

    /**
     * Defaults to true outside backups, so non-backup contexts both save the journal store and
     * clear the selection-changed flag.
     */
    protected boolean shouldSaveChangeJournalStore() {
        if (getProcessContext() instanceof BackupProcessContext) {
            BackupProcessContext context = (BackupProcessContext) getProcessContext();
            return context.isSaveJournalStore();
        } else {
            return true;
        }
    }

    /**
     * Writes the global property only when it is currently true, so a false value is neither
     * rewritten nor logged.
     */
    protected void resetSelectionChangedState() {
        if (Property.SELECTION_CHANGED.getBooleanValue()) {
            Property.SELECTION_CHANGED.setBooleanValue(false);
            log.debug("Selection changed state reset to false");
        }
    }
}

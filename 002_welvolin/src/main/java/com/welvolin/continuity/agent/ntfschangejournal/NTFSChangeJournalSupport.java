/*
 * Decides, once per volume, whether the next backup can read the NTFS change journal or must scan
 * the whole file system. The constructor resolves the volume root and drive letter, asks the
 * change-journal service whether a journal is supported and exists, loads the current journal, and
 * compares it with the copy last stored through the DAO. Only when every check passes does the
 * scan type become NTFS_CHANGE_JOURNAL_SCAN. After the backup, saveChangeJournalStore writes the
 * journal read at construction back through the DAO, giving the next run its baseline.
 */
package com.welvolin.continuity.agent.ntfschangejournal;

import com.welvolin.continuity.agent.policy.selection.SelectionUtil;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalException;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalService;
import com.welvolin.continuity.agent.service.ntfschangejournal.VolumeChangeJournal;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class NTFSChangeJournalSupport {

    public static enum ScanType {
        FILE_SYSTEM_SCAN, // Recursive file system scan
        NTFS_CHANGE_JOURNAL_SCAN // NTFS change journal
    }

    private static final Logger log = Logger.getLogger(NTFSChangeJournalSupport.class);

    private final File volume;
    
    private final String driveLetter;

    private final boolean journalSupported;

    private final boolean journalExists;

    /**
     * Stays FILE_SYSTEM_SCAN unless the constructor finds an existing journal that matches the
     * stored one; nothing else changes it.
     */
    private ScanType scanType = ScanType.FILE_SYSTEM_SCAN;

    /**
     * Journal fetched from the service in the constructor; it is what saveChangeJournalStore
     * persists.
     */
    private VolumeChangeJournal volumeChangeJournal;

    /**
     * Lazily loaded stored copy, cached once the DAO returns a non-null value.
     */
    private VolumeChangeJournal persistedVolumeChangeJournal;

    private VolumeChangeJournalDao volumeChangeJournalDao;

    public NTFSChangeJournalSupport(File volume, 
                                    VolumeChangeJournalDao volumeChangeJournalDao, 
                                    NTFSChangeJournalService ntfsChangeJournalService) throws NTFSChangeJournalException {

        Assert.notNull(volume);
        Assert.notNull(volumeChangeJournalDao);
        Assert.notNull(ntfsChangeJournalService);

        this.volumeChangeJournalDao = volumeChangeJournalDao;

        log.info("Checking NTFS Change Journal supported");

        this.volume = SelectionUtil.rootFor(volume);

        // Strips backslashes and upper-cases the root path, so a root such as c:\ becomes the key
        // C:, which both the service and the DAO use.
        this.driveLetter = this.volume.getPath().replace("\\", "").toUpperCase();

        // Any runtime failure from the service or the DAO below is rethrown as
        // NTFSChangeJournalException, so callers handle a single checked type.
        try {
            this.journalSupported = ntfsChangeJournalService.changeJournalSupported(driveLetter);
            log.info("Change journal supported '" + this.journalSupported + "' for volume '" + this.volume + "'");

            if (this.journalSupported) {

                this.journalExists = ntfsChangeJournalService.changeJournalExists(driveLetter);
                log.info("Change journal exists '" + this.journalExists + "' for volume '" + this.volume + "'");

                if (this.journalExists) {
                    this.volumeChangeJournal = ntfsChangeJournalService.getChangeJournal(driveLetter);
                    log.info("Volume change journal loaded: " + this.volumeChangeJournal);

                    if (this.journalInReliableState(this.volumeChangeJournal)) {
                        log.info("Change journal in a reliable state");
                        this.scanType = ScanType.NTFS_CHANGE_JOURNAL_SCAN;
                    } else {
                        log.info("Change journal NOT in a reliable state");
                    }

                } else {
                    // With no existing journal there is nothing to compare against, so the scan
                    // type stays FILE_SYSTEM_SCAN, but the journal is still fetched so
                    // saveChangeJournalStore can store it as the baseline.
                    this.volumeChangeJournal = ntfsChangeJournalService.getChangeJournal(driveLetter);
                    log.info("Volume change journal created: " + this.volumeChangeJournal);
                }
            } else {
                // The final field must be assigned on this path too; no journal is fetched here,
                // so saving is later skipped.
                this.journalExists = false;
            }

        } catch (RuntimeException e) {
           throw new NTFSChangeJournalException("Unable to instantiate NTFSChangeJournalSupport", e);
        }
    }

    /**
     * Returns true only if a stored journal exists, its ID matches, its next USN is not below the
     * current min USN, and its first and min USNs equal the current ones. The checks run in that
     * order, and the first failure logs at debug level and returns false.
     */
    private boolean journalInReliableState(VolumeChangeJournal volumeChangeJournal) {

        if (volumeChangeJournal == null)
            return false;

        VolumeChangeJournal persistedVolumeChangeJournal = this.getPersistedVolumeChangeJournal();

        // No stored copy, as on the first run for a drive, leaves no baseline to compare against,
        // so a full scan is required.
        if (persistedVolumeChangeJournal == null) {
            return false;
        }

        if (persistedVolumeChangeJournal.getJournalID() != volumeChangeJournal.getJournalID()) {
            log.debug(String.format("The tracked NTFS Change Journal ID has changed from '%s' to '%s', and changes have possibly not been recorded.\n" +
                                    "We will need to perform a full filesystem scan on the next backup run to pickup " +
                                    "all file changes.\n" +
                                    "Before: {%s}\n" +
                                    "After: {%s}\n",
                                  persistedVolumeChangeJournal.getJournalID(),
                                  volumeChangeJournal.getJournalID(),
                                  persistedVolumeChangeJournal,
                                  volumeChangeJournal
                               ));
            return false;
        }

        // A stored next USN below the current min USN means the records between them are gone; for
        // example, stored next 500 and current min 800 leaves USNs 500 to 799 unseen.
        if (persistedVolumeChangeJournal.getNextUSN() < volumeChangeJournal.getMinUSN()) {
            log.debug(String.format("The tracked NTFS Change Journal's USN sequence is out of range and changes have possibly not been recorded.\n" +
                                    "There is a gap between the tracked journal's next USN ('%s') and the latest journal's " +
                                    "minimum USN ('%s').\n" +
                                    "We will need to perform a full filesystem scan on the next backup run to pickup all file changes.\n" +
                                    "Before: {%s}\n" +
                                    "After: {%s}\n",
                                  persistedVolumeChangeJournal.getNextUSN(),
                                  volumeChangeJournal.getMinUSN(),
                                  persistedVolumeChangeJournal,
                                  volumeChangeJournal
                               ));
            return false;
        }

        if (persistedVolumeChangeJournal.getFirstUSN() != volumeChangeJournal.getFirstUSN()) {
            log.debug(String.format("The tracked NTFS Change Journal's USN sequence is out of range and changes have possibly not been recorded.\n" +
                                    "The tracked journal's first USN ('%s') and the latest journal's " +
                                    "first USN ('%s') should be the same.\n" +
                                    "We will need to perform a full filesystem scan on the next backup run to pickup all file changes.\n" +
                                    "Before: {%s}\n" +
                                    "After: {%s}\n",
                                  persistedVolumeChangeJournal.getFirstUSN(),
                                  volumeChangeJournal.getFirstUSN(),
                                  persistedVolumeChangeJournal,
                                  volumeChangeJournal
                               ));
            return false;
        }

        if (persistedVolumeChangeJournal.getMinUSN() != volumeChangeJournal.getMinUSN()) {
            log.debug(String.format("The tracked NTFS Change Journal's USN sequence is out of range and changes have possibly not been recorded.\n" +
                                    "The tracked journal's min USN ('%s') and the latest journal's " +
                                    "min USN ('%s') should be the same.\n" +
                                    "We will need to perform a full filesystem scan on the next backup run to pickup all file changes.\n" +
                                    "Before: {%s}\n" +
                                    "After: {%s}\n",
                                  persistedVolumeChangeJournal.getMinUSN(),
                                  volumeChangeJournal.getMinUSN(),
                                  persistedVolumeChangeJournal,
                                  volumeChangeJournal
                               ));
            return false;
        }

        return true; // We're good...
    }

    /**
     * A null DAO result is not cached, so each call queries the DAO again until a row exists.
     */
    public VolumeChangeJournal getPersistedVolumeChangeJournal() {
        if (this.persistedVolumeChangeJournal == null)
            this.persistedVolumeChangeJournal = this.volumeChangeJournalDao.getVolumeChangeJournal(driveLetter);

        return this.persistedVolumeChangeJournal;
    }

    public File getVolume() {
        return volume;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public String getDriveLetter() {
        return driveLetter;
    }
    
    /**
     * Skipped when the volume lacks journal support or no journal was fetched; otherwise the
     * journal captured at construction is stored through the DAO.
     */
    public void saveChangeJournalStore() {

        if (this.journalSupported  &&
            this.volumeChangeJournal != null) {

            this.volumeChangeJournalDao.saveVolumeChangeJournal(this.volumeChangeJournal);

        } else {
            log.debug("Saving change journal was discarded");
        }
    }
}

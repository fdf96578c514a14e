package com.welvolin.continuity.agent.service.blockfilter;

import com.welvolin.util.ntfschangejournal.ChangeJournalException;
import com.welvolin.util.ntfschangejournal.NTFSChangeJournal;
import com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl;
import com.welvolin.util.ntfschangejournal.VolumeChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.fs.FsChangeJournal;
import com.sun.jna.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Used to store a directory of valid NTFS volumes that support the change
 * journal
 *
 */
public class VolumeIndex {

    private static final Logger log = Logger.getLogger(VolumeIndex.class);
    /**
     * TreeMap keeps drives in ascending order, so getValidDrives and getNextUsns line up position
     * by position.
     */
    private Map<String, VolumeChangeJournal> index = new TreeMap<String, VolumeChangeJournal>();
    private NTFSChangeJournal ntfsChangeJournal;
    private boolean loaded = false;

    public VolumeIndex(NTFSChangeJournal ntfsChangeJournal) {
        Assert.notNull(ntfsChangeJournal, "NTFS Change Journal may not be null");
        this.ntfsChangeJournal = ntfsChangeJournal;
    }

    /**
     * Only call once
     */
    public synchronized void load() {
        // A second call throws; drives are only ever added here.
        if (loaded) {
            throw new IllegalStateException("May not load an already loaded index");
        }
        // index all valid drives
        File[] roots = getRoots();
        // A root that is not eligible, or whose journal lookup fails, is left out of the index.
        for (File volume : roots) {
            String drive = getDrive(volume);
            indexVolume(drive);
        }
        // indexed, now indexed drives are known
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Has some valid drives
     */
    public boolean hasValidDrives() {
        return !index.keySet().isEmpty();
    }

    public String[] getValidDrives() {
        Set<String> driveLetters = index.keySet();
        return driveLetters.toArray(new String[driveLetters.size()]);
    }

    /**
     * Gets the next usn on each volume in ascending order of driver letter
     * returning after a volume refresh
     *
     * @throws ChangeJournalException
     */
    public long[] getNextUsns() throws ChangeJournalException {
        // refresh the indexed journals first
        reload();
        // grab next usns
        Collection<VolumeChangeJournal> changeJournals = index.values();
        // Filled in the TreeMap's key order, matching getValidDrives.
        long[] nextUsns = new long[changeJournals.size()];
        int i = 0;
        for (VolumeChangeJournal changeJournal : changeJournals) {
            nextUsns[i++] = changeJournal.getNextUSN();
        }
        return nextUsns;
    }

    /**
     * Get all available file roots - overridable
     */
    protected File[] getRoots() {
        if (Platform.isWindows()) {
            return File.listRoots();
        }
        // elsewhere the drives are those that the change journal over the local file system maps to folders
        List<File> roots = new ArrayList<File>();
        for (String name : new TreeSet<String>(System.getProperties().stringPropertyNames())) {
            if (name.startsWith(FsChangeJournal.DRIVE_PROPERTY)) {
                roots.add(new File(name.substring(FsChangeJournal.DRIVE_PROPERTY.length()) + ":\\"));
            }
        }
        return roots.toArray(new File[roots.size()]);
    }

    /**
     * Re-examine all indexed volumes, refreshing the change journal of those
     * whose journal ID is unchanged
     *
     * @throws ChangeJournalException
     */
    private void reload() throws ChangeJournalException {
        Set<String> drives = index.keySet();
        // loop across all
        for (String drive : drives) {
            // Only values are replaced, never keys, so iterating the key set while putting does
            // not fail. A drive that has become ineligible, or has a new journal ID, keeps its
            // earlier journal.
            reindexVolume(drive, index.get(drive));
        }
    }

    /**
     * Index a volume into the valid list if eligble
     *
     * @param driveLetter
     */
    private void indexVolume(String driveLetter) {
        try {
            if (isEligable(driveLetter)) {
                VolumeChangeJournal changeJournal = ntfsChangeJournal.getChangeJournal(driveLetter);
                index.put(driveLetter, changeJournal);
            }
        } catch (ChangeJournalException e) {
            log.error("Failed to index volume '" + driveLetter + "'", e);
        }
    }

    /**
     * Re-index a volume, replacing its change journal if the journal ID is
     * unchanged
     *
     * @param driveLetter
     * @param currentVolumeChangeJournal
     */
    private void reindexVolume(String driveLetter, VolumeChangeJournal currentVolumeChangeJournal) {
        Assert.notNull(currentVolumeChangeJournal, "A current volume change journal is required");
        try {
            if (isEligable(driveLetter)) {
                // eligible so re-index - though different volume 
                // with same drive letter would be picked up as ID
                // would be different
                VolumeChangeJournal changeJournal = ntfsChangeJournal.getChangeJournal(driveLetter);
                // same ID?
                if (currentVolumeChangeJournal.getJournalID() == changeJournal.getJournalID()) {
                    // Only the same journal is refreshed; a different ID leaves the old entry in
                    // place.
                    index.put(driveLetter, changeJournal);
                }
            }
        } catch (ChangeJournalException e) {
            log.error("Failed to index volume '" + driveLetter + "'", e);
        }
    }

    private boolean isEligable(String driveLetter) throws ChangeJournalException {
        // Existence is only checked when the journal is supported.
        return ntfsChangeJournal.isChangeJournalSupported(driveLetter)
                && ntfsChangeJournal.changeJournalExists(driveLetter);
    }

    private String getDrive(File volume) {
        // Keeps the first two characters of the root, e.g. "C:\" gives "C:".
        return volume.getPath().substring(0, 2);
    }

    /**
     * Loads the index, then prints drives and next USNs three times, three seconds apart.
     */
    public static void main(String[] args) throws Exception {
        VolumeIndex index = new VolumeIndex(new NTFSChangeJournalImpl());
        index.load();
        System.out.println(index.index);
        for (int i = 0; i < 3; i++) {
            System.out.println("Drive letters: " + Arrays.toString(index.getValidDrives()));
            System.out.println("Next Usns: " + Arrays.toString(index.getNextUsns()));
            // sleep and reload
            Thread.sleep(3000L);
            index.reload();
        }
    }
}

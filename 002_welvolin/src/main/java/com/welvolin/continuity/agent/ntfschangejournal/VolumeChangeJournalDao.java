package com.welvolin.continuity.agent.ntfschangejournal;

import com.welvolin.continuity.agent.service.ntfschangejournal.VolumeChangeJournal;

/**
 * Stores one journal snapshot per drive letter; the drive letter is the key for both get and save.
 */
public interface VolumeChangeJournalDao {

    /**
     * Retrieves a VolumeChangeJournal instance from the underlying storage mechanism.
     *
     * @param driveLetter the drive letter of the volume to be retrieved.
     * @return the VolumeChangeJournal matching the specified drive letter.
     */
    VolumeChangeJournal getVolumeChangeJournal(String driveLetter);

    /**
     * Stores the specified VolumeChangeJournal instance into the underlying storage mechanism.
     *
     * @param volumeChangeJournal The VolumeChangeJournal instance to be stored.
     */
    void saveVolumeChangeJournal(VolumeChangeJournal volumeChangeJournal);
}

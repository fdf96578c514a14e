/*
 * Converts the util library's VolumeChangeJournal into this package's VolumeChangeJournal by
 * copying the drive letter, journal ID and first, min, max and next USN, and rejects null with
 * IllegalArgumentException.
 */
package com.welvolin.continuity.agent.service.ntfschangejournal;

public class VolumeChangeJournalAdapter
{

	public static VolumeChangeJournal adapt(com.welvolin.util.ntfschangejournal.VolumeChangeJournal utilVolumeChangeJournal)
	{
		if (utilVolumeChangeJournal == null)
		{
			throw new IllegalArgumentException("volumeChangeJournal may not be null");
		}
		return new VolumeChangeJournal(utilVolumeChangeJournal.getDriveLetter(), utilVolumeChangeJournal.getJournalID(), 
				utilVolumeChangeJournal.getFirstUSN(), utilVolumeChangeJournal.getMinUSN(), 
				utilVolumeChangeJournal.getMaxUSN(), utilVolumeChangeJournal.getNextUSN());
	}
}

/*
 * Serializable value holding a drive letter plus the journal ID and four USN values of that
 * volume's change journal, as returned by NTFSChangeJournalService.getChangeJournal. It is filled
 * either by the full constructor or by setters after the no-arg constructor. All six fields take
 * part in equals, hashCode and toString.
 */
package com.welvolin.continuity.agent.service.ntfschangejournal;

import java.io.Serializable;

public class VolumeChangeJournal implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String driveLetter;
	private long journalID;
	private long nextUSN;
	private long maxUSN;
	private long minUSN;
	private long firstUSN;
	
	public VolumeChangeJournal()
	{
	}
	
	/**
	 * Rejects a null drive letter, but the no-arg constructor and setDriveLetter allow null, and
	 * equals and hashCode handle that case. The parameter order is firstUSN, minUSN, maxUSN,
	 * nextUSN, which differs from the order the fields are declared in.
	 */
	public VolumeChangeJournal(String driveLetter, long journalID, long firstUSN, long minUSN, long maxUSN, long nextUSN)
	{
		if (driveLetter == null)
			throw new IllegalArgumentException("driveLetter may not be null");

		this.driveLetter = driveLetter;
		this.journalID = journalID;
		this.firstUSN = firstUSN;
		this.minUSN = minUSN;
		this.maxUSN = maxUSN;
		this.nextUSN = nextUSN;
	}
		
	public String getDriveLetter()
	{
		return driveLetter;
	}
	public long getJournalID()
	{
		return journalID;
	}
	public long getMinUSN()
	{
		return minUSN;
	}
	public long getNextUSN()
	{
		return nextUSN;
	}
	public void setDriveLetter(String driveLetter)
	{
		this.driveLetter = driveLetter;
	}
	public void setJournalID(long journalID)
	{
		this.journalID = journalID;
	}
	public void setNextUSN(long nextUSN)
	{
		this.nextUSN = nextUSN;
	}
	public void setMinUSN(long minUSN)
	{
		this.minUSN = minUSN;
	}
	public long getFirstUSN()
	{
		return firstUSN;
	}
	public void setFirstUSN(long firstUSN)
	{
		this.firstUSN = firstUSN;
	}
	public long getMaxUSN()
	{
		return maxUSN;
	}
	public void setMaxUSN(long maxUSN)
	{
		this.maxUSN = maxUSN;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a base-class
		// instance.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final VolumeChangeJournal other = (VolumeChangeJournal) obj;
		// Two null drive letters match, while null against non-null does not. The comparison is
		// case-sensitive, so "C" and "c" differ.
		if ((this.driveLetter == null) ? (other.driveLetter != null) : !this.driveLetter.equals(other.driveLetter))
		{
			return false;
		}
		if (this.journalID != other.journalID)
		{
			return false;
		}
		if (this.nextUSN != other.nextUSN)
		{
			return false;
		}
		if (this.maxUSN != other.maxUSN)
		{
			return false;
		}
		if (this.firstUSN != other.firstUSN)
		{
			return false;
		}
		if (this.minUSN != other.minUSN)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 53 * hash + (this.driveLetter != null ? this.driveLetter.hashCode() : 0);
		// Each long is folded into an int by XORing its high and low halves. For example,
		// 0x100000002 becomes 0x100000003, which casts to 3. That result is then mixed in with the
		// multiplier 53.
		hash = 53 * hash + (int) (this.journalID ^ (this.journalID >>> 32));
		hash = 53 * hash + (int) (this.nextUSN ^ (this.nextUSN >>> 32));
		hash = 53 * hash + (int) (this.maxUSN ^ (this.maxUSN >>> 32));
		hash = 53 * hash + (int) (this.firstUSN ^ (this.firstUSN >>> 32));
		hash = 53 * hash + (int) (this.minUSN ^ (this.minUSN >>> 32));
		return hash;
	}
	
	@Override
	public String toString()
	{
		return (this.getClass().getSimpleName() +
				": driveLetter='" + driveLetter + "'" +
				", journalID='" + journalID + "'" +
				", nextUSN='" + nextUSN + "'" +
				", maxUSN='" + maxUSN + "'" +
				", minUSN='" + minUSN + "'" +
				", firstUSN='" + firstUSN + "'"
		);
	}
}

package com.welvolin.util.ntfschangejournal.path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory maps that are not synchronized; contents last only as long as the instance. Links are
 * kept both ways: linksTo maps a symlink to its target and linksFrom maps a target to its
 * symlinks. Every change must update both.
 */
public class VolatilePathDatabase implements PathDatabase
{
  /**
   * This one shared empty array is returned for every FRN with no links.
   */
  private static final long[] EMPTY_LINKS = new long[0];

  /**
   * The database cache
   */
  private final Map<Long, PathDatabase.FrnEntry> records = new HashMap<Long, PathDatabase.FrnEntry>();

  /**
   * recording a mapping between any symlinks and their targets
   */
  private final Map<Long, Long> linksTo = new HashMap<Long, Long>();

  /**
   * records the symlinks that reference another FRN.
   */
  private final Map<Long, List<Long>> linksFrom = new HashMap<Long, List<Long>>();

  /**
   * Constructor
   */
  public VolatilePathDatabase()
  {
  }

  /**
   * Recovers a single database record.
   * 
   * @param frn the record key
   * 
   * @return the record
   */
  @Override
  public PathDatabase.FrnEntry getRecord(long frn)
  {
    return records.get(frn);
  }

  /**
   * @return the current number of records in the database
   */
  @Override
  public int size()
  {
    return records.size();
  }
  /**
   * Delete all of the records from the database.
   */
  @Override
  public void clear()
  {
    records.clear();
    linksTo.clear();
    linksFrom.clear();
  }

  /**
   * Adds a new record, leaving any existing record for the FRN unchanged.
   * 
   * @return true if the record did not already exist and was added.
   */
  @Override
  public boolean addRecord(long frn, long parent, String name)
  {
    PathDatabase.FrnEntry old;

    // Putting and then restoring keeps the first entry: one map lookup when the FRN is new, two
    // when it exists.
    old = records.put(frn, new PathDatabase.FrnEntry(frn, parent, name));
    if (old == null)
    {
      // the entry didn't already exist
      return true;
    }
    else
    {
      // the entry already existed.
      records.put(frn, old);
      return false;
    }
  }

  @Override
  public boolean updateRecord(long frn, long parent, String name)
  {
    PathDatabase.FrnEntry old;

    // The entry is changed in place, so objects already returned by getRecord see the new parent
    // and name.
    old = records.get(frn);
    if (old == null)
    {
      // the entry didn't already exist
      return false;
    }
    else
    {
      // the entry already existed.
      old.parent = parent;
      old.name = name;
      
      // clear any symlink references
      this.clearSymlink(frn);
      
      return true;
    }
  }

  /**
   * Removes the record from the database.
   * 
   * @param frn the record
   * 
   * @return true if the record already existed and was removed.
   */
  @Override
  public boolean removeRecord(long frn)
  {
    PathDatabase.FrnEntry old;

    old = records.remove(frn);
    
    // clear any symlink references
    this.clearSymlink(frn);
    
    return old != null;
  }
  
  /**
   * Remove any symlink linkages (does not alter the symlink or references
   * records).
   * 
   * @param frn the symlink to unlink
   */
  private void clearSymlink(long frn)
  {
    Long to = this.linksTo.get(frn);
    if (to != null)
    {
      List<Long> fromSet = this.linksFrom.get(to);
      if (fromSet != null)
      {
        // Long.valueOf makes this remove(Object), not remove(int index).
        fromSet.remove(Long.valueOf(frn));
        if (fromSet.isEmpty())
        {
          // Empty lists are dropped, so linksFrom never holds an empty entry.
          this.linksFrom.remove(to);
        }
      }
      
      this.linksTo.remove(frn);
    }
  }

  @Override
  public boolean addLink(long symlinkFrn, long referencedFrn)
  {
    // check the symlink exists as a file
    PathDatabase.FrnEntry symEntry = getRecord(symlinkFrn);
    // Both ends must already be records, or no link is stored.
    if (symEntry == null)
    {
      // the symlink is not a regular record
      return false;
    }

    // check referenced FRN refers to a file
    PathDatabase.FrnEntry refEntry = getRecord(referencedFrn);
    if (refEntry == null)
    {
      // the referenced FRN is not a regular record
      return false;
    }

    // clear any old symlink references
    this.clearSymlink(symlinkFrn);

    // set up the relationship
    this.linksTo.put(symlinkFrn, referencedFrn);
    List<Long> from = this.linksFrom.get(referencedFrn);
    if (from == null)
    {
      from = new ArrayList<Long>();
      this.linksFrom.put(referencedFrn, from);
    }
    // Prevents duplicate entries when the same link is added twice.
    if (!from.contains(symlinkFrn))
    {
      from.add(symlinkFrn);
    }

    return true;
  }

  @Override
  public long[] linksFrom(long frn)
  {
    List<Long> from = this.linksFrom.get(frn);
    if (from == null)
    {
      return EMPTY_LINKS;
    }

    // A copy is returned, so callers cannot change the stored list.
    long[] fs = new long[from.size()];
    for (int i = 0; i < from.size(); i++)
    {
      fs[i] = from.get(i);
    }

    return fs;
  }

  /**
   * Determines if the supplied FRN is recorded as a symlink
   * 
   * @param frn FRN to test
   * 
   * @return true if the FRN is a symlink, false otherwise
   */
  @Override
  public boolean isSymlink(long frn)
  {
    return this.linksTo.containsKey(frn);
  }

  /**
   * Determines which path a symlink points to. If the FRN does not belong to
   * a symlink, or the FRN does not have a target then zero is returned.
   * 
   * @param frn the symlink from
   * 
   * @return the target if frn represents a symlink with a target, otherwise
   *         zero.
   */
  @Override
  public long linksTo(long frn)
  {
    Long to = this.linksTo.get(frn);
    // Zero means no target. Use isSymlink to tell that apart from a link to FRN zero.
    return to == null ? 0L : to;
  }
}

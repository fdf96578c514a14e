package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;

import java.io.Serializable;

/**
 * A structured batch of records.
 */
public class RecordBatch implements Serializable
{
  /**
   * The batch is serializable, so changing its fields breaks reading batches saved with this
   * version.
   */
  private static final long   serialVersionUID = 1L;

  // the current number of records in the batch
  private int                 length           = 0;

  // each record is spread over a number of arrays
  public final long[]         frns;
  public final long[]         parentFrns;
  public final long[]         usns;
  public final int[]          attributes;
  public final int[]          reasons;
  public final String[]       names;

  /**
   * Creates a new structured batch with the given max set size
   * 
   * @param max the maximum number of records the batch can hold.
   */
  public RecordBatch(int max)
  {
    // All six arrays share the length max, so index i across them forms one record. A max of zero
    // gives a batch that is full from the start and rejects every add.
    this.frns = new long[max];
    this.parentFrns = new long[max];
    this.usns = new long[max];
    this.attributes = new int[max];
    this.reasons = new int[max];
    this.names = new String[max];
  }

  /**
   * @return the current number of records in the batch.
   */
  public int length()
  {
    return this.length;
  }

  /**
   * Has the batch reached its maximum capacity
   * 
   * @return true for at capacity, otherwise false
   */
  public boolean isFull()
  {
    return this.length >= this.frns.length;
  }

  /**
   * Adds the supplied record to the batch.
   * 
   * @param frn
   * @param parentFrn
   * @param usn
   * @param attribute
   * @param reason
   * @param name
   * 
   * @return true if the record was added to the batch
   */
  public boolean add(long frn, long parentFrn, long usn, int attribute, int reason, String name)
  {
    // A full batch rejects the record rather than overwriting one, so the caller must drain it or
    // start a new batch.
    if (this.length == this.frns.length)
    {
      return false;
    }

    this.frns[length] = frn;
    this.parentFrns[length] = parentFrn;
    this.usns[length] = usn;
    this.attributes[length] = attribute;
    this.reasons[length] = reason;
    this.names[length] = name;

    // The length grows only after all six slots are written, so every index below length holds a
    // complete record.
    this.length++;

    return true;
  }

  /**
   * Adds the record to the batch
   * 
   * @param record the record to copy into the batch
   * @return true if the record was added
   */
  public boolean add(ExtendedUsnRecord record)
  {
    // The fields are copied from record.record, which must not be null.
    return this.add(record.record.fileReferenceNumber, record.record.parentFileReferenceNumber, record.record.usn, record.record.fileAttributes, record.record.reason, record.name);
  }
}

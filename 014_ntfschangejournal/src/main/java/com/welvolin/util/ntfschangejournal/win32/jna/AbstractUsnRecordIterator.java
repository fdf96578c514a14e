/*
 * Iterates over a volume's change journal records by filling a native buffer in batches and
 * decoding one variable-length record at a time. A subclass supplies readUsnData to fill the
 * buffer from a given USN. readBatch takes the next starting USN from the buffer's first 8 bytes
 * and places the record cursor just after it. getRecord decodes the fixed 60-byte header with
 * ptrToStruct, reads the UTF-16LE name and steps on by recordLength. hasNext and next both go
 * through fillNext, which holds at most one pending record and closes the journal handle once the
 * end is reached.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.NativeChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.sun.jna.Memory;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractUsnRecordIterator implements Iterator<ExtendedUsnRecord>{
  private final static int LP_EOF = -1;

  private final static int DEFAULT_BUFFER_SIZE = 16384;
  public final static String DEFAULT_VOLUME = "\\\\.\\C:";

  private final Charset unicode=Charset.forName("UTF-16LE");
  protected final  JnaNativeHandle hcj;
  private final int nOutBufferSize;
  private final Memory lpOutBuffer; // receives the requested data from the change journal
  /**
   * -1 (LP_EOF) means no batch is loaded, which makes fillNext call readBatch; otherwise this
   * holds the count of valid bytes that readUsnData returned.
   */
  private int lpRecordEnd;
  private int lpRecord; // index in out buffer
  // DWORDLONG
  private long nextUsn; // the USN after the last record in the output buffer
  private boolean endOfJournal;
  private boolean disposed;
  private ExtendedUsnRecord nextRecord;

  private final NativeChangeJournal ncj;

  /**
   * A null volume name opens DEFAULT_VOLUME, the C: volume; the handle returned by ncj must be a
   * JnaNativeHandle or the cast throws.
   */
  public AbstractUsnRecordIterator(NativeChangeJournal ncj, String volumeName) throws UsnException {
    this.ncj=ncj;
    this.hcj = (JnaNativeHandle) ncj.getUsnJournalHandle(volumeName==null?DEFAULT_VOLUME:volumeName);
    nOutBufferSize=DEFAULT_BUFFER_SIZE;
    lpOutBuffer=new Memory(nOutBufferSize);
    lpRecordEnd=-1;
    lpRecord=-1;
    nextUsn=0;
    endOfJournal=false;
    nextRecord = null;
    disposed=false;
  }

  /**
   * Must return the number of bytes written into lpOutBuffer, with the next USN in its first 8
   * bytes, or a negative value to end iteration.
   */
  protected abstract int readUsnData(JnaNativeHandle hcj, long nextUsn,
      Memory lpOutBuffer, int bufferLength) throws UsnException;

  /**
   * The disposed flag lets the end of the journal and finalize both call this without closing the
   * handle twice.
   */
  private void dispose() {
    if (!disposed) {
      ncj.closeHandle(hcj);
      disposed = true;
    }
  }

  @Override
  public void finalize() {
    dispose();
  }

  @Override
  public boolean hasNext() {
    fillNext();
    return nextRecord != null;
  }

  @Override
  public ExtendedUsnRecord next() {
    fillNext();
    if (nextRecord == null) throw new NoSuchElementException("already at the end of the journal");
    ExtendedUsnRecord r = nextRecord;
    nextRecord = null;
    return r;
  }

  private void fillNext() {
    // Loops because a batch can yield no record (getRecord returns null once it is used up), in
    // which case another batch is read.
    while (!endOfJournal && nextRecord == null) {
      if (lpRecordEnd == LP_EOF) {
        readBatch();
      }
      if (endOfJournal) {
        dispose();
        return;
      }
      nextRecord = getRecord();
    }
  }

  private void readBatch() {
    int r = 0;
    try {
      r = readUsnData(hcj, nextUsn, lpOutBuffer, nOutBufferSize);
    } catch (UsnException e) {
      throw new RuntimeException("usn exception while iterating", e);
    }
    if (r < 0) {
      endOfJournal = true;
    } else {
      long n = lpOutBuffer.getLong(0);
      // If a read starting at USN 5000 reports 5000 as its next USN, the journal has not advanced,
      // and iteration ends.
      if (nextUsn == n) endOfJournal = true;
      nextUsn = n;
      lpRecordEnd = r;
      // Records start at offset 8, right after the 8-byte next-USN value.
      lpRecord = 8;
    }
  }

  private ExtendedUsnRecord getRecord() {
    if (lpRecord < lpRecordEnd) {
      NativeUsnRecord record=ptrToStruct(lpRecord);

      // File name is UTF-16LE
      final int lpName=lpRecord+record.fileNameOffset;
      byte [] nameBytes  = lpOutBuffer.getByteArray(lpName, record.fileNameLength);
      assert nameBytes!=null;

      CharBuffer nameChars = unicode.decode(ByteBuffer.wrap(nameBytes));
      String name = new String(nameChars.array());
      // Stepping by recordLength moves past the name and any padding to the next record's start.
      lpRecord += record.recordLength;
      // Once the cursor reaches the end, both indexes return to -1, so the next fillNext reads a
      // fresh batch.
      if (lpRecord >= lpRecordEnd) {
        lpRecord = -1;
        lpRecordEnd = -1;
      }
      return new ExtendedUsnRecord(record, name);
    }
    lpRecord = -1;
    lpRecordEnd = -1;
    return null;
  }

  // Size of the (raw) usn record in memory
  // Important:
  //  It is not the sizeof(USN_RECORD)
  //   because the name record field is 'char[]' and can have variable length.
  private final static long USN_RECORD_LENGTH=60;

  private NativeUsnRecord ptrToStruct(int lpRecord) {
    // The header is 4+2+2+8+8+8+8+4+4+4+4+2+2 = 60 bytes, matching the offsets read below and
    // checked by the assert.
    final ByteBuffer r = lpOutBuffer.getByteBuffer(lpRecord, USN_RECORD_LENGTH);
    NativeUsnRecord record = new NativeUsnRecord();
    int offset=0;
    record.recordLength  =   r.getInt(offset);    offset+=4;
    record.majorVersion  = r.getShort(offset);    offset+=2;
    record.minorVersion  = r.getShort(offset);    offset+=2;
    record.fileReferenceNumber=r.getLong(offset); offset+=8;
    record.parentFileReferenceNumber=r.getLong(offset); offset+=8;
    record.usn               =r.getLong(offset);  offset+=8;
    record.timeStamp         =r.getLong(offset);  offset+=8;
    record.reason            =r.getInt(offset);   offset+=4;
    record.sourceInfo        =r.getInt(offset);   offset+=4;
    record.securityId        =r.getInt(offset);   offset+=4;
    record.fileAttributes    =r.getInt(offset);   offset+=4;
    record.fileNameLength    =r.getShort(offset); offset+=2;
    record.fileNameOffset    =r.getShort(offset); offset+=2;
    assert offset == USN_RECORD_LENGTH;
    return record;
  }


  @Override
  public void remove() {
    throw new UnsupportedOperationException("Change Journal Record can not be removed via iterator.");
  }
}

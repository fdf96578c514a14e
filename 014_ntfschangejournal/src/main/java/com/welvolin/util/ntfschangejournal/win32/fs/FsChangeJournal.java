// Stand-in for the Windows NTFS change journal (kernel32 DeviceIoControl) over the local file system.
package com.welvolin.util.ntfschangejournal.win32.fs;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.FileAttributes;
import com.welvolin.util.ntfschangejournal.win32.NativeChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.NativeHandle;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnJournalData;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.NtConstants;
import com.welvolin.util.ntfschangejournal.win32.NtStatus;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The change journal of hosts without NTFS, over the local file system. Drive X: stands for the
 * directory that the system property ntfschangejournal.drive.X names, and the file reference
 * number of a file is its inode number. Each query or read of a journal compares the tree with the
 * one it saw before and appends a record for each file created, deleted, renamed or changed, so
 * the next USN moves when files change. A journal lives as long as the JVM.
 */
public class FsChangeJournal implements NativeChangeJournal {

  public static final String DRIVE_PROPERTY = "ntfschangejournal.drive.";

  private static final int ERROR_PATH_NOT_FOUND = 3;
  /** 100-nanosecond ticks from 1601 to 1970. */
  private static final long FILETIME_EPOCH = 116444736000000000L;
  private static final int CHANGED = UsnReasons.USN_REASON_DATA_OVERWRITE.getFlag();
  private static final int EXTENDED = UsnReasons.USN_REASON_DATA_EXTEND.getFlag();
  private static final int TRUNCATED = UsnReasons.USN_REASON_DATA_TRUNCATION.getFlag();
  private static final int CREATED = UsnReasons.USN_REASON_FILE_CREATE.getFlag();
  private static final int DELETED = UsnReasons.USN_REASON_FILE_DELETE.getFlag();
  private static final int OLD_NAME = UsnReasons.USN_REASON_RENAME_OLD_NAME.getFlag();
  private static final int NEW_NAME = UsnReasons.USN_REASON_RENAME_NEW_NAME.getFlag();
  private static final int CLOSE = UsnReasons.USN_REASON_CLOSE.getFlag();

  /** Journals by drive letter. */
  private static final Map<String, Journal> JOURNALS = new HashMap<String, Journal>();

  private static class Handle implements NativeHandle {
    final String drive;
    final File file;

    Handle(String drive, File file) {
      this.drive = drive;
      this.file = file;
    }

    public boolean isValid() {
      return file.exists();
    }
  }

  private static class Entry {
    long frn, parent, timeStamp, size, usn;
    String name;
    int attributes;
  }

  private static class Journal {
    long id, nextUsn, maximumSize, allocationDelta;
    Map<Long, Entry> entries;
    final List<ExtendedUsnRecord> records = new ArrayList<ExtendedUsnRecord>();
  }

  /** The folder set for the drive ("C:" or "c"), or null. */
  public static String folder(String drive) {
    return System.getProperty(DRIVE_PROPERTY + drive.substring(0, 1).toUpperCase());
  }

  private static File root(String drive) throws UsnException {
    String dir = folder(drive);
    if (dir == null || !new File(dir).isDirectory()) {
      throw new UsnException("failed to open volume [" + drive + "]: set " + DRIVE_PROPERTY
          + drive.substring(0, 1).toUpperCase() + " to a directory", ERROR_PATH_NOT_FOUND);
    }
    return new File(dir);
  }

  /** "\\.\C:" gives "C:". */
  private static String drive(String volumeName) {
    return volumeName.substring(volumeName.length() - 2);
  }

  private static long fileTime(FileTime t) {
    return t.toMillis() * 10000 + FILETIME_EPOCH;
  }

  /** Every file and folder under root, parents before children, by inode number. */
  private static Map<Long, Entry> scan(final File root) throws UsnException {
    final Map<Long, Entry> entries = new LinkedHashMap<Long, Entry>();
    try {
      Files.walkFileTree(root.toPath(), new SimpleFileVisitor<Path>() {
        @Override
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
          return visitFile(dir, attrs);
        }

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
          if (!file.equals(root.toPath())) {
            Entry e = new Entry();
            e.frn = (Long) Files.getAttribute(file, "unix:ino", LinkOption.NOFOLLOW_LINKS);
            e.parent = (Long) Files.getAttribute(file.getParent(), "unix:ino");
            e.name = file.getFileName().toString();
            e.attributes = attrs.isDirectory() ? FileAttributes.FILE_ATTRIBUTE_DIRECTORY
                : attrs.isSymbolicLink() ? FileAttributes.FILE_ATTRIBUTE_REPARSE_POINT : FileAttributes.FILE_ATTRIBUTE_NORMAL;
            e.timeStamp = fileTime(attrs.lastModifiedTime());
            e.size = attrs.size();
            entries.put(e.frn, e);
          }
          return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult visitFileFailed(Path file, IOException exc) {
          return FileVisitResult.CONTINUE;
        }
      });
    } catch (IOException e) {
      throw new UsnException("unable to read " + root, e);
    }
    return entries;
  }

  private static ExtendedUsnRecord record(Entry e, long usn, int reason) {
    NativeUsnRecord r = new NativeUsnRecord();
    r.recordLength = (60 + 2 * e.name.length() + 7) & ~7;
    r.majorVersion = 2;
    r.fileReferenceNumber = e.frn;
    r.parentFileReferenceNumber = e.parent;
    r.usn = usn;
    r.timeStamp = e.timeStamp;
    r.reason = reason;
    r.fileAttributes = e.attributes;
    r.fileNameLength = (short) (2 * e.name.length());
    r.fileNameOffset = 60;
    return new ExtendedUsnRecord(r, e.name);
  }

  private static void append(Journal journal, Entry e, int reason) {
    ExtendedUsnRecord r = record(e, journal.nextUsn, reason);
    journal.records.add(r);
    journal.nextUsn += r.record.recordLength;
    e.usn = r.getUSN();
    // like NTFS, the journal keeps at most maximumSize bytes of records: the oldest go first
    while (journal.maximumSize > 0 && journal.nextUsn - journal.records.get(0).getUSN() > journal.maximumSize) {
      journal.records.remove(0);
    }
  }

  /** Records what changed in the tree since the journal last looked. */
  private static void update(Journal journal, File root) throws UsnException {
    Map<Long, Entry> now = scan(root);
    List<Entry> gone = new ArrayList<Entry>();
    for (Entry old : journal.entries.values()) {
      // An inode number taken again by a file of another kind is a new file.
      if (!now.containsKey(old.frn) || now.get(old.frn).attributes != old.attributes) {
        gone.add(0, old);
      }
    }
    for (Entry old : gone) {
      append(journal, old, DELETED | CLOSE);
      journal.entries.remove(old.frn);
    }
    for (Entry e : now.values()) {
      Entry old = journal.entries.get(e.frn);
      int reason = 0;
      if (old == null) {
        reason = CREATED;
      } else {
        e.usn = old.usn;
        if (!old.name.equals(e.name) || old.parent != e.parent) {
          append(journal, old, OLD_NAME);
          reason = NEW_NAME;
        }
        if (!FileAttributes.isDirectory(e.attributes) && (old.timeStamp != e.timeStamp || old.size != e.size)) {
          reason |= e.size > old.size ? EXTENDED : e.size < old.size ? TRUNCATED : CHANGED;
        }
      }
      if (reason != 0) {
        append(journal, e, reason | CLOSE);
      }
    }
    journal.entries = now;
  }

  public boolean closeHandle(NativeHandle hcj) {
    return hcj != null;
  }

  public NativeHandle getUsnJournalHandle(String volumeName) throws UsnException {
    return new Handle(drive(volumeName), root(drive(volumeName)));
  }

  public boolean deleteUsnJournal(NativeHandle hcj, long journalId, int flags) throws UsnException {
    synchronized (JOURNALS) {
      Journal journal = JOURNALS.get(((Handle) hcj).drive);
      if (journal == null || journal.id != journalId) {
        throw new UsnException("usn delete failed", NtConstants.ERROR_JOURNAL_NOT_ACTIVE);
      }
      JOURNALS.remove(((Handle) hcj).drive);
      return true;
    }
  }

  public boolean createUsnJournal(NativeHandle hcj, long maximumSize, long allocationDelta) throws UsnException {
    Handle h = (Handle) hcj;
    synchronized (JOURNALS) {
      Journal journal = JOURNALS.get(h.drive);
      if (journal == null) {
        journal = new Journal();
        journal.id = fileTime(FileTime.fromMillis(System.currentTimeMillis()));
        journal.entries = scan(h.file);
        JOURNALS.put(h.drive, journal);
      }
      journal.maximumSize = maximumSize;
      journal.allocationDelta = allocationDelta;
      return true;
    }
  }

  public NativeUsnJournalData queryUsnJournal(NativeHandle hcj) throws UsnException {
    Handle h = (Handle) hcj;
    synchronized (JOURNALS) {
      Journal journal = JOURNALS.get(h.drive);
      if (journal == null) {
        return null;
      }
      update(journal, h.file);
      NativeUsnJournalData data = new NativeUsnJournalData();
      data.usnJournalId = journal.id;
      data.nextUsn = journal.nextUsn;
      data.firstUsn = journal.records.isEmpty() ? journal.nextUsn : journal.records.get(0).getUSN();
      data.lowestValidUsn = data.firstUsn;
      data.maxUsn = Long.MAX_VALUE;
      data.maximumSize = journal.maximumSize;
      data.allocationDelta = journal.allocationDelta;
      return data;
    }
  }

  /** "C:\dir\file" gives the inode of dir/file under the directory of C:. */
  public long getFrnFromPath(String path) throws UsnException {
    File file = new File(root(path.substring(0, 2)), path.substring(2).replace('\\', File.separatorChar));
    try {
      return (Long) Files.getAttribute(file.toPath(), "unix:ino", LinkOption.NOFOLLOW_LINKS);
    } catch (IOException e) {
      throw new UsnException("failed to open path [" + path + "]", ERROR_PATH_NOT_FOUND);
    }
  }

  /** Every file and folder whose last USN lies within lowUsn and highUsn, with no reason. */
  public Iterator<ExtendedUsnRecord> mftIterator(String volumeName, long lowUsn, long highUsn) throws UsnException {
    Handle h = (Handle) getUsnJournalHandle(volumeName);
    List<ExtendedUsnRecord> records = new ArrayList<ExtendedUsnRecord>();
    synchronized (JOURNALS) {
      Journal journal = JOURNALS.get(h.drive);
      if (journal != null) {
        update(journal, h.file);
      }
      for (Entry e : (journal != null ? journal.entries : scan(h.file)).values()) {
        if (e.usn >= lowUsn && e.usn <= highUsn) {
          records.add(record(e, e.usn, 0));
        }
      }
    }
    return records.iterator();
  }

  public Iterator<ExtendedUsnRecord> journalIterator(String volumeName, int reasonMask) throws UsnException {
    Handle h = (Handle) getUsnJournalHandle(volumeName);
    List<ExtendedUsnRecord> records = new ArrayList<ExtendedUsnRecord>();
    synchronized (JOURNALS) {
      Journal journal = JOURNALS.get(h.drive);
      if (journal == null) {
        throw new UsnException("Unable to query journal for [" + volumeName + "]", NtConstants.ERROR_JOURNAL_NOT_ACTIVE);
      }
      update(journal, h.file);
      for (ExtendedUsnRecord r : journal.records) {
        if ((r.getReason() & reasonMask) != 0) {
          records.add(r);
        }
      }
    }
    return records.iterator();
  }

  public Date getTimestamp(NativeUsnRecord record) {
    return new Date((record.timeStamp - FILETIME_EPOCH) / 10000);
  }

  public String getDeviceName(String driveLetter) throws UsnException {
    return root(driveLetter).getPath() + File.separator;
  }

  public String getPathFromHandle(NativeHandle handle) throws UsnException {
    return ((Handle) handle).file.getPath();
  }

  public NativeHandle getVolumeHandle(String volumeName) throws UsnException {
    return new Handle(null, new File(volumeName));
  }

  /** Opens a file, not a folder, by its inode number under the volume root. */
  public NativeHandle getHandleFromFrn(NativeHandle rootHandle, long frn) throws UsnException {
    File root = ((Handle) rootHandle).file;
    Map<Long, Entry> entries = scan(root);
    Entry e = entries.get(frn);
    if (e == null || FileAttributes.isDirectory(e.attributes)) {
      UsnException failure = new UsnException("nt create file failed to get frn handle for " + Long.toHexString(frn), 0);
      failure.setNtStatus(e == null ? NtStatus.STATUS_OBJECT_NAME_NOT_FOUND : NtConstants.STATUS_FILE_IS_A_DIRECTORY);
      throw failure;
    }
    String path = e.name;
    for (Entry p = entries.get(e.parent); p != null; p = entries.get(p.parent)) {
      path = p.name + File.separator + path;
    }
    return new Handle(null, new File(root, path));
  }
}

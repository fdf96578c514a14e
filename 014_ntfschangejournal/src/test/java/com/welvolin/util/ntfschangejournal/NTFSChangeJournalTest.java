package com.welvolin.util.ntfschangejournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jna.Native;
import com.welvolin.util.ntfschangejournal.path.PathDatabasePathFinder;
import com.welvolin.util.ntfschangejournal.path.PathDatabaseUtils;
import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord.ChangeType;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;
import com.welvolin.util.ntfschangejournal.win32.jna.IoStatusBlock;

import java.io.File;
import java.io.FileWriter;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NTFSChangeJournalTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static void write(File f, String text) throws Exception {
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

  private static Set<String> changes(VolumeChangeJournal journal, long fromUsn) throws Exception {
    Set<String> changes = new TreeSet<String>();
    for (ExtendedUsnRecord r : journal.journalIterator(UsnReasons.USN_REASON_CLOSE.getFlag())) {
      if (r.getUSN() >= fromUsn) {
        changes.add(r.getChangeType() + " " + r.getFileName());
      }
    }
    return changes;
  }

  @Test
  public void journalRecordsChangesAndMovesNextUsn() throws Exception {
    System.setProperty("ntfschangejournal.drive.J", folder.getRoot().getPath());
    File kept = folder.newFile("kept.txt"), gone = folder.newFile("gone.txt"), docs = folder.newFolder("docs");
    NTFSChangeJournalImpl ntfs = new NTFSChangeJournalImpl();
    assertTrue(ntfs.isChangeJournalSupported("J:"));
    VolumeChangeJournal before = ntfs.getChangeJournal("J:");

    write(kept, "more");
    folder.newFile("new.txt");
    assertTrue(gone.delete());
    assertTrue(docs.renameTo(new File(folder.getRoot(), "papers")));
    VolumeChangeJournal after = ntfs.getChangeJournal("J:");

    assertEquals(before.getJournalID(), after.getJournalID());
    assertTrue(after.getNextUSN() > before.getNextUSN());
    assertEquals("[FILE_CREATED new.txt, FILE_DELETED gone.txt, FILE_OTHER_CHANGE kept.txt, FILE_RENAMED papers]",
        changes(after, before.getNextUSN()).toString());
    assertEquals(after.getNextUSN(), ntfs.getChangeJournal("J:").getNextUSN());

    assertTrue(ntfs.deleteChangeJournal("J:", 1, TimeUnit.SECONDS));
    assertFalse(ntfs.changeJournalExists("J:"));
  }

  @Test
  public void mftAndJournalMapFileReferencesToPaths() throws Exception {
    System.setProperty("ntfschangejournal.drive.K", folder.getRoot().getPath());
    File a = folder.newFolder("a"), b = new File(a, "b");
    assertTrue(b.mkdir());
    VolumeChangeJournal journal = new NTFSChangeJournalImpl().getChangeJournal("K:");
    assertTrue(b.renameTo(new File(folder.getRoot(), "c")));

    ChangeJournal cj = ChangeJournal.load();
    PathDatabasePathFinder finder = new PathDatabasePathFinder("K:", journal.getRootFRN());
    PathDatabaseUtils.populate(finder, cj, "K:", journal.getMinUSN(), journal.getMaxUSN());

    assertEquals("K:\\a", finder.frnToPath(cj.getFrnFromPath("K:\\a")));
    assertEquals("K:\\c", finder.frnToPath(cj.getFrnFromPath("K:\\c")));
    Set<ChangeType> changes = new TreeSet<ChangeType>();
    for (ExtendedUsnRecord r : journal.journalIterator()) {
      changes.add(r.getChangeType());
    }
    assertEquals("[FILE_RENAMED]", changes.toString());
  }

  @Test
  public void ioStatusBlockIsTwoPointersWide() {
    assertEquals(Native.POINTER_SIZE * 2, new IoStatusBlock().size());
  }
}

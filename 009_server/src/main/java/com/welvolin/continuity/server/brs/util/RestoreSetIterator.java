/*
 * Turns a query result into the ordered chain of stored versions needed to restore one file and
 * hands them out as an Iterator. The constructor consumes every row, keeps those that continue the
 * parent chain begun by the first row, then reverses the list, so iteration starts at the chain's
 * far end and finishes with the first row read.
 */
package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.FileProtectionStoreException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class RestoreSetIterator implements Iterator<FileProtectionStore.StoredFile> {

    private Vector<FileProtectionStore.StoredFile> list = new Vector<FileProtectionStore.StoredFile>();
    private long size = 0;
    private String folder;
    private String filename;
    private long folderID;
    private long fileID;
    private FileProtectionStore store;

    public RestoreSetIterator(String folder, String filename, FileProtectionStore store, long folderID, long fileID, ResultSet rs) throws SQLException, FileProtectionStoreException {
        this.store = store;
        this.folder = folder;
        this.filename = filename;
        this.folderID = folderID;
        this.fileID = fileID;
        this.size = 0;
        while (rs.next())
        {
            add(rs);
        }
        Collections.reverse(list);
        ix = list.iterator();
    }

    public long getSize() {
        return size;
    }

    public long getResultSize() {
        // After the reversal the last element is the first row read, so this is that version's
        // file size attribute; an empty list gives 0.
        FileProtectionStore.StoredFile lastStoredFile = list.isEmpty() ? null : list.lastElement();
        if (lastStoredFile != null) {
            return lastStoredFile.header.getAttributes().filesize;
        }
        return 0;
    }

    public int getNoOfVersions() {
        return list.size();
    }

    /**
     * A row is kept only when its version equals the parent of the last kept row; skipped rows
     * leave last unchanged. Example: rows 5 (parent 3), 4 (parent 2), 3 (parent 1), 1 (parent 0)
     * keep 5, 3 and 1 and skip 4, giving iteration order 1, 3, 5.
     */
    private void add(ResultSet rs) throws SQLException, FileProtectionStoreException {
        long fsize = rs.getLong(1);
        String signature = rs.getString(2);
        int version = rs.getInt(3);
        int parent = rs.getInt(4);
        long checkpoint = rs.getLong(5);
        Date timestamp = rs.getTimestamp(6);
        String keyID = rs.getString(7);
        long filesize = rs.getLong(8);
        String compressed = rs.getString(9);
        Date createdDate = rs.getTimestamp(10);
        Date modifiedDate = rs.getTimestamp(11);
        Version xversion = new Version(version, parent);
        File file = store.getfile(folderID, fileID, xversion);
        if(last != null && last.header.getVersion().getParentVersion() != version){
            return;
        }

        FileProtectionStore.StoredFile xfile = new FileProtectionStore.StoredFile(HeaderFactory.createBackupFileHeader(folder, filename, xversion, new CheckPoint(checkpoint, timestamp, keyID), new FileAttributes(filesize, compressed, createdDate, modifiedDate)), file, fsize, Hex.fromHex(signature));
        list.add(xfile);
        // size totals the stored byte count of kept rows only.
        size += fsize;
        last = xfile;
    }

    /**
     * Built from the reversed list as the constructor's final step.
     */
    Iterator<FileProtectionStore.StoredFile> ix;
    /**
     * Null until the first row is kept, so the first row always passes the chain check.
     */
    FileProtectionStore.StoredFile last;

    public boolean hasNext() {
        return ix.hasNext();
    }

    public FileProtectionStore.StoredFile next() {
        return ix.next();
    }

    public void remove() {
        ix.remove();
    }
}

/*
 * Reads a checkpoint zip archive through the CheckpointInput operations. hashes derives keys from
 * entries ending in .path and skips the placeholder entry that ZipCheckpointOutput adds to
 * otherwise empty archives. input and length throw FileNotFoundException for an absent entry, and
 * the load methods in Snapshots catch it to apply their fallbacks; exists answers without
 * throwing.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipCheckpointInput implements  CheckpointInput {

    private final File checkpointFile;
    private final ZipFile zipFile;



    public ZipCheckpointInput(File checkpointFile) throws IOException {
        this.checkpointFile = checkpointFile;
        zipFile = new ZipFile(this.checkpointFile);
    }

    /**
     * Each key is an entry name with .path removed, so abc.path gives abc. Entries with other
     * suffixes are ignored, and keys follow the archive's entry order.
     */
    public Collection<String> hashes() throws IOException {
        Collection<String> hnames = new ArrayList<String>();
        for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry e = entries.nextElement();
            final String n = e.getName();
            if (n.equals(ZipCheckpointOutput.DUMMY)) {
                continue;
            } else if (n.endsWith(".path")) {
                final String base = n.substring(0, n.length() - ".path".length());
                hnames.add(base);
            }
        }
        return hnames;
    }

    @Override
    protected void finalize() {
        try {
            zipFile.close();
        } catch (IOException e) {
            throw new RuntimeException("Close failed during finalise", e);
        }
    }

    public void close() throws IOException {
        zipFile.close();
    }

    public InputStream input(String name) throws IOException {
        ZipEntry z = zipFile.getEntry(name);
        if (z == null) {
            throw new FileNotFoundException("File: " + name + " not found in checkpoint zip file: " + checkpointFile);
        }
        return zipFile.getInputStream(z);
    }

    public long length(String name) throws IOException {
        ZipEntry z = zipFile.getEntry(name);
        if (z == null) {
            throw new FileNotFoundException("File: " + name + " not found in checkpoint zip file: " + checkpointFile);
        }
        // ZipEntry.getSize returns -1 when the uncompressed size is unknown.
        return z.getSize();
    }

    @Override
    public boolean exists(String name) throws IOException {
        ZipEntry z = zipFile.getEntry(name);
        return z != null;
    }
}

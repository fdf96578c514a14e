/*
 * Writes a checkpoint as a zip archive at BEST_SPEED compression, one entry per output call. Each
 * returned stream writes into the current entry, so callers finish one stream before asking for
 * the next. The DUMMY entry added at close is the one ZipCheckpointInput.hashes skips.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ZipCheckpointOutput implements CheckpointOutput {
    static final String DUMMY = ".__dummy";
    private final File checkpointFile;
    private final ZipOutputStream zip;
    /**
     * Number of entries started; a value of zero at close leads to the placeholder entry.
     */
    private int count;

    public ZipCheckpointOutput(File checkpointFile) throws FileNotFoundException {
        this.checkpointFile = checkpointFile;
        zip = new ZipOutputStream(new FileOutputStream(this.checkpointFile));
        zip.setLevel(Deflater.BEST_SPEED);
        count = 0;
    }

    public OutputStream output(String name) throws IOException {
        ZipEntry ze = new ZipEntry(name);
        // ZipOutputStream rejects a repeated entry name with a ZipException.
        zip.putNextEntry(ze);
        OutputStream z = new ZipEntryClosingOutputStream();
        count++;
        return z;
    }

    public void close() throws IOException {
        if (count == 0) {
            // write a placeholder entry so the archive is never empty
            OutputStream z = output(DUMMY);
            z.close();
        }
        zip.close();
    }

    private class ZipEntryClosingOutputStream extends FilterOutputStream {
        public ZipEntryClosingOutputStream() {
            super(zip);
        }

        @Override
        public void close() throws IOException {
            // closes only the current entry; the zip stream stays open
            zip.closeEntry();
        }
    }
}

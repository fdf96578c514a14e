/*
 * Checkpoint sink that builds a per-block SHA1Signature from every appended byte and, on store,
 * writes its raw hashes as the entry "<pathHash>.sha1sig", the name SHA1Checkpoint reads back.
 * Store failures are rethrown as an IOException naming the hash and file, with the original as
 * cause.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

class SHA1SignatureCheckpointSink implements CheckpointSink {

    static final String SHA1SIG_SUFFIX = ".sha1sig";

    private final SHA1Signature sig;

    public SHA1SignatureCheckpointSink() throws IOException {
        sig = new SHA1Signature();
    }

    @Override
    public void append(byte[] block, int offset, int length) {
        // Chunks may arrive in any sizes; SHA1Signature regroups them into fixed-size blocks.
        sig.append(block, offset, length);
    }

    @Override
    public void store(CheckpointOutput checkpointOutput, File file, String path, String pathHash)
            throws IOException {
        OutputStream fout = null;
        WritableByteChannel bin = null;

        try {
            fout = checkpointOutput.output(pathHash + SHA1SIG_SUFFIX);
            bin = Channels.newChannel(fout);
            sig.store(bin);
        } catch (IOException e) {
            throw new IOException(String.format("Error while storing signature: hash=%s file=%s",
                    pathHash, file), e);
        } finally {
            if (bin != null)
                bin.close();
            if (fout != null)
                fout.close();
        }

    }
}

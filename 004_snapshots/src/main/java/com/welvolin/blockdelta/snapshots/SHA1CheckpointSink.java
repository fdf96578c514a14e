/*
 * Checkpoint sink that feeds every appended byte into one whole-file SHA-1 and, on store, writes
 * the 20-byte digest as the entry "<pathHash>.sha1". All bytes must be appended before store,
 * because store calls digest(), which also resets the digester.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SHA1CheckpointSink implements CheckpointSink {

    public static final String SHA1_SUFFIX = ".sha1";

    /**
     * One digester per sink, updated across every append call.
     */
    private final MessageDigest sha1;

    public SHA1CheckpointSink() throws IOException {
        try {
            sha1 = MessageDigest.getInstance(SHA1Signature.SHA1_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Unable to acquire digester", e);
        }
    }

    @Override
    public void append(byte[] block, int offset, int length) {
        sha1.update(block, offset, length);
    }

    @Override
    public void store(CheckpointOutput checkpointOutput, File file, String path, String pathHash)
            throws IOException {
        OutputStream fout = null;
        WritableByteChannel bin = null;

        try {
            fout = checkpointOutput.output(pathHash + SHA1_SUFFIX);
            bin = Channels.newChannel(fout);
            byte[] sbytes = sha1.digest();
            ByteBuffer sb = ByteBuffer.wrap(sbytes);
            // A write that makes no progress becomes an error instead of looping forever.
            while (sb.hasRemaining()) {
                int r = bin.write(sb);
                if (r == 0)
                    throw new IOException("Failed to write hash to checkpoint");
            }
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

package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the file versions a get request answers with: the set is announced, then each version's
 * data is written to the stream the handler gives for it, then the set completes.
 */
public abstract class GetFileHandler {

    /** Why a file could not be sent. */
    public enum ERROR {
        NOT_FOUND, FAILED;

        public static ERROR forCode(int code) {
            return code == 404 ? NOT_FOUND : FAILED;
        }
    }

    /**
     * The set of versions of one file: the bytes to transfer, the bytes of the result and the
     * number of versions.
     */
    public void start(String folder, String filename, long numBytesIn, long numBytesOut, int numVersions) {
        start(folder, filename, numBytesIn);
    }

    public void start(String folder, String filename, long size) {
    }

    /**
     * Where the data of the version goes; it is closed after the data.
     */
    public abstract OutputStream getNextStream(BackupFileHeader header) throws IOException;

    public void complete(BackupFileHeader header) throws IOException {
    }

    public void complete(String folder, String filename) throws IOException {
    }

    public void error(BackupFileHeader header, ERROR error) throws Exception {
    }

    public void cancel() {
    }
}

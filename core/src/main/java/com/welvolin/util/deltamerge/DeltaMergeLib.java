package com.welvolin.util.deltamerge;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.welvolin.blockdelta.rsync.Patch;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;
import com.welvolin.util.deltamerge.core.AbortedException;

/**
 * Rebuilds a file version from its base and the chain of deltas after it: the first delta
 * applied to the base gives the next version, the next delta applied to that one the version
 * after, and the last delta's result is written to the output stream. The work runs on its own
 * thread from {@link #processBaseFile(String)}; {@link #waitToFinish()} waits for it and reports
 * its failure, {@link #abort()} stops it.
 */
public class DeltaMergeLib {

    private final int deltaCount;
    private final OutputStream output;
    private final List<String> deltas = new ArrayList<String>();
    private volatile boolean aborted;
    private Thread worker;
    private Exception failure;

    public DeltaMergeLib(int deltaCount, OutputStream output) {
        this.deltaCount = deltaCount;
        this.output = output;
    }

    /** Adds the next delta of the chain (in version order). */
    public synchronized void addDelta(String path) {
        deltas.add(path);
    }

    /** Starts merging the deltas onto the base file. */
    public synchronized void processBaseFile(final String basePath) throws DeltaMergeLibException {
        if (deltas.size() != deltaCount) {
            throw new DeltaMergeLibException("Expected " + deltaCount + " deltas, got " + deltas.size());
        }
        worker = new Thread("Delta merge") {
            @Override
            public void run() {
                try {
                    merge(basePath);
                } catch (Exception e) {
                    failure = e;
                }
            }
        };
        worker.start();
    }

    private void merge(String basePath) throws IOException {
        File base = new File(basePath);
        List<File> temporaries = new ArrayList<File>();
        try {
            if (deltas.isEmpty()) {
                copy(base);
                return;
            }
            for (int i = 0; i < deltas.size(); i++) {
                boolean last = i == deltas.size() - 1;
                File next = null;
                Sink sink;
                if (last) {
                    sink = new OutputStreamSink(new NonClosingStream(output));
                } else {
                    next = File.createTempFile("merge", ".tmp", base.getAbsoluteFile().getParentFile());
                    temporaries.add(next);
                    sink = new OutputStreamSink(next);
                }
                RandomAccessFileContent baseContent = null;
                RandomAccessFileContent delta = null;
                try {
                    baseContent = new RandomAccessFileContent(base);
                    delta = new RandomAccessFileContent(new File(deltas.get(i)));
                    new Patch().patch(delta, baseContent, new AbortableSink(sink));
                } finally {
                    if (delta != null) {
                        delta.close();
                    }
                    if (baseContent != null) {
                        baseContent.close();
                    }
                    sink.close();
                }
                base = next;
            }
        } finally {
            for (File temporary : temporaries) {
                temporary.delete();
            }
        }
    }

    private void copy(File base) throws IOException {
        java.io.InputStream in = new java.io.FileInputStream(base);
        try {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                checkAborted();
                output.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /** Waits for the merge to end. */
    public void waitToFinish() throws DeltaMergeLibException {
        Thread t;
        synchronized (this) {
            t = worker;
        }
        if (t == null) {
            throw new DeltaMergeLibException("No base file is being processed");
        }
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DeltaMergeLibException("Interrupted while merging", e);
        }
        if (aborted) {
            throw new AbortedException("Delta merge aborted");
        }
        if (failure != null) {
            throw new DeltaMergeLibException("Delta merge failed: " + failure.getMessage(), failure);
        }
    }

    /** Stops the merge at the next block it writes. */
    public void abort() {
        aborted = true;
    }

    private void checkAborted() throws IOException {
        if (aborted) {
            throw new IOException("Delta merge aborted");
        }
    }

    /** Passes the writes on until the merge is aborted. */
    private class AbortableSink implements Sink {

        private final Sink sink;

        AbortableSink(Sink sink) {
            this.sink = sink;
        }

        public void append(byte[] data, int offset, int length) throws IOException {
            checkAborted();
            sink.append(data, offset, length);
        }

        public void flush() throws IOException {
            sink.flush();
        }

        public void close() throws IOException {
            sink.close();
        }
    }

    /** The caller owns the output stream, so closing the last sink leaves it open. */
    private static class NonClosingStream extends java.io.FilterOutputStream {

        NonClosingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            flush();
        }
    }
}

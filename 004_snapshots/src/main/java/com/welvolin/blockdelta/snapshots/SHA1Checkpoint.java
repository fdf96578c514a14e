/*
 * Builds, reads and compares checkpoints that hold, for each input file, a per-block SHA-1
 * signature entry named "<hash>.sha1sig" and a "<hash>.path" entry with the file's path. The
 * constructor registers two sink factories so that appending inputs through the Checkpoint base
 * writes the entries for each file, and every static build overload creates a SHA1Checkpoint and
 * calls append. iterate walks the hashes a checkpoint lists and hands each path and parsed
 * signature to a Content callback. compare opens two checkpoints, each either a zip file or a
 * directory, and turns signature differences into a BitmapChanges map keyed by path.
 */
package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.bitmaps.BitmapBuilder;
import com.welvolin.blockdelta.bitmaps.BitmapChangesMap;
import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.changes.BitmapBuilders;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class SHA1Checkpoint extends Checkpoint {

    private static final String SHA1SIG_SUFFIX = ".sha1sig";

    public SHA1Checkpoint(File checkpointFile) throws IOException {
        super(checkpointFile);

        // iterate and compare read a ".path" entry alongside each ".sha1sig" entry, so both a
        // signature sink and a path sink are registered.
        addSinkFactory(new CheckpointSinkFactory() {

            @Override
            public CheckpointSink createSink() throws IOException {
                return new SHA1SignatureCheckpointSink();
            }
        });
        addSinkFactory(new CheckpointSinkFactory() {

            @Override
            public CheckpointSink createSink() throws IOException {
                return new PathCheckpointSink();
            }
        });
    }

    public void iterate(Content content) throws IOException {
        // cb starts as null so the finally block closes the input only if opening it succeeded.
        CheckpointInput cb = null;

        try {
            cb = checkpointInput();

            // Entry names are derived from each listed hash, e.g. hash "ab12" reads "ab12.sha1sig"
            // and "ab12.path".
            for (String hash : cb.hashes()) {
                String signame = hash + SHA1SIG_SUFFIX;
                String pathname = hash + ".path";
                String path = readPath(cb, pathname);

                SHA1Signature signature = readSHA1Signature(cb, signame);
                content.content(hash, path, signature);
            }

        } finally {
            if (cb != null)
                cb.close();
        }

    }

    /**
     * A regular file is opened as a zip archive; anything else, including a path that does not
     * exist, is treated as a directory.
     */
    public static CheckpointInput checkpointInput(File cf) throws IOException {
        return cf.isFile() ? new ZipCheckpointInput(cf)
                : new DirectoryCheckpointInput(cf);
    }

    private CheckpointInput checkpointInput() throws IOException {
        return checkpointInput(checkpointFile);
    }

    /**
     * Parses the whole entry as back-to-back 20-byte SHA-1 hashes, one per block; the stream is
     * closed even when parsing throws.
     */
    public static SHA1Signature readSHA1Signature(CheckpointInput cb, String signame)
            throws IOException {
        SHA1Signature signature = null;
        InputStream bin = null;

        try {
            bin = cb.input(signame);
            signature = new SHA1Signature(bin);
        } finally {
            if (bin != null)
                bin.close();
        }
        return signature;
    }

    public static int build(File checkpoint, File input) throws IOException {
        return build(checkpoint, input, null);
    }

    /**
     * Appends one input file to the checkpoint at the given location and returns append's result;
     * a null progress is passed through unchanged.
     */
    public static int build(File checkpoint, File input, Progress progress) throws IOException {
        Checkpoint c = new SHA1Checkpoint(checkpoint);
        return c.append(input, progress);
    }

    public static int build(File checkpoint, Iterator<File> inputs) throws IOException {
        return build(checkpoint, inputs, null, null);
    }

    public static int build(File checkpoint, Iterator<File> inputs, PathSubstitutor substitutor)
            throws IOException {
        return build(checkpoint, inputs, null, substitutor);
    }

    public static int build(File checkpoint, Iterator<File> inputs, Progress progress)
            throws IOException {
        return build(checkpoint, inputs, progress, null);
    }

    public static int build(File checkpoint, Iterator<File> inputs, Progress progress,
            PathSubstitutor substitutor) throws IOException {
        Checkpoint c = new SHA1Checkpoint(checkpoint);
        return c.append(inputs, progress, substitutor);
    }

    public static void iterate(File checkpointFile, Content content) throws IOException {
        SHA1Checkpoint c = new SHA1Checkpoint(checkpointFile);
        c.iterate(content);
    }

    /**
     * Same as the three-argument compare, with a Progress that ignores every call.
     */
    public static BitmapChanges compare(File checkpointA, File checkpointB) throws IOException {
        return compare(checkpointA, checkpointB, new Progress() {
            @Override
            public void file(String hash, File file) {
            }
        });
    }

    /**
     * Walks the hashes of checkpointB: where A has the same signature entry, the two are compared
     * block by block, and where A lacks it, every block counts as changed. Only bitmaps with
     * changes go into the map, under the path read from B, so files present only in A are never
     * reported. Both inputs are closed in the finally block even when a read fails.
     */
    public static BitmapChanges compare(File checkpointA, File checkpointB, Progress progress)
            throws IOException {
        CheckpointInput ca = null;
        CheckpointInput cb = null;

        try {
            ca = checkpointA.isFile() ? new ZipCheckpointInput(checkpointA)
                    : new DirectoryCheckpointInput(checkpointA);
            cb = checkpointB.isFile() ? new ZipCheckpointInput(checkpointB)
                    : new DirectoryCheckpointInput(checkpointB);

            BitmapChangesMap map = new BitmapChangesMap();
            for (String base : cb.hashes()) {
                String signame = base + SHA1SIG_SUFFIX;
                String pathname = base + ".path";

                // Progress hears about each hash before its signature is read.
                progress.file(base, new File(checkpointA, signame));
                String path = readPath(cb, pathname);

                ChangeBitmap bitmap = null;
                if (ca.exists(signame)) {
                    InputStream ain = null;
                    InputStream bin = null;

                    try {
                        ain = ca.input(signame);
                        bin = cb.input(signame);

                        SHA1Signature asig = new SHA1Signature(ain);
                        SHA1Signature bsig = new SHA1Signature(bin);
                        // bsig.compare(asig) marks block i changed when A has no block i or its
                        // hash differs; blocks A has beyond B's length are not marked.
                        bitmap = bsig.compare(asig);
                    } finally {
                        if (ain != null)
                            ain.close();
                        if (bin != null)
                            bin.close();
                    }
                } else {
                    // No earlier signature: every block of the file counts as changed
                    BitmapBuilder b = BitmapBuilders.newInstance(SHA1Signature.DEFAULT_BLOCK_SIZE);
                    // Block count comes from the entry length: each block takes SHA1_SIZE bytes,
                    // so a 60-byte signature gives 3 blocks, all set.
                    int blocks = (int) (cb.length(signame) / SHA1Signature.SHA1_SIZE);
                    for (int i = 0; i < blocks; i++) {
                        b.set(i, true);
                    }
                    bitmap = b.toBitmap();
                }

                assert bitmap != null;
                // Unchanged files are left out of the map.
                if (bitmap.hasChanges()) {
                    map.store(path, bitmap);
                }
            }

            return map;

        } finally {
            if (ca != null)
                ca.close();
            if (cb != null)
                cb.close();
        }
    }

    /**
     * Callback for iterate: receives each hash, its stored path and the parsed signature, in the
     * order the input lists the hashes.
     */
    public static interface Content {
        public void content(String hash, String path, SHA1Signature signature);
    }

}

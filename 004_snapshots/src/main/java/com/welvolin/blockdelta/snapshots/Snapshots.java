/*
 * Creates timestamp-named checkpoint archives of a set of file roots, and checks block-level
 * deltas between two of them. snapshot builds a Checkpoint over a new .zip file with five sink
 * factories; one of them is given the block store that diff and rebuild later read content back
 * from. verify compares two checkpoints into per-path change bitmaps and runs two diff passes over
 * every key in the later checkpoint, the first without bitmaps and the second with them. It then
 * patches the with-changes deltas onto the earlier content and compares SHA1 digests. Timings,
 * delta sizes and block store counts are printed and also written to a results file.
 */
package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.blockdelta.rsync.DeltaBuilder;
import com.welvolin.blockdelta.rsync.DeltaCommandGenerator;
import com.welvolin.blockdelta.rsync.DeltaGenerator;
import com.welvolin.blockdelta.rsync.DiffProcessor;
import com.welvolin.blockdelta.rsync.Patch;
import com.welvolin.blockdelta.rsync.SignatureGenerator;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessContent;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.signature.Signatures;
import com.welvolin.blockdelta.rsync.sink.NopSink;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

public class Snapshots {

    /**
     * The same block size goes to SignatureBuilder and to DiffProcessor for every per-key diff.
     */
    private static final int RSYNC_BLOCK_SIZE = 4096;
    private static final String BLOCKS = "blocks";
    /**
     * name(date) plus this suffix locates a snapshot's archive, both when snapshot creates it and
     * when verify opens it.
     */
    private static final String CHECKPOINT_SUFFIX = ".zip";
    /**
     * The with-changes pass names its deltas with exactly this suffix, and performSingleRebuild
     * depends on that by opening hash + ".delta". The baseline pass appends "-no_changes", so both
     * sets of files can sit in one directory.
     */
    private static final String DELTA_SUFFIX = ".delta";

    /**
     * Opened under the blocks subdirectory and shared by all snapshots in this directory. It is
     * handed to BlockCheckpointSink during snapshot and read through SHA1BlockRandomAccessContent
     * during diff and rebuild.
     */
    private final SHA1BlockStore blocks;
    private final File snapshotsDirectory;
    /**
     * Has second resolution and is shared by name and parseTimestamp, so names and dates convert
     * both ways. Two snapshots taken within the same second get the same name.
     */
    private final DateFormat timestamp;

    /**
     * Creates the directory tree if it is absent and throws IOException when mkdirs reports
     * failure; an existing directory is used as it is.
     */
    public Snapshots(File snapshotDirectory) throws IOException {
        this.snapshotsDirectory = snapshotDirectory;
        if (!snapshotDirectory.exists()) {
            boolean ret = snapshotDirectory.mkdirs();
            if (!ret) {
                throw new IOException("Failed to create directory for snapshots: " + snapshotDirectory);
            }
        }

        File blockStorage = new File(snapshotDirectory, BLOCKS);
        blocks = SHA1BlockStores.newBlockStore(blockStorage);
        timestamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
    }

    public void close() throws IOException {
        blocks.close();
    }

    public Date _snapshot(Set<File> trackingSetRoots, Set<File> backupSetRoots) throws IOException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The TreeSet drops duplicate File values and orders the roots by abstract path name before
     * the call is delegated.
     */
    public Date snapshot(File... roots) throws IOException {
        Set<File> r = new TreeSet<File>();
        for (File f : roots) {
            r.add(f);
        }
        return snapshot(r);
    }

    public String name(Date date) {
        return timestamp.format(date);
    }

    /**
     * Takes a snapshot without progress reporting.
     */
    public Date snapshot(Set<File> roots) throws IOException {
        return snapshot(roots, null);
    }

    /**
     * Returns the Date the archive name was formatted from; callers later pass this value to
     * verify to find the archive again.
     */
    public Date snapshot(Set<File> roots, Checkpoint.Progress progress) throws IOException {
        Date now = new Date();
        String snapshotName = name(now);
        File checkpointFile = new File(snapshotsDirectory, snapshotName + CHECKPOINT_SUFFIX);
        if (CHECKPOINT_SUFFIX.length() > 0) {
            // createNewFile returns false when the file already exists, for example after a second
            // snapshot in the same second. That case becomes an IOException rather than
            // overwriting the earlier checkpoint.
            boolean ret = checkpointFile.createNewFile();
            if (!ret) {
                throw new IOException("Failed to create new snapshot file");
            }
        }

        // verify later reads per-key entries ending .path, .sha1, .sha1sig and .sig from archives
        // created here.
        Checkpoint checkpoint = new Checkpoint(checkpointFile);
        checkpoint.addSinkFactory(new CheckpointSinkFactory() {
            @Override
            public CheckpointSink createSink() throws IOException {
                return new PathCheckpointSink();
            }
        });
        checkpoint.addSinkFactory(new CheckpointSinkFactory() {
            @Override
            public CheckpointSink createSink() throws IOException {
                return new SHA1CheckpointSink();
            }
        });
        checkpoint.addSinkFactory(new CheckpointSinkFactory() {
            @Override
            public CheckpointSink createSink() throws IOException {
                return new SHA1SignatureCheckpointSink();
            }
        });
        checkpoint.addSinkFactory(new CheckpointSinkFactory() {
            @Override
            public CheckpointSink createSink() throws IOException {
                return new RsyncSignatureCheckpointSink();
            }
        });
        checkpoint.addSinkFactory(new CheckpointSinkFactory() {
            @Override
            public CheckpointSink createSink() throws IOException {
                return new BlockCheckpointSink(blocks);
            }
        });
        // Roots are passed in the set's iteration order, which for the varargs overload is TreeSet
        // order.
        checkpoint.append(roots.iterator(), progress, null);

        return now;
    }

    /**
     * Returns true only when every rebuilt digest matches the one recorded in snapshotB. snapshotA
     * is the base side and snapshotB's keys drive every pass.
     */
    public boolean verify(Date snapshotA, Date snapshotB) throws IOException {
        // use SHA1 checkpoint to determine changed files/blocks
        System.out.print("calculating block changes...");
        File checkpointA = new File(snapshotsDirectory, name(snapshotA) + CHECKPOINT_SUFFIX);
        File checkpointB = new File(snapshotsDirectory, name(snapshotB) + CHECKPOINT_SUFFIX);
        // The bitmaps are looked up later by the path that checkpoint B records for each key.
        BitmapChanges changes = SHA1Checkpoint.compare(checkpointA, checkpointB);
        System.out.println(" done.");

        File verificationOutput = new File(snapshotsDirectory, name(snapshotA) + "-" + name(snapshotB));
        boolean ret = verificationOutput.mkdirs();
        assert ret;

        System.out.print("diff (without changes)...");
        // Baseline pass: null changes gives each diff a null bitmap, and its deltas go to
        // .delta-no_changes files.
        DiffStats statsNoChanges = performDiff(verificationOutput, DELTA_SUFFIX + "-no_changes", checkpointA, checkpointB, null);
        System.out.println(" done.");

        System.out.print("diff (with changes)...");
        // This pass writes the .delta files that rebuildSHA1 reads, so it has to run before the
        // rebuild.
        DiffStats statsWithChanges = performDiff(verificationOutput, DELTA_SUFFIX, checkpointA, checkpointB, changes);
        System.out.println(" done.");

        System.out.print("rebuilding...");
        boolean allOk = rebuildSHA1(verificationOutput, checkpointA, checkpointB);
        System.out.println(" done.");

        // Both values are baseline divided by with-changes: a baseline of 800 ms against 200 ms
        // gives 4.00X. Because the division is in double, a zero denominator yields Infinity or
        // NaN rather than throwing.
        double speedUp = (double) statsNoChanges.duration() / statsWithChanges.duration();
        double spaceReduction = (double) statsNoChanges.deltasize / statsWithChanges.deltasize;
        String results = String.format(
                "verification: %s%n"
                + "without changes: duration=%10d, count=%10d, deltasize=%10d%n"
                + "with changes   : duration=%10d, count=%10d, deltasize=%10d%n"
                + "speed-up=%3.2fX%n"
                + "space-reduction=%3.2fX%n"
                + "blocks: unique=%d duplicate=%d%n",
                allOk ? "OK" : "INVALID",
                statsNoChanges.duration(), statsNoChanges.count, statsNoChanges.deltasize,
                statsWithChanges.duration(), statsWithChanges.count, statsWithChanges.deltasize,
                speedUp, spaceReduction,
                blocks.stats().storeUnique, blocks.stats().storeDuplicate);
        System.out.printf("%nResults%n-------%n%s", results);

        // The same report text goes to stdout and to this file; the finally block closes the
        // writer even when print fails.
        File resultsFile = new File(verificationOutput, "verification.results");
        PrintWriter rout = null;
        try {
            rout = new PrintWriter(resultsFile);
            rout.print(results);
        } finally {
            if (rout != null) {
                rout.close();
            }
        }

        return allOk;
    }

    /**
     * start and finish are wall-clock milliseconds around the diff loop only. count is the number
     * of keys diffed and deltasize is the sum of delta file lengths in bytes.
     */
    private class DiffStats {
        public long start, finish;
        public int count;
        public long deltasize;

        public long duration() {
            return finish - start;
        }
    }

    /**
     * Both checkpoints stay open for the whole pass and are closed in finally. An IOException from
     * any single key ends the pass.
     */
    private DiffStats performDiff(File verificationOutput, String deltaSuffix, File checkpointA, File checkpointB, BitmapChanges changes) throws IOException {
        DiffStats stats = new DiffStats();
        CheckpointInput cinA = null;
        CheckpointInput cinB = null;
        try {
            cinA = SHA1Checkpoint.checkpointInput(checkpointA);
            cinB = SHA1Checkpoint.checkpointInput(checkpointB);
            stats.start = System.currentTimeMillis();
            // Keys come from checkpoint B. A key that A lacks is still diffed, because
            // loadRsyncSig falls back to the empty signature.
            for (String h : cinB.hashes()) {
                stats.count++;
                stats.deltasize += performSingleDiff(verificationOutput, deltaSuffix, cinA, cinB, changes, h);
            }
            stats.finish = System.currentTimeMillis();
        } finally {
            if (cinA != null) {
                cinA.close();
            }
            if (cinB != null) {
                cinB.close();
            }
        }
        return stats;
    }

    /**
     * The old side is A's rsync signature. The new side is B's content, read from the block store
     * through B's SHA1 signature. Returns the delta file's length, or 0 when no file exists.
     */
    private long performSingleDiff(File verificationOutput, String deltaSuffix, CheckpointInput cinA, CheckpointInput cinB, BitmapChanges changes, String hash) throws IOException {
        Signature rsyncSig = loadRsyncSig(cinA, hash);

        SHA1Signature sha1Sig = loadSHA1Sig(cinB, hash);
        String path = loadPath(cinB, hash);
        // Without changes there is no bitmap; with changes, the bitmap is looked up by the path B
        // recorded for this key.
        ChangeBitmap bitmap = changes == null ? null : changes.bitmap(path);

        File deltaFile = new File(verificationOutput, hash + deltaSuffix);

        Sink deltaSink = null;
        Content content = null;
        try {
            content = new SHA1BlockRandomAccessContent(blocks, sha1Sig);

            // Signatures produced during the diff go to a NopSink, so only the delta output is
            // kept.
            SignatureGenerator signatureGenerator = new SignatureBuilder(new NopSink(), RSYNC_BLOCK_SIZE);

            deltaSink = new OutputStreamSink(deltaFile);

            DeltaGenerator deltaGenerator = new DeltaCommandGenerator(new DeltaBuilder(deltaSink));

            DiffProcessor diff = new DiffProcessor(RSYNC_BLOCK_SIZE, content, rsyncSig, bitmap, signatureGenerator, deltaGenerator);
            diff.process();
        } finally {
            if (content != null) {
                content.close();
            }
            if (deltaSink != null) {
                deltaSink.close();
            }
        }
        // The length is read only after the finally block has closed the delta sink.
        return deltaFile.exists() ? deltaFile.length() : 0;
    }

    private boolean rebuildSHA1(File verificationOutput, File checkpointA, File checkpointB) throws IOException {
        CheckpointInput cinA = null;
        CheckpointInput cinB = null;
        try {
            cinA = SHA1Checkpoint.checkpointInput(checkpointA);
            cinB = SHA1Checkpoint.checkpointInput(checkpointB);
            boolean allOk = true;
            for (String h : cinB.hashes()) {
                // &= does not short-circuit, so every key is still rebuilt and gets its .sha1 file
                // after an earlier mismatch.
                allOk &= performSingleRebuild(verificationOutput, cinA, cinB, h);
            }
            return allOk;
        } finally {
            if (cinA != null) {
                cinA.close();
            }
            if (cinB != null) {
                cinB.close();
            }
        }
    }

    /**
     * Applies the key's with-changes delta to A's content from the block store, writes the rebuilt
     * digest to hash.sha1 and compares it with B's recorded digest. If B has no .sha1 entry the
     * expected value is null, which Arrays.equals treats as unequal to a non-null digest.
     */
    private boolean performSingleRebuild(File verificationOutput, CheckpointInput cinA, CheckpointInput cinB, String hash) throws IOException {
        SHA1Signature sha1sigA = loadSHA1Sig(cinA, hash);
        byte[] sha1 = loadSHA1(cinB, hash);
        FileOutputStream sha1out = null;
        RandomAccessContent base = null;
        Content delta = null;
        SHA1Sink rebuilt = null;
        try {
            base = new SHA1BlockRandomAccessContent(blocks, sha1sigA);
            // DELTA_SUFFIX is ".delta", so this opens the file written by the with-changes pass.
            delta = new RandomAccessFileContent(new File(verificationOutput, hash + ".delta"));
            rebuilt = new SHA1Sink();
            Patch patch = new Patch();
            patch.patch(delta, base, rebuilt);
            rebuilt.close();

            File sha1file = new File(verificationOutput, hash + ".sha1");
            sha1out = new FileOutputStream(sha1file);
            byte[] sha1rebuilt = rebuilt.sha1();
            sha1out.write(sha1rebuilt, 0, sha1rebuilt.length);

            boolean valid = Arrays.equals(sha1, sha1rebuilt);
            return valid;
        } finally {
            if (sha1out != null) {
                sha1out.close();
            }
            if (base != null) {
                base.close();
            }
            if (delta != null) {
                delta.close();
            }
            if (rebuilt != null) {
                rebuilt.close();
            }
        }
    }

    private String loadPath(CheckpointInput cin, String hash) throws IOException {
        String name = hash + ".path";
        return Checkpoint.readPath(cin, name);
    }

    /**
     * Returns null instead of throwing when the key has no .sha1 entry; an entry that is too short
     * still fails inside readSHA1.
     */
    private byte[] loadSHA1(CheckpointInput cin, String hash) throws IOException {
        String sha1Name = hash + ".sha1";
        byte[] sha1 = null;
        try {
            sha1 = readSHA1(cin, sha1Name);
        } catch (FileNotFoundException e) {
            sha1 = null;
        }
        return sha1;
    }

    /**
     * A missing .sha1sig entry becomes a newly constructed SHA1Signature, so diff and rebuild go
     * on for keys absent from one checkpoint.
     */
    private SHA1Signature loadSHA1Sig(CheckpointInput cin, String hash) throws IOException {
        String sha1SigName = hash + ".sha1sig";
        SHA1Signature sha1Sig = null;
        try {
            sha1Sig = SHA1Checkpoint.readSHA1Signature(cin, sha1SigName);
        } catch (FileNotFoundException e) {
            sha1Sig = new SHA1Signature();
        }
        return sha1Sig;
    }

    /**
     * A missing .sig entry, such as a key present only in B, is diffed against
     * Signatures.EMPTY_SIGNATURE.
     */
    private Signature loadRsyncSig(CheckpointInput cin, String hash) throws IOException {
        String rsyncSigName = hash + ".sig";
        Signature rsyncSig = null;
        try {
            rsyncSig = readRsyncSignature(cin, rsyncSigName);
        } catch (FileNotFoundException e) {
            rsyncSig = Signatures.EMPTY_SIGNATURE;
        }
        return rsyncSig;
    }

    /**
     * Passes the entry's recorded length along with its stream. The stream is closed once
     * newSignature returns.
     */
    public static Signature readRsyncSignature(CheckpointInput cb, String signame) throws IOException {
        Signature signature = null;
        InputStream bin = null;
        try {
            bin = cb.input(signame);
            long l = cb.length(signame);
            signature = Signatures.newSignature(bin, l);
        } finally {
            if (bin != null) {
                bin.close();
            }
        }
        return signature;
    }

    /**
     * The loop stops when the buffer is full or the stream ends, and flip makes remaining equal to
     * the number of bytes read. A shorter entry throws with r set to that count, and bytes beyond
     * SHA1_SIZE are ignored. A missing entry surfaces as input's FileNotFoundException, which
     * loadSHA1 catches.
     */
    public static byte[] readSHA1(CheckpointInput cb, String name) throws IOException {
        byte[] sha1 = new byte[SHA1Signature.SHA1_SIZE];
        ByteBuffer s = ByteBuffer.wrap(sha1);
        InputStream bin = null;
        try {
            bin = cb.input(name);
            ReadableByteChannel cin = Channels.newChannel(bin);
            while (s.hasRemaining()) {
                int r = cin.read(s);
                if (r < 0) {
                    break;
                }
            }
            s.flip();
            if (s.remaining() != sha1.length) {
                throw new IOException("Unable to read SHA1 for: " + name + " r=" + s.remaining());
            }
            return sha1;
        } finally {
            if (bin != null) {
                bin.close();
            }
        }
    }

    /**
     * Inverse of name. A string that does not begin with a parsable timestamp raises
     * IllegalArgumentException carrying the ParseException.
     */
    public Date parseTimestamp(String t) {
        try {
            return timestamp.parse(t);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unable to parse timestamp: " + t, e);
        }
    }
}

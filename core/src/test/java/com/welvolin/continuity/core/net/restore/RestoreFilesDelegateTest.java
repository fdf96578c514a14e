package com.welvolin.continuity.core.net.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welvolin.blockdelta.rsync.DeltaBuilder;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.DeflaterOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A file's stored versions (the full one, then deltas) become the file's latest content, and a
 * local restore set gives its files back only to the user's key.
 */
public class RestoreFilesDelegateTest {

    private static final char[] KEY = "user key".toCharArray();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static BackupFileHeader header(String name, int version, int parent, boolean compressed) {
        return HeaderFactory.createBackupFileHeader("C:/data", name, new Version(version, parent), new CheckPoint(5, new Date()),
                new FileAttributes(16, compressed, null, new Date(1000000L)));
    }

    /** As the server stores it: compressed (if asked), then encrypted with the user's key. */
    private static byte[] stored(byte[] data, boolean compressed) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = new PBECryptoOutputStream(bytes, new PBECryptoAttributes(true, Constants.getAlgorithm(), Constants.getKeySize(), KEY));
        if (compressed) {
            out = new DeflaterOutputStream(out);
        }
        out.write(data);
        out.close();
        return bytes.toByteArray();
    }

    private static byte[] delta(Object... commands) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStreamSink sink = new OutputStreamSink(bytes);
        DeltaBuilder builder = new DeltaBuilder(sink);
        builder.emitStart();
        for (Object command : commands) {
            if (command instanceof String) {
                byte[] literal = ((String) command).getBytes("UTF-8");
                builder.emitLiteral(literal, 0, literal.length);
            } else {
                builder.emitCopy(((long[]) command)[0], ((long[]) command)[1]);
            }
        }
        builder.emitEnd();
        sink.close();
        return bytes.toByteArray();
    }

    private static void receive(RestoreFilesDelegate.FileHandler handler, BackupFileHeader header, byte[] data) throws Exception {
        OutputStream out = handler.getNextStream(header);
        out.write(data);
        out.close();
        handler.complete(header);
    }

    @Test
    public void deltasAreMergedOntoTheDecryptedFullVersion() throws Exception {
        File work = tmp.newFolder("work");
        RestoreFilesDelegate.FileHandler handler = new RestoreFilesDelegate.FileHandler(work, KEY, false, null);
        handler.start("C:/data", "a.txt", 100, 16, 3);
        receive(handler, header("a.txt", 1, 0, true), stored("hello world".getBytes("UTF-8"), true));
        receive(handler, header("a.txt", 2, 1, false), stored(delta(new long[] { 0, 6 }, "there"), false));
        receive(handler, header("a.txt", 3, 2, false), stored(delta("oh, ", new long[] { 0, 11 }, "!"), false));
        handler.complete("C:/data", "a.txt");

        assertEquals("oh, hello there!", FileUtils.readFileToString(handler.getResult(), "UTF-8"));
        handler.cleanup();
        assertEquals(0, work.list().length);
    }

    @Test
    public void aLocalRestoreSetOpensOnlyWithTheUsersKey() throws Exception {
        File restored = tmp.newFile("restored");
        FileUtils.writeStringToFile(restored, "content of a", "UTF-8");
        File manifestFile = new File(tmp.getRoot(), "user.mf");
        ShippableManifest written = ShippableManifest.forWriting(manifestFile, KEY, null);
        written.add(HeaderFactory.createBackupFileHeaderCheckpointOptional("C:/data", "", new Version(0, 0), null, null), null);
        written.add(header("a.txt", 3, 2, false), restored);
        written.close();

        ShippableManifest manifest = ShippableManifest.forReading(manifestFile, KEY);
        Iterator<ShippableManifest.Entry> entries = manifest.iterator();
        assertEquals(true, entries.next().getFileHeader().isDirectory());
        assertEquals("a.txt", entries.next().getFileHeader().getFilename());
        assertNull(manifest.getShortcutMappings());
        ShippableManifest.ShippableInputStream in = manifest.getInputStreamFor("C:/data", "a.txt");
        assertEquals("content of a", IOUtils.toString(in, "UTF-8"));
        assertEquals(1000000L, in.getAttributes().modifiedDate.getTime());
        in.close();

        try {
            ShippableManifest.forReading(manifestFile, "another key".toCharArray());
            fail("read with another key");
        } catch (UncheckedIOException expected) {
        }
    }
}

package com.welvolin.continuity.agent.io.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.blockdelta.rsync.Patch;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.core.util.Monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.InflaterInputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A new file goes to the queue whole with its signature; once changed, only an rsync delta
 * against that signature is queued, and the delta rebuilds the changed file from the old one.
 */
public class BlockDeltaTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void aChangedFileIsQueuedAsADeltaThatRebuildsIt() throws Exception {
        String dir = folder.getRoot().getPath();
        AgentDatabase.start("blockdelta", new Object[] {new AgentContinuityConfiguration("1", "1", dir, dir, dir, dir,
                dir, dir, dir, dir, dir)});
        byte[] old = new byte[400000];
        Random random = new Random(1);
        for (int i = 0; i < old.length; i++) {
            old[i] = (byte) ('a' + random.nextInt(26));
        }
        File source = write("a.txt", old);
        File oldCopy = write("old.txt", old);
        File signature = folder.newFile("a.sig");
        FileProcessor processor = new FileProcessor(new Monitor());
        processor.processNewFile(source, signature, folder.newFile("queue1"));

        byte[] changed = old.clone();
        System.arraycopy("a changed line".getBytes("UTF-8"), 0, changed, 200000, 14);
        write("a.txt", changed);
        File queue = folder.newFile("queue2");
        processor.processChangedFile(source, signature, new File(dir, "a.sig.tmp"), queue, null);

        File delta = folder.newFile("delta");
        try (InputStream in = new InflaterInputStream(new FileInputStream(queue)); OutputStream out = new FileOutputStream(delta)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        }
        assertTrue("delta of " + delta.length() + " bytes", delta.length() < 40000);
        File rebuilt = new File(dir, "rebuilt");
        OutputStreamSink result = new OutputStreamSink(rebuilt);
        new Patch().patch(new RandomAccessFileContent(delta), new RandomAccessFileContent(oldCopy), result);
        result.close();
        assertArrayEquals(changed, Files.readAllBytes(rebuilt.toPath()));
    }

    private File write(String name, byte[] data) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }
}

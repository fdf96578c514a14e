package com.welvolin.util.deltamerge;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welvolin.blockdelta.rsync.DeltaBuilder;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;

public class DeltaMergeLibTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File delta(String name, Object... commands) throws IOException {
        File file = tmp.newFile(name);
        OutputStreamSink sink = new OutputStreamSink(file);
        DeltaBuilder builder = new DeltaBuilder(sink);
        builder.emitStart();
        for (Object command : commands) {
            if (command instanceof String) {
                byte[] literal = ((String) command).getBytes("UTF-8");
                builder.emitLiteral(literal, 0, literal.length);
            } else {
                long[] copy = (long[]) command;
                builder.emitCopy(copy[0], copy[1]);
            }
        }
        builder.emitEnd();
        sink.close();
        return file;
    }

    @Test
    public void deltasApplyInTurnOntoTheBase() throws Exception {
        File base = tmp.newFile("base");
        FileUtils.writeStringToFile(base, "hello world", "UTF-8");
        File first = delta("d1", new long[] {0, 6}, "there");             // hello there
        File second = delta("d2", "oh, ", new long[] {0, 11}, "!");       // oh, hello there!

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeltaMergeLib merge = new DeltaMergeLib(2, out);
        merge.addDelta(first.getCanonicalPath());
        merge.addDelta(second.getCanonicalPath());
        merge.processBaseFile(base.getCanonicalPath());
        merge.waitToFinish();

        assertEquals("oh, hello there!", out.toString("UTF-8"));
        assertEquals("only the base and the deltas are left", 3, tmp.getRoot().list().length);
    }

    @Test(expected = DeltaMergeLibException.class)
    public void missingDeltaIsAnError() throws Exception {
        File base = tmp.newFile("base");
        DeltaMergeLib merge = new DeltaMergeLib(1, new ByteArrayOutputStream());
        merge.addDelta(new File(tmp.getRoot(), "none").getPath());
        merge.processBaseFile(base.getCanonicalPath());
        merge.waitToFinish();
    }
}

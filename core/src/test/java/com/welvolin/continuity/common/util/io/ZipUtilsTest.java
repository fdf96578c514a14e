package com.welvolin.continuity.common.util.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderZipsAndUnzipsIntoSubFolder() throws IOException {
        File keys = tmp.newFolder("keys");
        FileUtils.writeStringToFile(new File(keys, "a/key.pfx"), "A");
        FileUtils.writeStringToFile(new File(keys, "b.txt"), "B");
        File archive = new File(tmp.getRoot(), "keys.zip");
        CompressUtils.zipFiles(keys, archive);

        File out = tmp.newFolder("out");
        CompressUtils.unzipFiles(archive, out, "1");
        assertEquals("A", FileUtils.readFileToString(new File(out, "1/a/key.pfx")));
        assertEquals("B", FileUtils.readFileToString(new File(out, "1/b.txt")));
    }
}

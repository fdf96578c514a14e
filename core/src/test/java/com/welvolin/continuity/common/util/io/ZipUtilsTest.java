package com.welvolin.continuity.common.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    @Test
    public void entriesLeavingTheFolderAreRefused() throws IOException {
        File archive = new File(tmp.getRoot(), "evil.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("../escaped.txt"));
        zip.write(1);
        zip.close();
        try {
            ZipUtils.unzip(archive, tmp.newFolder("target"));
            fail();
        } catch (IOException expected) {
        }
        assertEquals(false, new File(tmp.getRoot(), "escaped.txt").exists());
    }
}

package com.welvolin.continuity.server.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TarUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainArchivesStagedContainerThatUntarSplitsIntoDatabaseAndData() throws Exception {
        File container = tmp.newFolder("container");
        FileUtils.writeStringToFile(new File(container, "db/seg0/c10.dat"), "page", "UTF-8");
        FileUtils.writeStringToFile(new File(container, "data/C/a.txt"), "hello", "UTF-8");
        WorkSpaceArea area = WorkSpaceArea.createExportWorkSpaceArea(tmp.newFolder("export"));
        area.preparePreStagingArea(7);
        area.writeToPreStagingArea(new File(container, "db"), 7);
        area.writeToPreStagingArea(new File(container, "data"), 7);
        FileUtils.writeStringToFile(new File(area.getPreStagingPath(7), "user.xml"), "<user/>", "UTF-8");
        area.moveUserToStagingArea(7);
        File archive = new File(tmp.getRoot(), "export.tar");

        TarUtil.main(new String[] {archive.getPath(), area.getStagingPath().getPath()});

        assertFalse("an archived container leaves the staging area", area.getStagingPath(7).exists());
        File dbDir = tmp.newFolder("db");
        File dataDir = tmp.newFolder("data");
        String server = TarUtil.untar(archive, dbDir, dataDir);
        assertEquals(area.getStagingPath().getName(), server);
        assertEquals("page", FileUtils.readFileToString(new File(dbDir, server + "/7/db/seg0/c10.dat"), "UTF-8"));
        assertTrue(new File(dbDir, server + "/7/user.xml").isFile());
        assertEquals("hello", FileUtils.readFileToString(new File(dataDir, server + "/7/data/C/a.txt"), "UTF-8"));
        assertFalse(new File(dataDir, server + "/7/user.xml").exists());
    }
}

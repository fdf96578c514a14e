package com.welvolin.continuity.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FileUtilTest {

    @Test
    public void displaySizes() {
        assertEquals("512 bytes", FileUtil.byteCountToDisplaySize(512, 2));
        assertEquals("1.50 KB", FileUtil.byteCountToDisplaySize(1536, 2));
        assertEquals("2.0 GB", FileUtil.byteCountToDisplaySize(2L * 1024 * 1024 * 1024, 1));
        assertEquals("1.00 MB/s", FileUtil.byteSpeedToDisplaySize(1024 * 1024));
    }

    @Test
    public void folderLevelsAndParentsOfStoredPaths() {
        assertEquals(2, FileUtil.calculateDirectoryLevel("C:\\Users\\bob"));
        assertEquals(0, FileUtil.calculateDirectoryLevel("C:\\"));
        assertEquals(2, FileUtil.calculateDirectoryLevel("/home/bob/"));
        assertEquals("C:\\Users", FileUtil.getParentPath("C:\\Users\\bob"));
        assertEquals("C:\\", FileUtil.getParentPath("C:\\Users"));
        assertEquals("/", FileUtil.getParentPath("/home"));
        assertEquals("/home", FileUtil.getParentPath("/home/bob/"));
        assertNull(FileUtil.getParentPath("C:\\"));
    }

    @Test
    public void hoursOfAPeriodOverMidnight() {
        assertEquals(true, TimeUtil.hourInPeriod(23, 22, 6));
        assertEquals(true, TimeUtil.hourInPeriod(3, 22, 6));
        assertEquals(false, TimeUtil.hourInPeriod(6, 22, 6));
        assertEquals(false, TimeUtil.hourInPeriod(12, 1, 5));
    }
}

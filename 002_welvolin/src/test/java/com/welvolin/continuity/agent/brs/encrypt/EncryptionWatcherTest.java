package com.welvolin.continuity.agent.brs.encrypt;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/**
 * The encryption watcher, which a backup or restore pauses (stops) as it starts.
 */
public class EncryptionWatcherTest {

    @Test
    public void aWatcherStoppedRightAfterItsStartWatchesNothing() throws Exception {
        EncryptionWatcher watcher = new EncryptionWatcher(Files.createTempDirectory("drive"));
        watcher.start();
        watcher.stop();
        long end = System.currentTimeMillis() + 5000;
        while (watching()) {
            assertTrue("the folders are still watched after stop", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static boolean watching() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("EncryptionWatcher") || thread.getName().equals("RecursiveWatcher")) {
                return true;
            }
        }
        return false;
    }
}

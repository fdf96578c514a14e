package com.welvolin.continuity.agent.service.blockfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileBitmapStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Semaphore cleanups = new Semaphore(0);
    private FileBitmapStore store;

    /** A bitmap of no volume taken at the marker. */
    public static Bitmap bitmap(long marker) throws Exception {
        ByteBuffer data = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) 1).putShort((short) 5).putInt(0).putLong(marker).putInt(0);
        return new Bitmap(data.array());
    }

    private void open() {
        store = new FileBitmapStore(folder.getRoot().getPath(), "bitmap") {
            @Override
            protected void cleanupDone() {
                cleanups.release();
            }
        };
    }

    /** Records the bitmaps, then waits for a cleanup pass after them. */
    private void record(long... markers) throws Exception {
        cleanups.drainPermits();
        for (long marker : markers) {
            store.record(bitmap(marker));
        }
        do {
            assertTrue(cleanups.tryAcquire(5, TimeUnit.SECONDS));
        } while (store.isCleanupRequested());
    }

    private List<Long> markers(Iterator<Bitmap> bitmaps) {
        List<Long> markers = new ArrayList<Long>();
        while (bitmaps.hasNext()) {
            markers.add(bitmaps.next().getMarker());
        }
        return markers;
    }

    @After
    public void close() throws Exception {
        if (store != null) {
            store.shutdown();
        }
    }

    @Test
    public void keepsTheLastTenAndServesThemFromTheMarkerOn() throws Exception {
        open();
        record(1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012);
        assertEquals(10, folder.getRoot().listFiles().length);
        assertFalse(new File(folder.getRoot(), "bitmap-1002.bt").exists());
        assertEquals(Arrays.asList(1009L, 1010L, 1011L, 1012L), markers(store.getBitmaps(1009)));
        // a marker no longer kept: from the next one on
        assertEquals(Arrays.asList(1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L, 1012L), markers(store.getBitmaps(1001)));
    }

    @Test
    public void markersOfMoreDigitsAreTheNewest() throws Exception {
        open();
        record(8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
        assertEquals(Arrays.asList(10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L), markers(store.getBitmaps(0)));
    }

    @Test
    public void bitmapsBeingReadAreNotCleanedUp() throws Exception {
        open();
        record(1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009);
        Iterator<Bitmap> reading = store.getBitmaps(1000);
        record(1010);
        assertTrue(new File(folder.getRoot(), "bitmap-1000.bt").exists());
        assertEquals(1000L, reading.hasNext() ? reading.next().getMarker() : -1);
        // read and checked in: the next pass removes it
        record(1011);
        assertFalse(new File(folder.getRoot(), "bitmap-1000.bt").exists());
    }

    @Test
    public void checkoutExpires() {
        File file = new File("bitmap-1.bt");
        CleanupCheckout expired = new CleanupCheckout(0);
        expired.checkout(Arrays.asList(file));
        assertTrue(expired.isEligibleForCleanup(file));
    }
}

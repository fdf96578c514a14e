package com.welvolin.continuity.agent.service.blockfilter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Keeps each bitmap as a prefix-marker.bt file in the base directory. Only the last MAX_FILES by
 * marker are served, and a background pass deletes older ones that are not checked out.
 */
public class FileBitmapStore implements BitmapStore {

    private static final Logger log = Logger.getLogger(FileBitmapStore.class);
    public static final int MAX_FILES = 10;
    public static final int CLEANUP_PERIOD = 1000;
    public static final int CLEANUP_EXPIRY = 2 * 60 * 1000; //2 mins
    public static final String BITMAP_FILE_EXT = ".bt";

    private final String bitmapFileBase;
    private final File baseFile;
    private final String bitmapFilePrefix;
    private final ScheduledExecutorService cleanupThreadExecutor;
    private final FileFilter bitmapFileFilter = new BitmapFileFilter();
    private final Comparator<File> bitmapFileOrder = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            long ma = markerOf(a);
            long mb = markerOf(b);
            return ma < mb ? -1 : (ma > mb ? 1 : a.compareTo(b));
        }
    };
    /**
     * Starts true so the first cleanup pass also trims files left in the directory before this
     * instance was created.
     */
    private final AtomicBoolean cleanupRequested = new AtomicBoolean(true); // may be some already
    /**
     * Files handed to an iterator are checked out here so cleanup can skip them; built with the
     * two-minute CLEANUP_EXPIRY.
     */
    private final CleanupCheckout cleanupCheckout = new CleanupCheckout(CLEANUP_EXPIRY);
    /**
     * Shared by getBitmaps and the cleanup pass, so no file can be deleted between being listed
     * and being checked out.
     */
    private final Lock lock = new ReentrantLock();

    public FileBitmapStore(String bitmapFileBase, String bitmapFilePrefix) {
        Assert.notNull(bitmapFileBase, "Bitmap file base may not be null");
        Assert.notNull(bitmapFilePrefix, "Bitmap file name may not be null");
        this.bitmapFileBase = bitmapFileBase;
        this.bitmapFilePrefix = bitmapFilePrefix;
        baseFile = new File(bitmapFileBase);
        cleanupThreadExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first pass runs after one second, then every CLEANUP_PERIOD ms. Each pass does
        // nothing unless cleanup was requested. The executor's thread runs until shutdown() is
        // called.
        cleanupThreadExecutor.scheduleAtFixedRate(new BitmapCleanup(), CLEANUP_PERIOD, CLEANUP_PERIOD, TimeUnit.MILLISECONDS);
    }

    @Override
    public void record(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap may not be null");
        }
        // written as temp and then renamed to .bt

        ensureBitmapFileBaseExists();

        // write to a temp file
        File btTempfile = getTempBitmapFile(bitmap);
        FileChannel fc = null;
        ByteBuffer btdata = ByteBuffer.wrap(bitmap.getData());

        try {
            // The data goes to a .tmp file first, which the filter rejects, so readers listing .bt
            // files never see a half-written bitmap.
            FileOutputStream fout = new FileOutputStream(btTempfile);
            fc = fout.getChannel();
            fc.write(btdata);
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                // ignore
            }
            btdata.rewind();
        }

        // rename to meaningful name
        File btfile = getNewBitmapFile(bitmap);
        // Bitmaps with the same marker map to the same name; where the platform will not rename
        // over an existing file, this throws.
        if (!btTempfile.renameTo(btfile)) {
            throw new IOException("Failed to rename bitmap temp file to bitmap file");
        }

        // Every write can push the count past MAX_FILES, so the next pass must check.
        requestCleanup();
    }

    /**
     * Get bitmaps from given marker onwards - it is possible that exact file
     * matching given marker may not be in store and fallback is to find the
     * next best
     */
    @Override
    public Iterator<Bitmap> getBitmaps(long marker) {
        // block cleanup whilst iterating
        lock.lock();
        try {
            // Listing and checkout happen under the lock; the returned iterator reads files later,
            // outside it.
            List<File> bitmapFiles = getLastMaxFiles();
            cleanupCheckout.checkout(bitmapFiles);
            return new BitmapFileIterator(marker, bitmapFiles);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Flags that the next scheduled cleanup pass should run.
     */
    protected void requestCleanup() {
        cleanupRequested.set(true);
    }

    /**
     * Is cleanup requested
     */
    protected boolean isCleanupRequested() {
        return cleanupRequested.get();
    }

    /**
     * Create bitmap temp file
     */
    private File getTempBitmapFile(Bitmap bitmap) throws IOException {
        // Created in the base directory so the later rename stays within one file system.
        return File.createTempFile(bitmapFilePrefix, ".tmp", new File(bitmapFileBase));
    }

    /**
     * Create bitmap file object
     */
    private File getNewBitmapFile(Bitmap bitmap) {
        return new File(bitmapFileBase, createFileName(bitmap));
    }

    private long markerOf(File file) {
        String name = file.getName();
        int start = bitmapFilePrefix.length() + 1;
        int end = name.length() - BITMAP_FILE_EXT.length();
        try {
            return name.startsWith(bitmapFilePrefix + "-") && end > start
                    ? Long.parseLong(name.substring(start, end)) : Long.MIN_VALUE;
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private String createFileName(Bitmap bitmap) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(bitmapFilePrefix).append("-").append(bitmap.getMarker()).append(BITMAP_FILE_EXT);
        return fileName.toString();
    }

    /**
     * Ensure the bitmap with file base exists
     *
     * @throws IOException
     */
    protected void ensureBitmapFileBaseExists() throws IOException {
        if (!baseFile.exists()) {
            if (!baseFile.mkdirs()) {
                throw new IOException("Failed to create bitmap file base");
            }
        }
    }

    /**
     * Get the last bitmap files that exist, max of the value specified. This
     * re-evalutes each time.
     */
    private List<File> getLastMaxFiles() {
        // directory might have been removed
        if (!baseFile.exists()) {
            return new ArrayList<File>();
        }

        List<File> bitmapFiles = Arrays.asList(baseFile.listFiles(bitmapFileFilter));
        // File order is by numeric marker, so p-9.bt sorts before p-10.bt.
        Collections.sort(bitmapFiles, bitmapFileOrder);

        // last 'n' files only
        int filesFrom = bitmapFiles.size() - MAX_FILES;
        // With 13 files filesFrom is 3, giving indices 3 to 12, the last ten; with 4 files it
        // starts at 0.
        return bitmapFiles.subList(filesFrom > 0 ? filesFrom : 0, bitmapFiles.size());
    }

    /**
     * Stops the cleanup executor
     *
     * @throws InterruptedException
     */
    protected void shutdown() throws InterruptedException {
        cleanupThreadExecutor.shutdown();
        cleanupThreadExecutor.awaitTermination(3, TimeUnit.SECONDS);
    }

    /**
     * Called when cleanup is done, for integration testing of cleanup process
     */
    protected void cleanupDone() {
    }

    /**
     * Cleans up bitfiles on interval
     */
    private final class BitmapCleanup implements Runnable {

        @Override
        public void run() {
            lock.lock();
            try {
                // The flag is cleared before the work, so a record() during this pass sets it
                // again and causes another pass.
                if (cleanupRequested.compareAndSet(true, false)) {
                    try {
                        // list files again, in case written some more
                        File[] files = baseFile.listFiles(bitmapFileFilter);

                        // base directory may not exist yet
                        if (files != null && files.length > MAX_FILES) {
                            // files available to remove
                            List<File> bitmapFiles = Arrays.asList(files);
                            Collections.sort(bitmapFiles, bitmapFileOrder);
                            // remove from index 0 to 'files required to remove - zero indexing'
                            int removeTo = bitmapFiles.size() - MAX_FILES;
                            if (removeTo > 0) {
                                List<File> filesToRemove = bitmapFiles.subList(0, removeTo);
                                // delete now
                                for (File file : filesToRemove) {
                                    // A skipped file is not retried until a later record()
                                    // requests cleanup again.
                                    if (cleanupCheckout.isEligibleForCleanup(file)) {
                                        // delete files not in use
                                        if (!file.delete()) {
                                            log.warn("Failed to delete bitmap file");
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        // Runs even if listing or deleting throws.
                        cleanupDone();
                    }
                }
            } finally {
                lock.unlock();
            }

        }
    }

    private static final class BitmapFileFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            return file != null && file.isFile() && file.getName().endsWith(BITMAP_FILE_EXT);
        }
    }

    /**
     * Iterates the bitmaps that are available.
     */
    private final class BitmapFileIterator implements Iterator<Bitmap> {

        private final Iterator<File> fileIterator;
        private long fromMarker;
        private Bitmap nextBitmap;

        private BitmapFileIterator(long fromMarker, List<File> bitmapFiles) {
            Assert.notNull(bitmapFiles, "Bitmap file list may not be null");
            this.fromMarker = fromMarker;
            this.fileIterator = bitmapFiles.iterator();
        }

        @Override
        public boolean hasNext() {
            // keep going until can satisfy the next, i.e read file
            // and return appropriate bitmap that comes after the
            // provided fom marker
            if (nextBitmap != null) {
                return true;
            }
            while (fileIterator.hasNext()) {
                File file = fileIterator.next();
                try {
                    Bitmap bitmap = new Bitmap(FileUtils.readFileToByteArray(file));
                    // Files with a lower marker are skipped. If the exact marker is gone, the
                    // first file at or above it is returned.
                    if (bitmap.getMarker() < fromMarker) {
                        continue;
                    }
                    nextBitmap = bitmap;
                    return true;
                } catch (IOException e) {
                    // An unreadable file is logged and skipped, and iteration moves on.
                    log.warn("Failed to read bitmap file", e);
                } finally {
                    // return checkout
                    cleanupCheckout.checkin(file);
                }
            }
            return false;
        }

        @Override
        public Bitmap next() {
            // Returns what hasNext() read ahead, reading it first when needed.
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Bitmap bitmap = nextBitmap;
            nextBitmap = null;
            return bitmap;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove not supported");
        }
    }
}

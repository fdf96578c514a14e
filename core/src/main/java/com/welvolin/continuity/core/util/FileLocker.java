package com.welvolin.continuity.core.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import com.welvolin.continuity.core.exceptions.stdexceptions.FileCouldNotBeLockedException;

/**
 * Holds a shared lock on a file while it is read, so that other processes cannot change it
 * meanwhile.
 */
public class FileLocker {

    private final File file;
    private RandomAccessFile access;
    private FileLock lock;

    public FileLocker(File file) {
        this.file = file;
    }

    /**
     * Takes the lock.
     *
     * @throws FileNotFoundException when the file does not exist
     * @throws FileCouldNotBeLockedException when another process holds a conflicting lock
     */
    public void lock() throws FileNotFoundException {
        access = new RandomAccessFile(file, "r");
        try {
            lock = access.getChannel().tryLock(0, Long.MAX_VALUE, true);
        } catch (IOException e) {
            releaseQuietly();
            throw new FileCouldNotBeLockedException("Unable to lock " + file + ": " + e.getMessage());
        } catch (OverlappingFileLockException e) {
            releaseQuietly();
            throw new FileCouldNotBeLockedException("File already locked: " + file);
        }
        if (lock == null) {
            releaseQuietly();
            throw new FileCouldNotBeLockedException("File locked by another process: " + file);
        }
    }

    /** Releases the lock, ignoring errors. */
    public void releaseQuietly() {
        try {
            if (lock != null && lock.isValid()) {
                lock.release();
            }
        } catch (IOException e) {
            // releasing quietly
        }
        lock = null;
        StreamUtils.close(access);
        access = null;
    }
}

/*
 * Writes a ProgressContent object to a lock file with Java object serialization and reads it back,
 * so readFromDisk expects exactly what flushToDisk wrote.
 */
package com.welvolin.continuity.util.datahealth.utils;

import com.welvolin.continuity.util.datahealth.progress.ProgressContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

public class SerializeUtils {
    public static ProgressContent readFromDisk(File lockFile) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(lockFile);
        
            ObjectInputStream objectIn = new ObjectInputStream(fileInputStream);
        
            // If the file holds an object of another type, the cast throws, and that error is
            // wrapped below like any read failure.
            return (ProgressContent) objectIn.readObject();
        } catch (Exception e) {
            throw new RuntimeException("Unable to read 'Progress' from lock file", e);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
    }

    
    public static void flushToDisk(File lockFile, ProgressContent progress) {
        ObjectOutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file, so each flush replaces the earlier
            // progress rather than appending to it.
            outputStream = new ObjectOutputStream(new FileOutputStream(lockFile));
            outputStream.writeObject(progress);
        } catch (Exception e) {
            throw new RuntimeException("Unable to flush Progress object to lock file", e);
        } finally {
            // Closing the object stream flushes its buffer and closes the file stream beneath it.
            IOUtils.closeQuietly(outputStream);
        }
    }
}

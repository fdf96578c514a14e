package com.welvolin.continuity.agent.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

import org.apache.log4j.Logger;

public class DiskUtil {

	private static final Logger log = Logger.getLogger(DiskUtil.class);

    /**
     * Returns the usable bytes of the file store holding the file. A path that does not exist
     * makes Files.getFileStore throw an IOException.
     */
    public static long getFreeDiskSpace(File file) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("File [file] argument cannot be null");
		}

		FileStore fileStore = Files.getFileStore(file.toPath());
		return fileStore.getUsableSpace();
	}

	public static long getFreeDiskSpace(String path) throws IOException {
		if (path == null) {
			throw new IllegalArgumentException("String [path] argument cannot be null");
		}

		return getFreeDiskSpace(new File(path));
	}

	/**
	 * Retrieves the 'created' date of a file
	 *
	 * @param file - a <code>File</code> for the target file
	 * @return - the created date of a file, or null if it cannot be read
	 */
	public static Date getFileCreationDate (File file) {
		// Returns null for a null file, a failed native read, or any Throwable while reading
		// attributes.
		Date date = null;
		try {

			if (file != null) {

				//Paths with the \\?\ prefix are handled natively
				if (file.getAbsolutePath().startsWith("\\\\?\\")) {
					// Filled in by the native call on success. On failure null is returned with no
					// fallback to the NIO read below.
					Date creationTime = new Date();
					boolean succeeded = NativeUtil.getFileCreationDate(file.getAbsolutePath(),creationTime);
					if (succeeded) {
						return creationTime;
					} else {
						return null;
					}
				}

			  //Main method to get file attributes
				BasicFileAttributes attr = Files.readAttributes(
					file.toPath(),
					BasicFileAttributes.class
				);

				// creationTime is reported in milliseconds here, matching the Date constructor.
				date = new Date(attr.creationTime().toMillis());
			} else {
				// If someone asks for a null file's creation date, don't throw an exception.
				// This may be viewed as too quiet so log a debug line.
				if (log.isDebugEnabled()) {
					log.debug("Unable to get file creation date on null file");
				}
			}
		} catch (Throwable t) {
			// Compatibility for systems that may not support it.
			if (log.isDebugEnabled()) {
				log.debug("Unable to get file creation date on file " + file.getName() + " due to Exception: " + t.getMessage());
			}
		}

		return date;
	}

	public static Date getFileModifiedDate(File file) {
		// If someone asks for a null file's modified date, don't throw an exception.
		// However, this may be viewed as too quiet so log a debug line.
		if (file == null) {
			if (log.isDebugEnabled()) {
				log.debug("Unable to get file modified date on null file");
			}
			return null;
		}

		long lastModifiedDateAsLong = 0;
		try {
			// File.lastModified returns 0 when the file is missing or unreadable.
			lastModifiedDateAsLong = file.lastModified();
		} catch (Throwable t) {
			// Compatibility for systems that may not report it; the date stays 0.
			if (log.isDebugEnabled()) {
				log.debug("Unable to get file modified date on file " + file.getName() + " due to Exception: "+t.getMessage());
			}
		}

		// 0 maps to null, so a real epoch timestamp of 0 is also reported as null.
		return (lastModifiedDateAsLong == 0) ? null : new Date(lastModifiedDateAsLong);
	}
}

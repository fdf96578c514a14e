/*
 * Reads a file's creation time through native Windows calls; DiskUtil uses it for paths with the
 * \\?\ prefix. It opens the file, asks GetFileTime for the creation time only, writes that into
 * the caller's Date and closes the handle.
 */
package com.welvolin.continuity.agent.util;

import java.util.Date;

import org.apache.log4j.Logger;

public class NativeUtil {
    private static final Logger log = Logger.getLogger(NativeUtil.class);
    /**
     * Creation disposition for CreateFileA: open only a file that already exists.
     */
    private static final int OPEN_EXISTING = 3;
	
	static boolean getFileCreationDate(String fileName, Date creationTime) {
        NativeAPI.HANDLE hFile = NativeAPI.INSTANCE.CreateFileA(fileName, 
                               Integer.MIN_VALUE, // GENERIC_READ
                               0,
                               null,
                               OPEN_EXISTING,
                               0, //attributes
                               null);

        if (hFile == NativeAPI.INVALID_HANDLE_VALUE) {
          return false;
        }

        NativeAPI.FILETIME fileTime = new NativeAPI.FILETIME();
        // The two nulls skip the last-access and last-write times.
        boolean succeeded = NativeAPI.INSTANCE.GetFileTime(hFile, fileTime, null, null);

        if (succeeded) {
            // File creation date worked
          if (creationTime != null) {
            // The Date passed in is updated in place and serves as the result; on failure it keeps
            // its previous value.
            creationTime.setTime(fileTime.toLong());
          }
        } else {
          int lastError = NativeAPI.INSTANCE.GetLastError();
          log.warn(String.format("Could not retrieve file creation date. Error: %d", lastError));
        }

        //CloseHandle() returns NON-ZERO on success, zero on failure.
        NativeAPI.INSTANCE.CloseHandle(hFile);

      return succeeded;
    }
}

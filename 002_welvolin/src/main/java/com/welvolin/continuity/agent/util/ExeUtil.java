/*
 * Copies an executable bundled as a class resource into a temp file and runs it. is64bit extracts
 * IsWow64.exe, waits for it to exit and reads exit code 0 as true.
 */
package com.welvolin.continuity.agent.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExeUtil {
	
	public static File extractExe(Class baseClass, String prefix, String resourceName) throws RuntimeException {
		File exe;
		InputStream sin;
		OutputStream sout;
		
		try {
			// deleteOnExit removes the copy when the JVM exits if nothing deletes it earlier.
			exe = File.createTempFile(prefix, ".exe");
			exe.deleteOnExit();

			sin = null;
			sout = null;
		} 
		catch (IOException e) {
			throw new RuntimeException("Failed to create new temporary shell executable", e);
		}

		try {
			sin = baseClass.getResourceAsStream(resourceName);
			sout = new FileOutputStream(exe);

			byte[] buf = new byte[2048];
			// Copies in 2048-byte chunks until read returns -1 at the end of the resource.
			for (int len = sin.read(buf); len > 0; len = sin.read(buf)) {
				sout.write(buf, 0, len);
			}
		}
		catch (FileNotFoundException e) {
			throw new RuntimeException("Error creating temporary shell executable", e);
		}
		catch (IOException e) {
			throw new RuntimeException("Error copying temporary shell executable", e);
		}
		finally {
			try {
	            if (sin != null) {
	            	sin.close();
	            }
	            if (sout != null) {
	            	sout.close();
	            }
            } catch (IOException e) {
	            // discard
            }
		}
		
		exe.setExecutable(true);
		
		return exe;
	}

	public static boolean is64bit(Class baseClass) throws RuntimeException {
		File is64 = extractExe(baseClass, "iswow64-", "IsWow64.exe");
		
		ProcessBuilder pb = new ProcessBuilder (is64.getAbsolutePath());
		Process p;
		try {
			p = pb.start();
		} 
		catch (IOException e) {
			throw new RuntimeException("error starting IsWow64 process", e);
		}
		
		int status;
		try {
			status = p.waitFor();
		}
		catch (InterruptedException e) {
			throw new RuntimeException("unexpected interrupt while running IsWow64", e);
		}
		// Deleted once the process has exited; if start or waitFor throws, the earlier
		// deleteOnExit still removes the file later.
		is64.delete();
		
		// Any nonzero exit code counts as not 64-bit.
		if (status == 0) {
			return true;
		}
		
		return false;
	}
	
}

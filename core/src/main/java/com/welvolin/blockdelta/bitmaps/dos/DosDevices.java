package com.welvolin.blockdelta.bitmaps.dos;

import com.sun.jna.platform.win32.Kernel32;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The drive letters of this machine and the NT device behind each (QueryDosDevice). Windows
 * only: elsewhere isSupported() is false.
 */
public class DosDevices {

	public static boolean isSupported() {
		return System.getProperty( "os.name" ).toLowerCase().contains( "windows" );
	}

	/** For example {"C:", "D:"}. */
	public static String[] drives() {
		List<String> drives = new ArrayList<String>();
		for( File root : File.listRoots() ) {
			drives.add( root.getPath().substring( 0, 2 ) );
		}
		return drives.toArray( new String[0] );
	}

	/** For example "C:" gives "\Device\HarddiskVolume2"; null when the drive has none. */
	public static String device( String drive ) {
		char[] buf = new char[1024];
		int n = Kernel32.INSTANCE.QueryDosDevice( drive, buf, buf.length );
		return n == 0 ? null : new String( buf, 0, n ).split( "\0" )[0];
	}

}

/*
 * Prints each drive reported by DosDevices with its device on one line, ignoring arguments and
 * always returning 0.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.dos.DosDevices;

public class DevicesCommand {

	public static final String COMMAND = "devices";
	public static final String USAGE = COMMAND;

	public int execute( String [] args ) {

		String [] drives = DosDevices.drives();
		for( String drive : drives ) {
			String device = DosDevices.device( drive );
			System.out.printf( "%s %s%n", drive, device );
		}

		return 0;
	}

}

package com.welvolin.blockdelta.bitmaps.dos;

import java.util.ArrayList;
import java.util.List;

/**
 * The NT devices of this machine's drives, devices[i] belonging to drives[i]. Both are empty
 * where DosDevices is not supported.
 */
public class DosDevicesToDriveMapping {

	private final String[] devices;
	private final String[] drives;

	public DosDevicesToDriveMapping() {
		List<String> devices = new ArrayList<String>();
		List<String> drives = new ArrayList<String>();
		if( DosDevices.isSupported() ) {
			for( String drive : DosDevices.drives() ) {
				String device = DosDevices.device( drive );
				if( device != null ) {
					devices.add( device );
					drives.add( drive );
				}
			}
		}
		this.devices = devices.toArray( new String[0] );
		this.drives = drives.toArray( new String[0] );
	}

	public String[] getDevices() {
		return devices;
	}

	public String[] getDrives() {
		return drives;
	}

}

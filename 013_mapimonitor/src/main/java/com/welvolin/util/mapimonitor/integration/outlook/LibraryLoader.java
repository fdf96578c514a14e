package com.welvolin.util.mapimonitor.integration.outlook;

import com.welvolin.util.mapimonitor.MapiTracker;
import com.welvolin.util.mapimonitor.integration.outlook.OutlookBitVersionDetector.Version;
import com.sun.jna.Native;

public class LibraryLoader {
	private static LibraryLoader instance;
	private OutlookBitVersionDetector detector;
	private static final Object[][] libraryTypes = {
		{MapiTracker.class, "MAPITracker"}
	};

	/**
	 * Returns the first instance ever built, so a detector passed after that is ignored.
	 */
	public static LibraryLoader getInstance(OutlookBitVersionDetector bitversionDetector) {
        if (instance == null) {
            instance = new LibraryLoader(bitversionDetector);
        }
        return instance;		
	}
	
	public static LibraryLoader getInstance() {
        if (instance == null) {
            instance = new LibraryLoader(new OutlookBitVersionDetector());
        }
        return instance;		
	}
	
	private LibraryLoader(OutlookBitVersionDetector bitversionDetector) {
		this.detector = bitversionDetector;
	}
	
	/**
	 * Maps the type to its base library name and adds "-x64" when the detector reports X64, so
	 * MapiTracker loads "MAPITracker-x64".
	 */
	public <T> T load(Class<T> type) {
		String libraryType = getLibraryBaseType(type) ;

		Version detectedVersion = detectOutlookBitVersion();
		if(detectedVersion.equals(Version.X64)) {
			libraryType += "-x64";
		} 
		
		return Native.loadLibrary(libraryType, type);
	}

	private Version detectOutlookBitVersion() {
		return this.detector.detect();	
	}

	/**
	 * Any type not listed in libraryTypes throws.
	 */
	private static String getLibraryBaseType(Class<?> type) {
		for(Object[] object : libraryTypes) {
			if(object[0].equals(type)) {
				return (String) object[1];
			}
		}
		throw new RuntimeException("Unsupported library to load detected - " + type.getName());
	}
	
}

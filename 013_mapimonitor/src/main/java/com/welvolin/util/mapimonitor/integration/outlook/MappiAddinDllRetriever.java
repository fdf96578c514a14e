package com.welvolin.util.mapimonitor.integration.outlook;

import com.welvolin.util.mapimonitor.integration.outlook.OutlookBitVersionDetector.Version;

import java.io.File;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MappiAddinDllRetriever {
	private static final Logger log = Logger.getLogger(MappiAddinDllRetriever.class);
	private static final String BASE_DLL_NAME = "MAPIAddin.dll";

	public MappiAddinDllRetriever() {

	}

	/**
	 * Searches java.library.path folders in order, splitting on ';', and returns the first match
	 * or null. For X64, MAPIAddin.dll becomes MAPIAddin-x64.dll.
	 */
	public File retrieve(Version version) {
		log.info("Attempting to retrieve MAPI addin dll from system path for version " + version);
		String dllName = BASE_DLL_NAME;
		if (version.equals(Version.X64)) dllName = dllName.replaceFirst(".dll", "-x64.dll");

		String systemPaths = System.getProperty("java.library.path");
		StringTokenizer pathTokens = new StringTokenizer(systemPaths, ";");
		File folder = null;
		while (pathTokens.hasMoreTokens()) {
			folder = new File(pathTokens.nextToken());
			File file = new File(folder, dllName);
			if (file.exists()) {
				log.info("Retrieved dll file from library path - " + file.getAbsolutePath());
				return file;
			}
		}
		return null;
	}

}

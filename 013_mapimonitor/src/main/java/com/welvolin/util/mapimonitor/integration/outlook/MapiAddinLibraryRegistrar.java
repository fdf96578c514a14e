package com.welvolin.util.mapimonitor.integration.outlook;

import Native.System.Win32.Registry.Simple;

import com.welvolin.util.mapimonitor.integration.outlook.OutlookBitVersionDetector.Version;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MapiAddinLibraryRegistrar {
	public static final String MAPI_ADDIN_REGISTRY_GUID = "CLSID\\{771AF2DE-71A1-411B-816B-EF99CEFEDB19}\\ProgID";
	public static final String WELVOLIN_MAPITRACKER_ADDIN = "Welvolin.MAPITrackerAddin.1";
	
	private static final org.apache.log4j.Logger log = Logger.getLogger(MapiAddinLibraryRegistrar.class);
	private OutlookBitVersionDetector outlookBitVersionDetector;
	private MappiAddinDllRetriever mappiAddinDllRetriever;
	private Simple registryUtil;
	private File mapiWorkingDir;
	private MapiDLLRegistrationCallback dllRegistrationCallback;

	public MapiAddinLibraryRegistrar(File mapiWorkingDir, MapiDLLRegistrationCallback dllRegistrationCallback) {
		assert(mapiWorkingDir != null);
		assert(dllRegistrationCallback != null);
		
		this.mapiWorkingDir = mapiWorkingDir;
		this.dllRegistrationCallback = dllRegistrationCallback;
	}
	
	/**
	 * Registers when the addin ProgID does not match, or when the current bitness differs from the
	 * one saved in the metadata file. Otherwise it does nothing. The detector, retriever and
	 * registry util setters must be called first, because their failures are only logged here,
	 * never thrown.
	 */
	public void register() {
		try {
			log.debug("(re)-register MAPI Addin");

			File metadataFile = getMetadataFile();
			Version currentVersion = this.outlookBitVersionDetector.detect();
			if (!this.isMapiDLLRegistered()) {
				registerDLL(currentVersion, metadataFile);
			} else {
				// A missing key yields null, which never equals the current version, so
				// registration runs.
				Version lastVersion = getLastDetectedOutlookBitnessVersion(metadataFile);
				if (!currentVersion.equals(lastVersion)) {
					registerDLL(currentVersion, metadataFile);
				}
			}
		} catch (MapiDLLRegistrationException e) {
			log.warn("Unable to (re-)register Mapi-Addin dll", e); 
		} catch (Exception e) {
			log.error("Unable to (re-)register Mapi-Addin dll", e);
		}
	}

	/**
	 * The version is saved only after the callback and the registry write succeed, so a failed
	 * attempt is retried on the next call.
	 */
	private void registerDLL(Version currentVersion, File metadataFile) {
		log.info("(re-)registration required MAPI Addin dll (" + currentVersion + ")");

		File dllFile = this.mappiAddinDllRetriever.retrieve(currentVersion);
		this.dllRegistrationCallback.register(dllFile);
		
		enableOutlookPlugin();
		
		saveCurrentDetectedOutlookBitnessVersion(metadataFile, currentVersion);

		log.info(String.format("MAPI Addin for '%s' version sucessfully registered", currentVersion));
	}

	/**
	 * True only when the value read under the CLSID ProgID key equals WELVOLIN_MAPITRACKER_ADDIN,
	 * ignoring case.
	 */
	public boolean isMapiDLLRegistered() {
		if(this.registryUtil.isKeyExist(1, MAPI_ADDIN_REGISTRY_GUID)) {			
			String value = (String) this.registryUtil.getRegistryValue(1, MAPI_ADDIN_REGISTRY_GUID, "");
			
			if(value != null && value.equalsIgnoreCase(WELVOLIN_MAPITRACKER_ADDIN)) return true;
		} 
		return false;
	}

	public void setOutlookBitnessDetector(OutlookBitVersionDetector outlookBitnessVersionDetectorUtil) {
		this.outlookBitVersionDetector = outlookBitnessVersionDetectorUtil;
	}

	public void setMappiAddinDllRetriever(MappiAddinDllRetriever mappiAddinDllRetriever) {
		this.mappiAddinDllRetriever = mappiAddinDllRetriever;
	}

	public void setRegistryUtil(Simple registryUtil) {
		this.registryUtil = registryUtil;
	}
	
	/**
	 * Returns null when the key is absent. An unreadable file, or a saved name that is not a
	 * Version constant, becomes a RuntimeException.
	 */
	private Version getLastDetectedOutlookBitnessVersion(File metadataFile) {
		try {
			Properties props = loadProperties(metadataFile);
			if (!props.containsKey(Constants.LAST_DETECTED_OUTLOOK_BITNESS_VERSION)) {
				return null;
			}
			return Version.valueOf(props.getProperty(Constants.LAST_DETECTED_OUTLOOK_BITNESS_VERSION));
		} catch(Exception e) {
			throw new RuntimeException("Error - Exception not handled");
		}
	}

	private Properties loadProperties(File metadataFile) throws Exception {
		Properties props = new Properties();
		FileReader reader = null;
		reader = new FileReader(metadataFile);
		props.load(reader);
		reader.close();
		return props;
	}

	/**
	 * Loads the file first and rewrites it whole, so other properties already in it are kept.
	 */
	private void saveCurrentDetectedOutlookBitnessVersion(File metadataFile, Version currentDetectedOutlookBitnessVersion) {
		FileWriter writer = null;
		try {
			log.info("Saving metadata's current outlook bitness version to "
					+ currentDetectedOutlookBitnessVersion);
			Properties props = loadProperties(metadataFile);
			props.setProperty(Constants.LAST_DETECTED_OUTLOOK_BITNESS_VERSION,
					currentDetectedOutlookBitnessVersion.name());

			writer = new FileWriter(metadataFile);
			props.store(writer, "MapiMonitor metadata properties");
			writer.flush();
			log.info("Saved current MAPI Addin version to metadataFile "
					+ metadataFile.getAbsolutePath());
		} catch (Exception e) {
			throw new RuntimeException("Unable to save current detected outlook bitness version", e);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void enableOutlookPlugin() {
		int alwaysEnabled = 3 /* Load application at startup and load every time on startup */;
		this.registryUtil.setRegistryValue(3,
				Constants.OUTLOOK_MAPI_ADDIN_ENABLED_REG_PATH,
				Constants.OUTLOOK_MAPI_ADDIN_ENABLED_REG_KEY, alwaysEnabled);
	}

	/**
	 * Creates the working directory and an empty metadata file when they are missing, so
	 * loadProperties always has a file to read.
	 */
	private File getMetadataFile() {
		try {
			if (!this.mapiWorkingDir.exists()) {
				this.mapiWorkingDir.mkdirs();
			}
			File metadataFile = new File(this.mapiWorkingDir, Constants.METADATA_FILE);
			if (!metadataFile.exists()) {
				metadataFile.createNewFile();
			}
			return metadataFile;
		} catch (IOException e) {
			throw new RuntimeException(
					"Unable to retrieve mapimonitor metadata file", e);
		}
	}
}

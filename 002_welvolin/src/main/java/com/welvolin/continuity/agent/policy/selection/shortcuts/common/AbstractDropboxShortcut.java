/*
 * Locates a Dropbox folder for one account type by reading a JSON info file that each subclass
 * points to through getInfoFile, and offers that folder as a non-leaf shortcut. The constructor
 * sets the name, resolves the folder and fixes the supported flag once, so later changes on disk
 * do not reach isSupported.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class AbstractDropboxShortcut extends Shortcut {

	/**
	 * The type of DropBox supported. When registering either a BUSINESS or
	 * PERSONAL DropBox shortcut equivalent.
	 * 
	 * 
	 */
	public enum DropboxType {
		BUSINESS, PERSONAL;
	}

	protected static final Logger log = Logger
			.getLogger(AbstractDropboxShortcut.class);
	public static String CACHE_DIR_LOCATION = ".dropbox.cache";
	private final File dropBoxDirectory;
	protected boolean supported;
	private final String name;

	public AbstractDropboxShortcut(DropboxType type) {
		super();
		// For PERSONAL the enum name lowercases to "personal" and capitalizes to "Personal", which
		// gives "DropboxPersonal".
		name = new StringBuilder("Dropbox").append(StringUtils.capitalize(type.name().toLowerCase())).toString();
		dropBoxDirectory = resolveDropBoxDirectory(type);
		// The directory is null when resolution failed, so false covers both a failed lookup and a
		// resolved folder that is absent on disk.
		supported = dropBoxDirectory != null && dropBoxDirectory.exists();
	}

	@Override
	public File[] getFiles() {
		// The resolved folder is returned even if it does not exist. Only a failed resolution
		// gives an empty array.
		return dropBoxDirectory == null ? new File[0] : new File[] { dropBoxDirectory };
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return supported;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IOFileFilter getPermanentFilter() {
		return new AbstractFileFilter() {

			/**
			 * Ignore temporary dropbox files
			 */
			@Override
			public boolean accept(File dir, String fileName) {
				// Rejects anything whose directory path contains ".dropbox.cache" and any name
				// starting with ".dropbox", which includes the cache folder itself.
				if (dir.getAbsolutePath().contains(CACHE_DIR_LOCATION)
						|| fileName.startsWith(".dropbox")) {
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * Reads the top-level key named after the lowercased type, such as "business", and builds a
	 * File from its "path" text. A missing file or key throws IllegalStateException inside the
	 * try, which is caught and turned into null. A read or parse failure is logged as a warning
	 * and also gives null.
	 */
	private File resolveDropBoxDirectory(DropboxType type) {
		log.debug(String.format("Resolve Dropbox %s location....", type.name()));
		File infoJsonFile = getInfoFile();
		try {
			if (infoJsonFile == null || !infoJsonFile.exists()) {
				throw new IllegalStateException("File essential to resolve Dropbox directory 'info.json' not found!");
			}
			log.debug("Dropbox info file found: "
					+ infoJsonFile.getAbsolutePath());
			JsonNode jsonNode = new ObjectMapper().readTree(infoJsonFile);
			String typeNodeName = type.name().toLowerCase();
			JsonNode typeNode = jsonNode.get(typeNodeName);
			if (typeNode == null) {
				throw new IllegalStateException(String.format("Dropbox '%s' not installed", typeNodeName));
			}
			JsonNode pathNode = typeNode.get("path");
			File result = new File(pathNode.asText());
			log.info(String.format("Resolved %s dropbox location: %s", type
					.name(), result.getAbsolutePath()));
			return result;
		} catch (IllegalStateException e) {
			log.debug(e.getMessage());
			log.debug(String.format("%s Dropbox location not found!", type.name()));
			return null;
		} catch (IOException e) {
			log.warn(String.format("Unable to read dropbox info file: '%s'", 
					infoJsonFile.getAbsolutePath()), e);
			return null;
		}
	}

	/**
	 * The DropboxInfo json file provides Dropbox location
	 * 
	 * @return File pointing to the located Dropbox info json file
	 */
	protected abstract File getInfoFile();
}

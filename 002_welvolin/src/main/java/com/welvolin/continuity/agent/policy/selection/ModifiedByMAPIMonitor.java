package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.util.mapimonitor.MapiState;
import com.welvolin.util.mapimonitor.records.MapiStore;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link Modified} interface for checking if an Outlook PST
 * file has been modified based on the {@link com.welvolin.util.mapimonitor.records.MapiStore#modified}
 * value
 */
public class ModifiedByMAPIMonitor implements Modified {
	/**
	 * Logs whether the file is checked and which store matched, so modified decisions can be
	 * traced.
	 */
	final private static Logger log = Logger.getLogger(ModifiedByMAPIMonitor.class);

	/**
	 * Used only to format the two timestamps in the modified log message.
	 */
	private static final DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private MapiState mapiState;
	
	public ModifiedByMAPIMonitor(MapiState mapiState) {
		if(mapiState == null) {
			throw new IllegalArgumentException("mapiState may not be null");
		}		
		this.mapiState = mapiState;
	}
	
	/**
	 * Check if the PST file has been modified relative to the previously set
	 * MAPI state
	 * @param file
	 *            the file to be checked
	 * @param path
	 *            the path pl record for the file
	 * @return true if the file has been modified; false otherwise
	 */
	public boolean isModified(File file, PathPL path) {
		log.info("Checking modified for: " + file);
		
		// A null file is never reported as modified.
		if(file == null) {
			return false;
		}		
		
		//Find the PST file if it has the same modified date/time as it did the
		//last time we backed it up; otherwise, it has been modified, and we need to back it up
		for(MapiStore store : mapiState.stores()) {
			
			// Matching uses File.equals, so the file must name the same path as the store.
			if(file.equals(store.store())) {
				log.info("Found store: " + store.store());
				
				// Any difference counts, earlier or later, to the millisecond: 1000 against 1001
				// is modified.
				if(path.getLastModified() != store.modified.getTime()) {
					
					log.info("PST store modified: " + store +
							" - path.lastModified: " + DF.format(new Date(path.getLastModified())) +
							", store.modified: " + DF.format(store.modified));
					
					return true;
				}
				
			}
		}
		
		// A file with no matching store, or whose times agree, is reported unmodified.
		return false;
	}

	/**
	 * Get the last modified value for a PST file
	 * @param file
	 *            the file to be checked
	 * @return the modified value as relative to the previously set MAPI state
	 */
	public long getLastModified(File file) {
		
		//Use the modified value of the matching store in the MAPI state
		for(MapiStore store : mapiState.stores()) {
			
			if (file.equals(store.store())) {
				log.info("Returning last modified: " + store.modified + ", for store: " + store);
				// The store's time wins over the file's own timestamp, so callers see the same
				// value isModified compared.
				return store.modified.getTime();
			}
		}
		
		//Otherwise return the actual last modified value on the file itself
		return file.lastModified();
	}
}

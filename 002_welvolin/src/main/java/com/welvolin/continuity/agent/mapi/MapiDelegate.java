/*
 * Gathers the mail store state that the agent uses to decide which files changed. getCurrentState
 * fetches the monitor's state, turns its stores into files and checks the registry for the add-in.
 * It wraps all three in a State, which picks the change-detection strategy. An I/O failure during
 * the fetch yields an empty file list and a disabled add-in rather than an exception.
 */
package com.welvolin.continuity.agent.mapi;

import Native.System.Win32.Registry.Simple;

import com.welvolin.util.mapimonitor.MapiMonitor;
import com.welvolin.util.mapimonitor.MapiState;
import com.welvolin.util.mapimonitor.integration.outlook.MapiDLLRegistrationCallback;
import com.welvolin.util.mapimonitor.records.MapiStore;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class MapiDelegate {

    private static final Logger log = Logger.getLogger(MapiDelegate.class);

    private static final DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private MapiDLLRegistrationCallback mapiDllRegistration;
	
	@Autowired
    public void setMapiDllRegistration(MapiDLLRegistrationCallback mapiDllRegistration) {
        this.mapiDllRegistration = mapiDllRegistration;
    }

    /**
     * Fails fast if the registration callback was not injected, since every fetch builds its
     * monitor from it.
     */
    public void init() {
    	Assert.notNull(mapiDllRegistration, "Mapi DLL registration must be specified");
    }
    
	/**
	 * Worked case: if the fetch throws IOException, mapiState stays null, storeFiles is empty and
	 * addinEnabled stays false. State therefore falls back to date-based detection and never
	 * touches the null state.
	 */
	public State getCurrentState() {
        MapiState mapiState = null;
        File[] storeFiles = (File[]) null;
        boolean addinEnabled = false;

        try {
            mapiState = fetchInternalMapiState();
            storeFiles = getStoreFiles(mapiState);
            addinEnabled = isMapiAddinEnabled();
        } catch (IOException e) {
            log.error("Failed to fetch current mapi State", e);
            storeFiles = new File[0];
        }
        return new State(mapiState, storeFiles, addinEnabled);
    }

    /**
     * The array is sized to the store set and filled in its iteration order.
     */
    private File[] getStoreFiles(MapiState mapiState) {
        Set<MapiStore> stores = mapiState.stores();

        File[] storeFiles = new File[stores.size()];

        int i = 0;
        for (MapiStore store : stores) {
            storeFiles[i] = store.store();
            // Sets each file's on-disk last-modified time to the time the monitor recorded for
            // that store.
            storeFiles[i].setLastModified(store.modified.getTime());

            log.info(store.toString() + " - " + "(C:" + DF.format(store.created) + ","
                    + "W:" + DF.format(store.watched) + "," + "M:" + DF.format(store.modified) + ")");

            i++;
        }
        return storeFiles;
    }

    /**
     * A new monitor is built on each call. When its source is absent it refreshes before fetching,
     * otherwise it reads the existing source.
     */
    private MapiState fetchInternalMapiState() throws IOException {
        MapiMonitor mapiMonitor = new MapiMonitor(mapiDllRegistration);
        MapiState mapiState;

        if (!mapiMonitor.source().exists()) {
            log.info("No mapi source exists. Attempting refresh and fetch...");
            mapiState = mapiMonitor.refreshAndFetch();
        } else {
            log.info("Mapi source exists. Attempting fetch...");
            mapiState = mapiMonitor.fetch();
        }

        return mapiState;
    }

    /**
     * Root ids 3 and 4 are tried in that order, and the value comes from the first that holds the
     * add-in key. Only a LoadBehavior equal to Integer 3 counts as enabled. A missing key leaves
     * null, and any thrown error is logged, so both give false.
     */
    public boolean isMapiAddinEnabled() {
        boolean enabled = false;

        try {
            Simple reg = new Simple();

            String addinKey = "Software\\Microsoft\\Office\\Outlook\\Addins\\Welvolin.MAPITrackerAddin";
            String loadBehaviorKey = "LoadBehavior";

            Object loadBehavior = null;

            if (reg.isKeyExist(3, addinKey)) {
                loadBehavior = reg.getRegistryValue(3, addinKey, loadBehaviorKey);
            } else if (reg.isKeyExist(4, addinKey)) {
                loadBehavior = reg.getRegistryValue(4, addinKey, loadBehaviorKey);
            }
            enabled = new Integer(3).equals(loadBehavior);
        } catch (Throwable t) {
            log.error("Failed to determine if Outlook Addin is enabled, continuing as if disabled", t);
        }

        if (!enabled) {
            log.warn("Outlook Addin disabled, falling back to file modified by date");
        }
        return enabled;
    }
}

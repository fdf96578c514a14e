/*
 * Holds one snapshot of mail store files and chooses how changes are detected. With the add-in
 * enabled it uses the monitor's state, otherwise it uses file dates and ignores that state. The
 * state may be null in that case.
 */
package com.welvolin.continuity.agent.mapi;

import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.policy.selection.ModifiedByDate;
import com.welvolin.continuity.agent.policy.selection.ModifiedByMAPIMonitor;
import com.welvolin.util.mapimonitor.MapiState;

import java.io.File;

public class State {

	private Modified modified;
	private File[] stores;
	private boolean addinEnabled;

	public State(MapiState internalMapiState, File[] stores,
			boolean addinEnabled) {
		this.stores = stores;
		this.addinEnabled = addinEnabled;

		if (addinEnabled) {
			this.modified = new ModifiedByMAPIMonitor(internalMapiState);
		} else {
			this.modified = new ModifiedByDate();
		}
	}

	public Modified getModified() {
		return modified;
	}

	public File[] getStores() {
		return stores;
	}

	public boolean isAddinEnabled() {
		return addinEnabled;
	}
}

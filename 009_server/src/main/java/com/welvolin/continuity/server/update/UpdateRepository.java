package com.welvolin.continuity.server.update;

import java.util.List;

public interface UpdateRepository {

	/**
	 * Gets the updates.ini file used to manage product updates.
	 */
	public abstract byte[] getUpdatesIni();

	/**
	 * Lists all available updates 
	 */
	public abstract List<Update> listUpdates();

	/**
	 * Activates the specified product update.
	 */
	public abstract void activateUpdate(String productName, String productVersion);

}

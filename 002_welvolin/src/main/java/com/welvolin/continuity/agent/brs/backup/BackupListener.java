package com.welvolin.continuity.agent.brs.backup;

import java.util.EventListener;

/**
 * Listener that is notified on backup events.
 *
 */
public interface BackupListener extends EventListener {
	
	/**
	 * Called on backup or streaming events.
	 * 
	 * @param event
	 */
	public void backupEventOccured(BackupEvent event);
	
} // end BackupListener

package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.process.AbstractProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Super class for all backup strategies. This class provides some common functionality methods.
 */
public abstract class AbstractBackupStrategy extends AbstractProcess<BackupProcessContext> {
	
	
	//==================================================================
	// Fields
	//==================================================================
	
	/** The list of event listeners */
	protected final List<BackupStrategyListener> listeners = 
		Collections.synchronizedList(new ArrayList<BackupStrategyListener>());
	
	
	
	//==================================================================
	// Constructor
	//==================================================================
	
	

	/**
	 * Constructs this backup strategy.
	 * 
	 * @param processContext The process context for this process 
	 * (may not be <code>null</code>)
	 */
	public AbstractBackupStrategy(BackupProcessContext processContext) {
		super(processContext);
	} // end Constructor()

	
	
	//==================================================================
	// Public methods
	//==================================================================
	
	/**
	 * Add listener that will be notified on backup strategy event. 
	 * 
	 * @param listener The listener which should be notified on backup strategy event 
	 * (may not be <code>null</code>)
	 * @return <code>true</code> If event listener was successfully added, 
	 * <code>false</code> if <code>listener</code> is <code>null</code> or 
	 * not successfully added to the list of event listeners
	 */
	public boolean addBackupStrategyListener(BackupStrategyListener listener) {
		// Nulls are refused so that firing an event never calls a null listener.
		if (listener == null) {
			return false;
		}
		return listeners.add(listener);
	} // end addBackupStrategyListener()

	/**
	 * Remove listener so that it will no longer be notified on backup strategy event. 
	 * 
	 * @param listener The listener which should be removed from the list of 
	 * listeners (may not be <code>null</code>)
	 * @return <code>true</code> If listener was successfully removed, 
	 * <code>false</code> if <code>listener</code> is <code>null</code> or 
	 * could not be removed from the list of event listeners
	 */
	public boolean removeBackupStrategyListener(BackupStrategyListener listener) {
		if (listener == null) {
			return false;
		}
		return listeners.remove(listener);
	} // end removeBackupStrategyListener()
	

	/**
	 * Notifies all registered event listeners about an event that has occurred.
	 * 
	 * @param event
	 */
	protected void fireBackupStrategyEventOccured(BackupStrategyEvent event) {
		if (event == null) {
			return;
		}
		// Iterating a synchronized list needs its lock held by hand. Listeners run while it is
		// held, so add and remove calls from other threads block until every listener has
		// returned.
		synchronized (listeners) {
			for (BackupStrategyListener listener : listeners) {
				listener.backupStrategyEventOccured(event);
			}
		}
	} // end fireBackupStrategyEventOccured()

} // end AbstractBackupStrategy

/*
 * Keeps a thread-safe list of restore listeners for restore processes and, when a subclass fires a
 * non-null restore event, passes it to each registered listener in the order they were added.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.process.AbstractProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractRestoreProcessor 
	extends AbstractProcess<RestoreProcessContext> {
	
	protected final List<RestoreListener> listeners;
	
	public AbstractRestoreProcessor(RestoreProcessContext processContext) {
		super(processContext);
		listeners = Collections.synchronizedList(new ArrayList<RestoreListener>());
	}

	public boolean addRestoreListener(RestoreListener listener) {
		if (listener == null) {
			return false;
		}
		return listeners.add(listener);
	}
	
	public boolean removeRestoreListener(RestoreListener listener) {
		if (listener == null) {
			return false;
		}
		return listeners.remove(listener);
	}

	protected void fireRestoreEventOccured(RestoreEvent event) {
		if (event == null) {
			return;
		}
		// Iterating a synchronized list needs a lock on the list itself; listeners run while the
		// lock is held, so adding or removing a listener from another thread waits until delivery
		// ends.
		synchronized (listeners) {
			for (RestoreListener listener : listeners) {
				listener.restoreEventOccured(event);
			}
		}
	}
}

/*
 * Holds the listeners of a restore strategy process in a synchronized list that accepts only
 * non-null listeners, and delivers each non-null strategy event fired by a subclass to every
 * registered listener in order.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.process.AbstractProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractRestoreStrategy 
	extends AbstractProcess<RestoreProcessContext> {
	
	protected final List<RestoreStrategyListener> listeners;

	protected AbstractRestoreStrategy(RestoreProcessContext processContext) {
		super(processContext);
		listeners = Collections.synchronizedList(new ArrayList<RestoreStrategyListener>());
	}

	public boolean addRestoreStrategyListener(RestoreStrategyListener listener) {
		if (listener == null) {
			return false;
		}
		return listeners.add(listener);
	}
	
	public boolean removeRestoreStrategyListener(RestoreStrategyListener listener) {
		if (listener == null) {
			return false;
		}
		return listeners.remove(listener);
	}
	
	protected void fireRestoreStrategyEventOccured(RestoreStrategyEvent event) {
		if (event == null) {
			return;
		}
		// The lock is held during iteration so that a concurrent add or remove cannot cause a
		// ConcurrentModificationException; a listener that throws stops delivery to the listeners
		// after it.
		synchronized (listeners) {
			for (RestoreStrategyListener listener : listeners) {
				listener.restoreStrategyEventOccured(event);
			}
		}
	}
}

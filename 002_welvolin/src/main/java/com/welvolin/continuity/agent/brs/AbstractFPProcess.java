package com.welvolin.continuity.agent.brs;

import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.common.ProcessListener;
import com.welvolin.continuity.agent.process.AbstractConditionalProcess;
import com.welvolin.continuity.agent.process.ProcessContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Abstract {@link com.welvolin.continuity.agent.process.Process} that provides some basic notification capabilities.
 * Notifies listeners of type {@link com.welvolin.continuity.agent.brs.common.ProcessListener}.
 * </p>
 * 
 */
public abstract class AbstractFPProcess<C extends ProcessContext> extends AbstractConditionalProcess<C> {
	
	/**
	 * Single add and remove calls are thread-safe; iterating still needs the list's own lock, as
	 * the notify method takes.
	 */
	protected final List<ProcessListener> listeners = Collections.synchronizedList(new ArrayList<ProcessListener>());
	
	
	/**
	 * Constructor
	 * @param processContext
	 */
	public AbstractFPProcess(C processContext) {
		super(processContext);
	}
	/**
	 * Null safe method for adding a new {@link ProcessListener} to the notification chain
	 * 
	 * @param listener
	 * @return
	 */
	public boolean addProcessListener(ProcessListener listener) {
		if (listener == null) {
			return false;
		}
		
		// Duplicates are kept, so a listener added twice is notified twice per event.
		return listeners.add(listener);
	}

	/**
	 * Null safe method for remove a {@link ProcessListener} from the notification chain
	 * @param listener the listener to remove
	 */
	public boolean removeProcessListener(ProcessListener listener) {
		if (listener == null) {
			return false;
		}

		// Removes only the first matching entry and returns false if the listener was never added.
		return listeners.remove(listener);
	}

	/**
	 * Null safe method for notify all {@link ProcessListener}s that a {@link ProcessEvent} has occurred
	 * @param event
	 */
	protected void fireProcessEventOccured(final ProcessEvent event) {
		if (event == null) {
			return;
		}
		
		// Listeners run under the lock, so add or remove calls from other threads wait, and one
		// made from inside a callback fails the loop with ConcurrentModificationException.
		synchronized(listeners) {
			for (ProcessListener listener : listeners) {
				listener.processEventOccured(event);
			}
		}
		
	}
	
}

/*
 * Contract for a runnable scan whose progress is reported to a managed set of ScannerListener
 * callbacks.
 */
package com.welvolin.continuity.agent.policy.selection;

import java.util.Collection;

public interface Scanner {
	
	void scan() throws Exception;
	
	boolean addListener(ScannerListener listener);
	
	boolean addListeners(Collection<ScannerListener> listeners);
	
	boolean removeListener(ScannerListener listener);
	
	void removeListeners();
	
	Collection<ScannerListener> getListeners();
}

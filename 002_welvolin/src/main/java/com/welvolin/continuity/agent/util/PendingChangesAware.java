package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.ui.PendingEditListener;

/**
 * Implemented by components that accept a listener for pending edits.
 */
public interface PendingChangesAware {
	/**
	 * @param listener The listener for pending edits.
	 */
	void installPendingChangeListener(PendingEditListener listener);
}

/*
 * Listener type for SystemSummaryModel changes, adding nothing to ModelListener.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.core.util.ModelListener;

public interface SystemSummaryModelListener extends ModelListener<SystemSummaryModel> {

	
	
}

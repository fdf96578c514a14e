/*
 * Callback that receives the new start and end dates whenever a DateFilterPanel picker reports a
 * change.
 */
package com.welvolin.continuity.controlcenter.component;

import java.util.Date;
import java.util.EventListener;

public interface DateFilterEventListener extends EventListener {
   void dateFilterChanged(Date startDate, Date endDate);
}

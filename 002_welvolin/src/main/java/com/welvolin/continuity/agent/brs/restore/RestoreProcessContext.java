/*
 * Holds the objects that one restore run shares among its steps: the progress model, the report
 * session updater, a log listener, a monitor that feeds the progress model, and an optional
 * bandwidth throttler. The constructor links the monitor to the progress model and reads the
 * throttling settings once, so later settings changes do not affect an existing context.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.brs.restore.impl.LogRestoreListenerImpl;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.restore.report.RestoreReportSessionUpdater;
import com.welvolin.continuity.agent.process.BaseProcessContext;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.core.util.ModelListener;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.Throttler;

public class RestoreProcessContext extends BaseProcessContext {
   /**  Progress model. */
   protected final RestoreProgressModel progressModel = new RestoreProgressModel();

   /** Restore report session updater */
   protected final RestoreReportSessionUpdater reportSessionUpdater = new RestoreReportSessionUpdater();

   /** Restore listener */
   protected final LogRestoreListenerImpl logRestoreListenerImpl = new LogRestoreListenerImpl();

   /** Monitor used to update the progress model */
   protected final Monitor monitor = new Monitor();

   /** bandwidth throttler **/
   protected Throttler bandwidthThrottler;

   public RestoreProcessContext() {
      super();
      // Monitor updates are forwarded to the progress model through its monitor listener; the cast
      // assumes that listener is a ModelListener.
      this.monitor.addModelListener((ModelListener) progressModel.getMonitorListener());
      // When throttling is disabled, the field stays null.
      if (SettingsCache.getInstance().getSettings().getPerformance().getBandwidthThrottling().getEnabled()) {
         this.bandwidthThrottler = new Throttler(SettingsCache.getInstance().getSettings().getPerformance().getBandwidthThrottling().getThrottling());
      }
   }

   /**
    * Gets the progress model.
    *
    * @return the progress model
    */
   public RestoreProgressModel getProgressModel() {
      return progressModel;
   }

   public LogRestoreListenerImpl getLogRestoreListenerImpl() {
      return logRestoreListenerImpl;
   }

   public RestoreReportSessionUpdater getReportSessionUpdater() {
      return reportSessionUpdater;
   }

   /**
    * Gets the monitor.
    *
    * @return the monitor
    */
   public Monitor getMonitor() {
      return monitor;
   }

   /**
    * Gets the bandwidth throttler.
    *
    * @return the bandwidth throttler
    */
   public Throttler getBandwidthThrottler() {
      // Returns null if throttling was disabled when the context was built, so callers must check
      // for null.
      return bandwidthThrottler;
   }
}

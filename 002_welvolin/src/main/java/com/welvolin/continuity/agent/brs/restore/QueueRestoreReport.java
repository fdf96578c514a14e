/*
 * Builds and queues the reporting events that close a restore run: one summary event for the
 * report session, then one event per file that ended FAILED or ERROR in any checkpoint of that
 * session, and optionally an immediate send of the event queue. The session id comes from the
 * static context held by RestoreReportSessionUpdater, so that context must be set before
 * executeProcess runs. Progress is reported on the shared RestoreProgressModel in two or three
 * equal steps. Queueing and lookup failures are logged and skipped rather than thrown, so one bad
 * file or checkpoint does not stop the rest.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.brs.common.daox.ReportFilesPLDaoX;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionContext;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreReason;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreStatus;
import com.welvolin.continuity.agent.brs.restore.report.RestoreReportSessionUpdater;
import com.welvolin.continuity.agent.brs.restore.report.RestoreSessionReason;
import com.welvolin.continuity.agent.brs.restore.report.RestoreSessionStatus;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesPLDaoException;
import com.welvolin.continuity.agent.dao.factory.ReportCheckpointPLDaoFactory;
import com.welvolin.continuity.agent.event.EventQueueException;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.common.util.NetworkUtil;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;

public class QueueRestoreReport extends AbstractProcess<RestoreProcessContext> {
   private static final Logger log = Logger.getLogger(QueueRestoreReport.class);
   /**
    * Field initializers run after the superclass constructor returns, so getProcessContext() here
    * sees the context passed to super, and this is the same progress model the rest of the restore
    * updates.
    */
   private final RestoreProgressModel progressModel = getProcessContext().getProgressModel();
   /**
    * When true, the queue is sent at the end and progress is split into thirds instead of halves.
    */
   private boolean sendImmediately;
   
   public QueueRestoreReport(RestoreProcessContext processContext, boolean sendImmediately) {
      super(processContext);
      
      this.sendImmediately = sendImmediately;
   }

   @Override
   protected void executeProcess() throws Exception {
      // Clears the per-file fields so values left over from the restore itself are not shown
      // during reporting.
      progressModel.setProgressStep(ProgressStep.RESTORE_PROGRESS_SENDING_REPORT);
      progressModel.setCurrentFile("");
      progressModel.setCurrentFileProgress(0);
      
      // Retrieve context
      ReportSessionContext context = RestoreReportSessionUpdater.reportSessionContext;
      if (log.isDebugEnabled()) {
         log.debug(new StringBuilder("Retrieved context: ").append(context).toString());
      }
      
      progressModel.setCurrentFileProcess(CurrentFileProcess.RESTORE_QUEUEING_SESSION_EVENT);
      queueRestoreSessionEvent(context);
      
      // With sendImmediately the steps are 1/3, 2/3 and 3/3, truncated to 33, 66 and 100; without
      // it they are 1/2 and 2/2, giving 50 and 100, so the last value is 100 either way.
      progressModel.setCurrentFileProgress((int)(1.0 / (sendImmediately ? 3.0 : 2.0) * 100));
      
      progressModel.setCurrentFileProcess(CurrentFileProcess.RESTORE_QUEUEING_FAILED_FILES);
      queueFailedFiles(context);
      
      progressModel.setCurrentFileProgress((int)(2.0 / (sendImmediately ? 3.0 : 2.0) * 100));
      
      if (sendImmediately) {
         progressModel.setCurrentFileProcess(CurrentFileProcess.RESTORE_SENDING_QUEUE);
         sendEventQueue();
         
         progressModel.setCurrentFileProgress((int)(3.0 / 3.0 * 100));
      }
   }

   /**
    * Reads the stored session totals through ReportManager and maps the stored status and reason
    * codes to their event enums via RestoreSessionStatus and RestoreSessionReason.
    */
   private void queueRestoreSessionEvent(ReportSessionContext context) {
      ReportSessionData reportSessionData = ReportManager.buildReportSessionData(new ReportSessionPLPk(context.getReportSessionId()));
      
      EventStatus eventStatus = RestoreSessionStatus.parse(reportSessionData.getStatus()).getEventStatus();
      RestoreSessionEventReason eventReason = RestoreSessionReason.parse(reportSessionData.getReason()).getEventReason();
      
      RestoreSessionEvent event = new RestoreSessionEvent();
      // A user id of -1 is set on every event built here, while the username comes from the
      // USERNAME property.
      event.setUserId(-1);
      event.setDate(new Date());
      event.setUsername(Property.USERNAME.getValue());
      event.setSessionID(context.getReportSessionId());
      event.setAgentPairingID(Agent.getInstance().getAccountStatus().getPairingId());
      event.setStatus(eventStatus);
      event.setReason(eventReason);
      // Start and end times are stored as longs and wrapped with Date(long), which treats them as
      // milliseconds since the epoch.
      event.setStartTime(new Date(reportSessionData.getStartTime()));
      event.setEndTime(new Date(reportSessionData.getEndTime()));
      // Size and restored count come from the "new" totals of the session data.
      event.setSize(reportSessionData.getSizeNew());
      event.setFileCountRestored(reportSessionData.getFileCountNew());
      event.setFileCountDeleted(reportSessionData.getFileCountDeleted());
      event.setFileCountFailed(reportSessionData.getFileCountFailed());
      event.setFileCountError(reportSessionData.getFileCountError());
      event.setOs(OperatingSystem.name());
      event.setHostName(NetworkUtil.getComputerName());
      
      NetworkUtil.InetAddressComposite ipAddressComposite = NetworkUtil.getLocalIPV4andIPV6Addresses();
      event.setIpAddressesV4(ipAddressComposite.getIpV4());
      event.setIpAddressesV6(ipAddressComposite.getIpV6());
      
      // A queue failure is only logged, so queueFailedFiles still runs afterwards.
      try {
         getEventQueue().queueEvent(event);
      } catch (EventQueueException eqe) {
         log.error(new StringBuilder("Unable to queue event: ").append(event).toString(), eqe);
      }
   }
   
   /**
    * Walks every checkpoint of the session and, for each one, the file rows whose status is FAILED
    * or ERROR, queueing one FileRestoreEvent per row.
    */
   private void queueFailedFiles(ReportSessionContext context) {
      ReportCheckpointPLDao reportCheckpointDao = ReportCheckpointPLDaoFactory.create(DAOConnectionManager.getConnection());
      ReportCheckpointPL[] reportCheckpoints;
      try {
         reportCheckpoints = reportCheckpointDao.findBySession(context.getReportSessionId());
         // No checkpoints means there are no failed files to report, so nothing is queued.
         if (reportCheckpoints.length == 0) {
            return;
         }
      } catch (ReportCheckpointPLDaoException rcplde) {
         // If the checkpoints cannot be read, no file events are queued at all.
         log.error(new StringBuilder("Unable to retrieve report checkpoints by report session id: ").append(context.getReportSessionId()).toString(), rcplde);
         return;
      }

      ReportFilesPLDaoX reportFilesDao = new ReportFilesPLDaoX(DAOConnectionManager.getConnection());
      for (ReportCheckpointPL reportCheckpoint : reportCheckpoints) {
         FileRestoreStatus[] status = new FileRestoreStatus[] {FileRestoreStatus.FAILED, FileRestoreStatus.ERROR};
         
         ResultSetIterator<ReportFilesPL> reportFilesIterator;
         try {
            // A lookup failure for one checkpoint is logged by the catch below, and the loop moves
            // on to the next checkpoint.
            reportFilesIterator = reportFilesDao.findByReportCheckpointAndStatus(reportCheckpoint.getId(), status);
            while (reportFilesIterator.hasNext()) {
               ReportFilesPL reportFile = reportFilesIterator.next();
               
               FileRestoreEvent event = new FileRestoreEvent();
               event.setUserId(-1);
               event.setDate(new Date());
               event.setUsername(Property.USERNAME.getValue());
               event.setSessionID(context.getReportSessionId());
               // Status and reason are parsed per row, so each event reports FAILED or ERROR as
               // stored for that file.
               event.setStatus(FileRestoreStatus.parse(reportFile.getStatus()).getEventStatus());
               event.setReason(FileRestoreReason.parse(reportFile.getReason()).getEventReason());
               event.setFilePath(reportFile.getPath());
               event.setSize(reportFile.getSize());
               // Each file event carries the timestamp of the checkpoint it belongs to, not the
               // time the file failed.
               event.setCheckpoint(new Date(reportCheckpoint.getTimestamp()));
               
               try {
                  // A queue failure for one file is logged, and the next row is still processed.
                  getEventQueue().queueEvent(event);
               } catch (EventQueueException eqe) {
                  log.error(new StringBuilder("Unable to queue event: ").append(event).toString(), eqe);
               }
            }
         } catch (ReportFilesPLDaoException rfplde) {
            log.error(new StringBuilder("Unable to retrieve report files by report checkpoint id='").append(reportCheckpoint.getId()).append("' and status='").append(Arrays.toString(status)).append("'").toString(), rfplde);
         }
      }
   }

   
   /**
    * Hands the queued events to the sender from getEventQueueSender(); this runs only when
    * sendImmediately is true.
    */
   private void sendEventQueue() {
      getEventQueueSender().sendEvents();
   }
}

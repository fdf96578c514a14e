/*
 * Turns the current backup session's report into events on the agent's event queue and, if asked,
 * sends that queue at once. executeProcess runs its steps in a fixed order: first one session
 * summary event, then one event per file recorded as FAILED or ERROR under any of the session's
 * report checkpoints, then an optional send. The session id comes from the static
 * reportSessionContext held by BackupReportSessionUpdater, so that context must be set before this
 * process runs. Progress is reported as a share of the steps finished. The queue and DAO
 * exceptions caught here are logged rather than thrown, so one failing step does not stop the
 * later ones.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.backup.report.BackupReportSessionUpdater;
import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;
import com.welvolin.continuity.agent.brs.backup.report.BackupSessionStatus;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupReason;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.common.daox.ReportFilesPLDaoX;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionContext;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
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
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;

public class QueueBackupReport extends AbstractProcess<BackupProcessContext> {
	private static final Logger log = Logger.getLogger(QueueBackupReport.class);

	/**
	 * When true, a third step sends the queued events right away. When false, the events stay
	 * queued and the progress split uses two steps instead of three.
	 */
	private boolean sendImmediately;
	/**
	 * Field initialisers run after super(processContext) returns, so getProcessContext() already
	 * holds the context at this point.
	 */
	private BackupProgressModel progressModel = getProcessContext().getProgressModel();

	public QueueBackupReport(BackupProcessContext processContext, boolean sendImmediately) {
		super(processContext);
		this.sendImmediately = sendImmediately;
	}

	@Override
	protected void executeProcess() {
		// Clears the per-file fields so the progress view does not show a file left over from an
		// earlier stage while the report is queued.
		progressModel.setProgressStep(ProgressStep.BACKUP_PROGRESS_SENDING_REPORT);
		progressModel.setCurrentFile("");
		progressModel.setCurrentFileProgress(0);
		progressModel.setCurrentFileBytesProcessed(0L);
		progressModel.setCurrentFileTotalBytes(0L);
		// Read from a static field, so it holds whichever session BackupReportSessionUpdater last
		// stored.
		ReportSessionContext context = BackupReportSessionUpdater.reportSessionContext;
		if (log.isDebugEnabled()) { log.debug("Retrieved context: " + context); }
		progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_QUEUEING_SESSION_EVENT);
		queueBackupSessionEvent(context);
		// Progress is finished steps over step count, truncated by the int cast. With
		// sendImmediately the three steps give 33, then 66 (2/3*100 = 66.67), then 100. Without it
		// the two steps give 50, then 100.
		progressModel.setCurrentFileProgress((int)((1d/(sendImmediately?3d:2d)) * 100d));
		progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_QUEUEING_FAILED_FILES);
		queueFailedFiles(context);
		progressModel.setCurrentFileProgress((int)((2d/(sendImmediately?3d:2d)) * 100d));
		// Only here is the queue flushed. Otherwise the queued events wait for a send made
		// elsewhere.
		if(sendImmediately) {
			progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_SENDING_QUEUE);
			sendEventQueue();
			progressModel.setCurrentFileProgress(100);
		}
	}
	
	/**
	 * Builds one BackupSessionEvent from the stored session data and queues it. The stored status
	 * and reason strings are parsed into the session enums and mapped to their event counterparts.
	 * Start and end times are passed to new Date, so they are epoch milliseconds.
	 */
	private void queueBackupSessionEvent(final ReportSessionContext context) {
		ReportSessionData reportSessionData = ReportManager
				.buildReportSessionData(new ReportSessionPLPk(context.getReportSessionId()));
		EventStatus eventStatus = BackupSessionStatus.parse(reportSessionData.getStatus()).getEventStatus();
		BackupSessionEventReason eventReason = BackupSessionReason.parse(reportSessionData.getReason()).getEventReason();
        BackupSessionEvent event = new BackupSessionEvent();
        // The user id is fixed at -1 here and in queueFailedFiles. The account is identified
        // through the USERNAME property and the agent pairing id.
        event.setUserId(-1);
        event.setDate(new Date());
        event.setAgentPairingID(Agent.getInstance().getAccountStatus().getPairingId());
        event.setUsername(Property.USERNAME.getValue());
        event.setSessionID(context.getReportSessionId());
        event.setStatus(eventStatus);
        event.setReason(eventReason);
        event.setStartTime(new Date(reportSessionData.getStartTime()));
        event.setEndTime(new Date(reportSessionData.getEndTime()));
        event.setSizeNew(reportSessionData.getSizeNew());
        event.setSizeChanged(reportSessionData.getSizeChanged());
        event.setBackupSizeNew(reportSessionData.getBackupSizeNew());
        event.setBackupSizeChanged(reportSessionData.getBackupSizeChanged());
        event.setFileCountNew(reportSessionData.getFileCountNew());
        event.setFileCountChanged(reportSessionData.getFileCountChanged());
        event.setFileCountDeleted(reportSessionData.getFileCountDeleted());
        event.setFileCountFailed(reportSessionData.getFileCountFailed());
        event.setFileCountError(reportSessionData.getFileCountError());
		event.setOs(OperatingSystem.name());
        event.setHostName(NetworkUtil.getComputerName());
        // The host name and every local IPv4 and IPv6 address are attached to identify the machine
        // the session ran on.
        NetworkUtil.InetAddressComposite inetAddressComposite = NetworkUtil.getLocalIPV4andIPV6Addresses();
        event.setIpAddressesV4(inetAddressComposite.getIpV4());
        event.setIpAddressesV6(inetAddressComposite.getIpV6());
        // A queue failure is logged and swallowed, so executeProcess still goes on to queue the
        // failed files.
        try {
            getEventQueue().queueEvent(event);
        }
        catch (EventQueueException eqe) {
            log.error("Unable to queue event: " + event, eqe);
        }
	}
	
	/**
	 * Walks every report checkpoint of the session and queues one FileBackupEvent per file whose
	 * status is FAILED or ERROR. Errors are contained at two levels. If reading one checkpoint's
	 * files fails, this is logged and the loop moves on to the next checkpoint. If reading the
	 * checkpoint list fails, this is logged and the method ends with nothing queued.
	 */
	private void queueFailedFiles(final ReportSessionContext context) {
	    ReportCheckpointPLDao reportCheckpointDao = ReportCheckpointPLDaoFactory.create(DAOConnectionManager.getConnection());
		try {
			ReportCheckpointPL[] reportCheckpoints = reportCheckpointDao.findBySession(context.getReportSessionId());
			// With no checkpoints the files DAO is never created and no file events are queued.
			if (reportCheckpoints.length > 0) {
				ReportFilesPLDaoX reportFilesDao = new ReportFilesPLDaoX(DAOConnectionManager.getConnection());
				for (ReportCheckpointPL reportCheckpoint : reportCheckpoints) {
					FileBackupStatus[] status = new FileBackupStatus[] { FileBackupStatus.FAILED, FileBackupStatus.ERROR };
					try {
						// Only rows with one of the two filter statuses come back. Each row's own
						// status and reason are then parsed back into event values.
						ResultSetIterator<ReportFilesPL> reportFilesIterator = reportFilesDao.findByReportCheckpointAndStatus(
								reportCheckpoint.getId(), (Object[])status);
						while (reportFilesIterator.hasNext()) {
							ReportFilesPL reportFile = reportFilesIterator.next();
							FileBackupEvent event = new FileBackupEvent();
					        event.setUserId(-1);
					        event.setDate(new Date());
					        event.setUsername(Property.USERNAME.getValue());
					        event.setSessionID(context.getReportSessionId());
					        event.setStatus(FileBackupStatus.parse(reportFile.getStatus()).getEventStatus());
					        event.setReason(FileBackupReason.parse(reportFile.getReason()).getEventReason());
					        event.setFilePath(reportFile.getPath());
					        event.setSize(reportFile.getSize());
					        event.setNewFile(reportFile.isNewFile());
					        // The checkpoint's timestamp, not the file's, is recorded, tying the
					        // failure to the checkpoint it was found in.
					        event.setCheckpoint(new Date(reportCheckpoint.getTimestamp()));
					        // A failure for one file is logged and the loop continues with the
					        // next file.
					        try {
					            getEventQueue().queueEvent(event);
					        }
					        catch (EventQueueException eqe) {
					            log.error("Unable to queue event: " + event, eqe);
					        }
						}
					}
					catch (ReportFilesPLDaoException rfe) {
						log.error("Unable to retrieve report files by report checkpoint id='" + reportCheckpoint.getId()
								+ "' and status='" + Arrays.toString(status) + "'", rfe);
					}
				}
			}
		} catch (ReportCheckpointPLDaoException rcpe) {
			log.error("Unable to retrieve report checkpoints by report session id: " + context.getReportSessionId(), rcpe);
		}
	}
	
	/**
	 * Hands the queued events to the sender supplied by AbstractProcess. How a send failure
	 * surfaces is up to that sender.
	 */
	private void sendEventQueue() {
		getEventQueueSender().sendEvents();
    }
}

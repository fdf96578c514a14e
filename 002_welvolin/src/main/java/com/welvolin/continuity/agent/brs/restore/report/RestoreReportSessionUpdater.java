/*
 * Records a restore run in report tables by turning process, restore-strategy and per-file restore
 * events into inserts and updates of a session row, a checkpoint row and file rows.
 * PROCESS_STARTED must arrive first, because startSession inserts the session row and keeps its
 * key. Every later handler runs checkSessionStarted and throws IllegalStateException until that
 * has happened. A RESTORING_STARTING event inserts the checkpoint row that all file rows then
 * point to. Failed and skipped files set flags that pick the final reason when the process ends
 * successfully, and DAO failures are rethrown as DaoTransactionFailedException.
 */
package com.welvolin.continuity.agent.brs.restore.report;

import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.common.ProcessListener;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionContext;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.restore.RestoreEvent;
import com.welvolin.continuity.agent.brs.restore.RestoreListener;
import com.welvolin.continuity.agent.brs.restore.RestoreStrategyEvent;
import com.welvolin.continuity.agent.brs.restore.RestoreStrategyListener;
import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dao.ReportFilesPLDao;
import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPLPk;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.ReportCheckpointPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.ReportFilesPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.ReportSessionPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.io.File;

import org.apache.log4j.Logger;

public class RestoreReportSessionUpdater implements ProcessListener, RestoreStrategyListener, RestoreListener {

	private final static Logger log = Logger.getLogger(RestoreReportSessionUpdater.class);
	/**
	 * Replaced by every successful startSession with a context for the new session id; being
	 * static, it holds whichever session, on any instance, was started last.
	 */
	public static ReportSessionContext reportSessionContext;
	/**
	 * Null until the session insert succeeds; every later update and every checkpoint row uses
	 * this key.
	 */
	private ReportSessionPLPk reportSessionPk;
	/**
	 * Set by the first mapCheckpoint call and never cleared, so all file rows of the session share
	 * this one checkpoint.
	 */
	private ReportCheckpointPLPk currentReportCheckpointPLPk;

	/**
	 * Set only after the session row is inserted, so a failed insert leaves the updater unstarted.
	 */
	private boolean sessionStarted;
	/**
	 * Guards against a second endSession; failSession neither reads nor sets it.
	 */
	private boolean sessionEnded;
	/**
	 * Set by failFile for every failure reason except SKIPPED, and read when the process ends
	 * successfully.
	 */
	private boolean wasSomeErrors;
	private boolean wasSomeSkipped;

	public RestoreReportSessionUpdater() {
		super();
	}

	public ReportSessionPLPk getReportSessionPk() {
		return reportSessionPk;
	}

	public void processEventOccured(ProcessEvent event) {
		
		// The switch has no default, so these ERROR values are never written for event types it
		// does not handle.
		RestoreSessionStatus status = RestoreSessionStatus.ERROR;
		RestoreSessionReason reason = RestoreSessionReason.ERROR;
		switch (event.getType()) {
		case PROCESS_STARTED:
			startSession();
			break;
		case PROCESS_ENDED_SUCCESS:
			// Errors take precedence over skips: one failed file and two skipped files still end
			// with SOME_FAILED.
			if (this.wasSomeErrors) {
				reason = RestoreSessionReason.SOME_FAILED;
			} else if (this.wasSomeSkipped) {
				reason = RestoreSessionReason.SOME_SKIPPED;
			} else {
				reason = RestoreSessionReason.SUCCESSFUL;
			}
			// The status is always taken from the chosen reason, so the two stored ids cannot
			// disagree.
			status = reason.getStatus();
			endSession(status, reason);
			break;
		case PROCESS_FAILED:
			// The reason comes from the event cause, while the status again comes from the reason.
			reason = RestoreSessionReason.parse(event.getCause());
			status = reason.getStatus();
			// Unlike endSession, this path does not check or mark sessionEnded, so it can
			// overwrite an already ended session.
			failSession(status, reason);
			break;
		case PROCESS_ABORTED:
			reason = RestoreSessionReason.ABORTED;
			status = reason.getStatus();
			endSession(status, reason);
			break;
		}
		
	}

	public void restoreStrategyEventOccured(RestoreStrategyEvent event) {
		
		// Only RESTORING_STARTING matters here; other strategy events are ignored.
		switch (event.getType()) {
		case RESTORING_STARTING:
			mapCheckpoint(event.getRestoreCheckpoint());
			break;
		}
		
	}

	public void restoreEventOccured(RestoreEvent event) {
		
		FileRestoreStatus status = FileRestoreStatus.ERROR;
		FileRestoreReason reason = FileRestoreReason.ERROR;
		switch (event.getType()) {
		case REBUILDING_COMPLETED:
			// A successful rebuild is always recorded with the REBUILD reason and its matching
			// status.
			reason = FileRestoreReason.REBUILD;
			status = reason.getStatus();
			completeFile(
					event.getRestoreListItem(),
					event.getRestoreCheckpoint(),
					status,
					reason
					);
			break;
		case REBUILDING_FAILED:
			// A SKIPPED reason parsed here counts as a skip, not an error, in failFile.
			reason = FileRestoreReason.parse(event.getCause());
			status = reason.getStatus();
			failFile(
					event.getRestoreListItem(),
					event.getRestoreCheckpoint(),
					status,
					reason
					);
			break;
		}
		
	}

	private void startSession() {
		
		ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());
		ReportSessionPL dto = new ReportSessionPL();
		dto.setStatus(RestoreSessionStatus.ERROR.getId());// Stays ERROR until the session is ended or failed
		dto.setStartTime(System.currentTimeMillis());
		dto.setSessionType(SessionType.RESTORE.getId());
		try {
			// The returned key is stored before sessionStarted is set, so checkSessionStarted
			// finds both or neither.
			this.reportSessionPk = dao.insert(dto);
			this.sessionStarted = true;
			// Publishes the new session id through the static context for code outside this class.
			reportSessionContext = new ReportSessionContext(this.reportSessionPk.getId());
			if (log.isDebugEnabled()) log.debug(new StringBuilder().append("startSession() - ReportSession inserted: ").append(dto).toString());
		} catch (ReportSessionPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder().append("Could not insert report session: ").append(dto).toString(), e);
		}
		
	}

	private void endSession(RestoreSessionStatus status, RestoreSessionReason reason) {
		
		checkSessionStarted();
		// A second end throws. sessionEnded is set only after the update succeeds, so a failed
		// update can be retried.
		if (this.sessionEnded) throw new IllegalStateException(
				new StringBuilder().append("RestoreReportSessionUpdater is in an illegal state to perform further operations. ")
				.append("Session has already been ended").toString()
				);
		ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());
		ReportSessionPL dto = new ReportSessionPL();
		// The row is updated by the key kept from startSession; only end time, status and reason
		// are filled in here.
		dto.setEndTime(System.currentTimeMillis());
		dto.setStatus(status.getId());
		dto.setReason(reason.getId());
		try {
			dao.update(this.reportSessionPk, dto);
			this.sessionEnded = true;
			if (log.isDebugEnabled()) log.debug(new StringBuilder().append("endSession() - ReportSession updated: ").append(dto).toString());
		} catch (ReportSessionPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder().append("Could not update report session: ").append(dto).toString(), e);
		}
		
	}
	
	private void failSession(RestoreSessionStatus status, RestoreSessionReason reason) {
		
		checkSessionStarted();
		ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());
		ReportSessionPL dto = new ReportSessionPL();
		// Same update as endSession, but it can run more than once and may come after an end.
		dto.setEndTime(System.currentTimeMillis());
		dto.setStatus(status.getId());
		dto.setReason(reason.getId());
		try {
			dao.update(this.reportSessionPk, dto);
			if (log.isDebugEnabled()) log.debug(new StringBuilder().append("failSession() - ReportSession updated: ").append(dto).toString());
		} catch (ReportSessionPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder().append("Could not update report session: ").append(dto).toString(), e);
		}
		
	}
	
	private void mapCheckpoint(RestoreCheckpointPL checkpoint) {
		
		checkSessionStarted();
		// Only the first RESTORING_STARTING creates a row; later ones are ignored even if their
		// checkpoint timestamps differ.
		if (this.currentReportCheckpointPLPk == null) {
			
			ReportCheckpointPL dto = new ReportCheckpointPL();
			dto.setIdSession(this.reportSessionPk.getId());
			if (checkpoint != null) {
				dto.setTimestamp(checkpoint.getTimestamp());
			} else {
				// With no restore checkpoint, the report checkpoint is stored with timestamp 0.
				dto.setTimestamp(0L);
			}
			
			ReportCheckpointPLDao dao = ReportCheckpointPLDaoFactory.create(DAOConnectionManager.getConnection());
			try {
				ReportCheckpointPLPk pk = dao.insert(dto);
				this.currentReportCheckpointPLPk = pk;
				if (log.isDebugEnabled()) log.debug(new StringBuilder().append("mapCheckpoint() - ReportMapSessionCheckpoint inserted: ").append(dto).toString());
			} catch (ReportCheckpointPLDaoException e) {
				throw new DaoTransactionFailedException(new StringBuilder().append("Could not insert report checkpoint: ").append(dto).toString(), e);
			}
			
		}
		
	}

	private void completeFile(RestoreListPL restoreListItem, RestoreCheckpointPL checkpoint, FileRestoreStatus status, FileRestoreReason reason) {
		
		checkSessionStarted();
		ReportCheckpointPLPk reportCheckpointPk = this.currentReportCheckpointPLPk;
		// File events that arrive before any RESTORING_STARTING fail here, because a file row
		// cannot be stored without a checkpoint id.
		if (reportCheckpointPk == null) throw new NullPointerException();
		
		ReportFilesPL dto = new ReportFilesPL();
		dto.setIdReportCheckpoint(reportCheckpointPk.getId());
		dto.setStatus(status.getId());
		dto.setReason(reason.getId());
		// The path is built as directory, separator, then filename, and a null filename becomes
		// empty. For example, directory "/data" with no filename gives "/data/" where the
		// separator is "/".
		dto.setPath(new StringBuilder().append(restoreListItem.getDirectory()).append(File.separator).append(restoreListItem.getFilename()!=null?restoreListItem.getFilename():"").toString());
		dto.setSize(restoreListItem.getSize());
		// Every rebuilt file is recorded as a new file.
		dto.setNewFile(true);
		
		ReportFilesPLDao dao = ReportFilesPLDaoFactory.create(DAOConnectionManager.getConnection());
		try {
			dao.insert(dto);
			if (log.isDebugEnabled()) log.debug(new StringBuilder().append("completeFile() - ReportFile inserted: ").append(dto).toString());
		} catch (ReportFilesPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder().append("Failed to insert report files dto: ").append(dto).toString(), e);
		}
		
	}
	
	private void failFile(RestoreListPL restoreListItem, RestoreCheckpointPL checkpoint, FileRestoreStatus status, FileRestoreReason reason) {
		
		checkSessionStarted();
		ReportCheckpointPLPk reportCheckpointPk = this.currentReportCheckpointPLPk;
		// Same precondition as completeFile: a checkpoint must already be mapped.
		if (reportCheckpointPk == null) throw new NullPointerException();
		
		ReportFilesPL dto = new ReportFilesPL();
		dto.setIdReportCheckpoint(reportCheckpointPk.getId());
		dto.setStatus(status.getId());
		dto.setReason(reason.getId());
		// The path is built the same way as in completeFile.
		dto.setPath(new StringBuilder().append(restoreListItem.getDirectory()).append(File.separator).append(restoreListItem.getFilename()!=null?restoreListItem.getFilename():"").toString());
		dto.setSize(restoreListItem.getSize());
		dto.setNewFile(true);
		
		ReportFilesPLDao dao = ReportFilesPLDaoFactory.create(DAOConnectionManager.getConnection());
		try {
			dao.insert(dto);
			// The flags change only after the file row is stored, so a failed insert does not
			// affect the final session reason.
			if (FileRestoreReason.SKIPPED.equals(reason)) {
				this.wasSomeSkipped = true;
			} else {
				this.wasSomeErrors = true;
			}
			if (log.isDebugEnabled()) log.debug(new StringBuilder().append("failFile() - ReportFile inserted: ").append(dto).toString());
		} catch (ReportFilesPLDaoException e) {
			throw new DaoTransactionFailedException(new StringBuilder().append("Failed to insert report files dto: ").append(dto).toString(), e);
		}
		
	}

	private void checkSessionStarted() {
		
		// Both the flag and the key are checked, so the session counts as started only after its
		// insert has completed.
		if (!this.sessionStarted || this.reportSessionPk == null) {
			throw new IllegalStateException(
					new StringBuilder().append("RestoreReportSessionUpdater is in an illegal state to perform further operations. ")
					.append("Session is not started").toString()
					);
		}
		
	}

}

/*
 * Records one backup run in the report tables by listening to process, strategy and per-file
 * backup events. A process start inserts the session row and publishes its id through the static
 * context. A strategy event inserts a report checkpoint row the first time each checkpoint id is
 * seen. Each completed or failed transfer or stream inserts a file row under that checkpoint, and
 * the process end updates the session row. Calls must come in that order: file and checkpoint work
 * throws IllegalStateException before a session starts, and a file event for an unmapped
 * checkpoint throws NullPointerException.
 */
package com.welvolin.continuity.agent.brs.backup.report;

import com.welvolin.continuity.agent.brs.backup.BackupEvent;
import com.welvolin.continuity.agent.brs.backup.BackupListener;
import com.welvolin.continuity.agent.brs.backup.BackupStrategyEvent;
import com.welvolin.continuity.agent.brs.backup.BackupStrategyListener;
import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.common.ProcessListener;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionContext;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dao.ReportFilesPLDao;
import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPLPk;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.ReportCheckpointPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.ReportFilesPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.ReportSessionPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Responsible for updating the database with session data
 * 
 */
public class BackupReportSessionUpdater implements ProcessListener, BackupStrategyListener, BackupListener
{
  private final static Logger log = Logger.getLogger(BackupReportSessionUpdater.class);

  /**
   * Static, so it is shared by every instance and replaced each time any instance starts a
   * session; the last started session wins.
   */
  public static ReportSessionContext reportSessionContext;
  
  /**
   * Primary key of the report session row
   */
  private ReportSessionPLPk reportSessionPk;

  /**
   * Maps the CheckpointPL Ids for this session to the created ReportCheckpointPL Primary Keys.
   */
  private Map<Long, ReportCheckpointPLPk> sessionCheckpointMap = new Hashtable<Long, ReportCheckpointPLPk>();

  /**
   * sessionStarted is set only after the session insert succeeds. sessionEnded is set only by
   * endSession, not failSession, so failSession can still run after an end, and endSession can run
   * after a fail.
   */
  private boolean sessionStarted, sessionEnded;
  
  /**
   * Set by backup events and never reset, so they describe everything seen since this instance was
   * created; at process end they pick the session reason.
   */
  private boolean wasSomeErrors, wasSomeLocked, wasItemsBackedUp;

  /**
   * Returns the primary key of the {@link ReportSessionPL} which was created when this session was started.
   * 
   * @return the report session primary key
   */
  public ReportSessionPLPk getReportSessionPk()
  {
    return reportSessionPk;
  }

  /**
   * Updates the database in response to a {@link ProcessEvent}
   * 
   * @see ProcessListener#processEventOccured(ProcessEvent)
   */
  public void processEventOccured(ProcessEvent event)
  {
    // These ERROR defaults are left unused for PROCESS_STARTED and for any event type not listed
    // below.
    BackupSessionStatus status = BackupSessionStatus.ERROR;
    BackupSessionReason reason = BackupSessionReason.ERROR;

    switch (event.getType())
    {
      case PROCESS_STARTED :
        startSession();
        break;

      case PROCESS_ENDED_SUCCESS :
        // Errors take precedence over locks: one failed file plus one locked file gives
        // SOME_FAILED, and locked files alone give SOME_LOCKED. NO_ITEMS only results when no
        // backup event of any type arrived.
        if (wasSomeErrors)
          reason = BackupSessionReason.SOME_FAILED;
        else if (wasItemsBackedUp)
        {
          if(wasSomeLocked)
            reason = BackupSessionReason.SOME_LOCKED;
          else
            reason = BackupSessionReason.SUCCESSFUL;
        }
        else
          reason = BackupSessionReason.NO_ITEMS;
        // The reason alone determines the status, so the two stored values cannot disagree.
        status = reason.getStatus();
        endSession(status, reason);
        break;

      case PROCESS_FAILED :
        // The failure cause is mapped to a reason. failSession does not mark the session ended, so
        // a later end event is still accepted.
        reason = BackupSessionReason.parse(event.getCause());
        status = reason.getStatus();
        failSession(status, reason);
        break;

      case PROCESS_ABORTED :
        // Aborting goes through endSession, so an abort after an ended session throws
        // IllegalStateException.
        reason = BackupSessionReason.ABORTED;
        status = reason.getStatus();
        endSession(status, reason);
        break;
    }
  }

  /**
   * @see BackupStrategyListener#backupStrategyEventOccured(BackupStrategyEvent)
   */
  public void backupStrategyEventOccured(BackupStrategyEvent event)
  {
    // Each of the three starting phases maps its checkpoint. Repeats for an id already mapped make
    // no database call, so whichever phase comes first creates the row.
    switch (event.getType())
    {
      case PROCESSING_STARTING :
        mapCheckpoint(event.getCheckpoint());
        break;

      case TRANSFERRING_STARTING :
        mapCheckpoint(event.getCheckpoint());
        break;

      case STREAMING_STARTING :
        mapCheckpoint(event.getCheckpoint());
        break;
    }
  }

  /**
   * Updates the database in response to a {@link BackupEvent}
   * 
   * @see BackupListener#backupEventOccured(BackupEvent)
   */
  public void backupEventOccured(BackupEvent event)
  {
    // Set before the switch, so failed events and types not handled below also count as items
    // backed up.
    wasItemsBackedUp = true;
    
    // Each handled case overwrites both values. Unhandled types leave them unused and write no
    // file row.
    FileBackupStatus status = FileBackupStatus.ERROR;
    FileBackupReason reason = FileBackupReason.ERROR;

    switch (event.getType())
    {
      case PROCESSING_FAILED :
        reason = FileBackupReason.parse(event.getCause());

        status = reason.getStatus();

        failFile(event.getBackupListPathItem(), event.getCheckpoint(), status, reason);
        break;

      case TRANSFERRING_COMPLETED :

        // Deletion is checked first, so a deleted item is reported as DELETED even if it is also
        // flagged as new.
        if (event.getBackupListPathItem().isDeleted())
          reason = FileBackupReason.DELETED;
        else if (event.getBackupListPathItem().isNewFile())
          reason = FileBackupReason.NEW;
        else
          reason = FileBackupReason.CHANGED;

        status = reason.getStatus();

        completeFile(event.getBackupListPathItem(), event.getCheckpoint(), status, reason);
        break;
        
      case TRANSFERRING_FAILED :

        reason = FileBackupReason.parse(event.getCause());
        status = reason.getStatus();

        failFile(event.getBackupListPathItem(), event.getCheckpoint(), status, reason);
        break;

      case STREAMING_COMPLETED :

        // Unlike transfers, streaming does not check deletion, so only NEW or CHANGED can result.
        if (event.getBackupListPathItem().isNewFile())
          reason = FileBackupReason.NEW;
        else
          reason = FileBackupReason.CHANGED;

        status = reason.getStatus();

        completeFile(event.getBackupListPathItem(), event.getCheckpoint(), status, reason);
        break;

      case STREAMING_FAILED :
        reason = FileBackupReason.parse(event.getCause());

        status = reason.getStatus();

        failFile(event.getBackupListPathItem(), event.getCheckpoint(), status, reason);
        break;
    }
  }

  /**
   * Inserts a new report session row and marks the session as started. The following fields are recorded: <br>
   * session_status,<br>
   * session_start,<br>
   * session_type<br>
   */
  private void startSession()
  {
    // Insert the ReportSessionPL row
    ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());
    ReportSessionPL dto = new ReportSessionPL();

    // The row starts as ERROR, so a session that never receives an end event stays recorded as an
    // error.
    dto.setStatus(BackupSessionStatus.ERROR.getId());
    // Epoch milliseconds; endSession and failSession record end times the same way.
    dto.setStartTime(System.currentTimeMillis());
    dto.setSessionType(SessionType.BACKUP.getId());

    try
    {
      // If the insert throws, sessionStarted stays false and every later operation fails in
      // checkSessionStarted.
      reportSessionPk = dao.insert(dto);
      sessionStarted = true;
      // The static context is built from the id of the row just inserted.
      reportSessionContext = new ReportSessionContext(reportSessionPk.getId());

      if (log.isDebugEnabled())
      {
        log.debug("startSession() - ReportSession inserted: " + dto);
      }
    }
    catch (ReportSessionPLDaoException e)
    {
      // The method declares no checked exception, so the wrapper is unchecked and reaches whoever
      // fired PROCESS_STARTED.
      throw new DaoTransactionFailedException("Could not insert report session: " + dto, e);
    }
  }

  /**
   * Updates the ReportSessionPL with the end of the session <br>
   * session_status, <br>
   * session_reason, <br>
   * session_end
   * 
   * @param status
   * @param reason
   */
  private void endSession(BackupSessionStatus status, BackupSessionReason reason)
  {

    // Ending requires a started session and is allowed at most once.
    checkSessionStarted();

    if (sessionEnded)
      throw new IllegalStateException(
          "BackupReportSessionUpdater is in an illegal state to perform further operations. Session has already been ended");

    ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());
    ReportSessionPL dto = new ReportSessionPL();
    dto.setEndTime(System.currentTimeMillis());
    dto.setStatus(status.getId());
    dto.setReason(reason.getId());

    try
    {
      // sessionEnded is set only after the update succeeds, so an end whose update failed can be
      // attempted again.
      dao.update(reportSessionPk, dto);
      sessionEnded = true;
      if (log.isDebugEnabled())
      {
        log.debug("endSession() - ReportSession updated: " + dto);
      }
    }
    catch (ReportSessionPLDaoException e)
    {
      throw new DaoTransactionFailedException("Could not update report session: " + dto, e);
    }

  }

  /**
   * Writes the same end time, status and reason as endSession, but never checks or sets
   * sessionEnded, so it may run any number of times.
   */
  private void failSession(BackupSessionStatus status, BackupSessionReason reason)
  {

    checkSessionStarted();

    ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());
    ReportSessionPL dto = new ReportSessionPL();
    dto.setEndTime(System.currentTimeMillis());
    dto.setStatus(status.getId());
    dto.setReason(reason.getId());

    try
    {
      dao.update(reportSessionPk, dto);
      if (log.isDebugEnabled())
      {
        log.debug("failSession() - ReportSession updated: " + dto);
      }
    }
    catch (ReportSessionPLDaoException e)
    {
      throw new DaoTransactionFailedException("Could not update report session: " + dto, e);
    }

  }

  /**
   * Maps a CheckpointPL to a newly created ReportCheckpointPL as it occurs.
   * 
   * @param checkpoint
   */
  private void mapCheckpoint(CheckpointPL checkpoint)
  {
    checkSessionStarted();

    // Rejected before any lookup, so a strategy event without a checkpoint fails instead of being
    // ignored.
    if (checkpoint == null)
      throw new NullPointerException();

    // Keyed by checkpoint id: the first sighting inserts a row, and later calls for the same id do
    // nothing.
    if (!sessionCheckpointMap.containsKey(checkpoint.getId()))
    {
      // Insert the ReportCheckpointPL row
      ReportCheckpointPL dto = new ReportCheckpointPL();
      dto.setIdSession(reportSessionPk.getId());
      // The report row copies the checkpoint's timestamp and links it to this session's id.
      dto.setTimestamp(checkpoint.getTimestamp());

      // Try to insert the row for the first time
      ReportCheckpointPLDao dao = ReportCheckpointPLDaoFactory.create(DAOConnectionManager.getConnection());
      try
      {
        ReportCheckpointPLPk pk = dao.insert(dto);
        // The mapping is stored only after the insert succeeds, so a failed insert leaves the id
        // unmapped and the next event for it tries the insert again.
        sessionCheckpointMap.put(checkpoint.getId(), pk);
        if (log.isDebugEnabled())
        {
          log.debug("mapCheckpoint() - ReportMapSessionCheckpoint inserted: " + dto);
        }
      }
      catch (ReportCheckpointPLDaoException e)
      {
        throw new DaoTransactionFailedException("Could not insert report checkpoint: " + dto, e);
      }
    }

  }

  /**
   * Inserts a successfully backed up file to the appropriate report checkpoint The following fields are recorded: <br>
   * file_status,<br>
   * file_reason,<br>
   * file_path,<br>
   * file_size,<br>
   * file_backup_size<br>
   * file_new_file<br>
   * 
   * @param backupListPathItem
   * @param checkpoint
   * @param status
   * @param reason
   */
  private void completeFile(BackupListPathPL backupListPathItem, CheckpointPL checkpoint, FileBackupStatus status,
      FileBackupReason reason)
  {
    checkSessionStarted();

    // A checkpoint id not mapped by a strategy event earlier gives null here, which becomes a
    // NullPointerException.
    ReportCheckpointPLPk reportCheckpointPk = sessionCheckpointMap.get(checkpoint.getId());

    if (reportCheckpointPk == null)
      throw new NullPointerException();

    ReportFilesPL dto = new ReportFilesPL();

    // Links the file row to the report checkpoint, not to the source checkpoint.
    dto.setIdReportCheckpoint(reportCheckpointPk.getId());
    dto.setStatus(status.getId());
    dto.setReason(reason.getId());
    dto.setPath(backupListPathItem.getPath());
    dto.setSize(backupListPathItem.getSize());
    // The backup size comes from the item's result size, while the size field uses the item's own
    // size.
    dto.setBackupSize(backupListPathItem.getResultSize());
    dto.setNewFile(backupListPathItem.isNewFile());

    ReportFilesPLDao dao = ReportFilesPLDaoFactory.create(DAOConnectionManager.getConnection());

    try
    {
      dao.insert(dto);
      if (log.isDebugEnabled())
      {
        log.debug("completeFile() - ReportFile inserted: " + dto);
      }
    }
    catch (ReportFilesPLDaoException e)
    {
      throw new DaoTransactionFailedException("Failed to insert report files dto: " + dto, e);
    }
  }

  /**
   * Inserts a failed backed up file to the appropriate report checkpoint The following fields are recorded: <br>
   * file_status,<br>
   * file_reason,<br>
   * file_path,<br>
   * file_size,<br>
   * file_backup_size<br>
   * file_new_file<br>
   * 
   * @param backupListPathItem
   * @param checkpoint
   * @param status
   * @param reason
   */
  private void failFile(BackupListPathPL backupListPathItem, CheckpointPL checkpoint, FileBackupStatus status,
      FileBackupReason reason)
  {
    checkSessionStarted();

    // Same lookup rule as completeFile: the checkpoint must have been mapped by a strategy event
    // first.
    ReportCheckpointPLPk reportCheckpointPk = sessionCheckpointMap.get(checkpoint.getId());

    if (reportCheckpointPk == null)
      throw new NullPointerException();

    ReportFilesPL dto = new ReportFilesPL();

    dto.setIdReportCheckpoint(reportCheckpointPk.getId());
    dto.setStatus(status.getId());
    dto.setReason(reason.getId());
    dto.setPath(backupListPathItem.getPath());
    dto.setSize(backupListPathItem.getSize());
    dto.setBackupSize(backupListPathItem.getResultSize());
    dto.setNewFile(backupListPathItem.isNewFile());

    ReportFilesPLDao dao = ReportFilesPLDaoFactory.create(DAOConnectionManager.getConnection());

    try
    {
      dao.insert(dto);
      // Flags are set only after the row is stored. FILE_LOCKED marks a lock, and any other
      // failure reason marks an error, which later outranks locks at process end.
      if (FileBackupReason.FILE_LOCKED.equals(reason))
      {
        wasSomeLocked = true;
      }
      else
      {
        wasSomeErrors = true;
      }

      if (log.isDebugEnabled())
      {
        log.debug("failFile() - ReportFile inserted: " + dto);
      }
    }
    catch (ReportFilesPLDaoException e)
    {
      throw new DaoTransactionFailedException("Failed to insert report files dto: " + dto, e);
    }

  }

  /**
   * Checks that a report session has been started
   */
  private void checkSessionStarted()
  {
    // Both conditions are checked, although startSession sets the key before the flag, so a
    // started session always has a key.
    if (!sessionStarted || reportSessionPk == null)
      throw new IllegalStateException(
          "BackupReportSessionUpdater is in an illegal state to perform further operations. Session is not started");
  }

}

/*
 * Runs one restore as a process. It announces the start, pauses the encryption watcher, executes a
 * BasicFileRestoreStrategy against the shared RestoreProcessContext, and turns the outcome into a
 * success, aborted or failed ProcessEvent. Whatever the outcome, it then exports logs and queues
 * and sends the restore report in parallel on its own cached thread pool, resumes the watcher,
 * fires PROCESS_ENDED and shuts the pool down. The report session updater is registered as a
 * listener, so it receives every process event fired here. After execution, postExecute starts an
 * encryption process.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.brs.AbstractFPProcess;
import com.welvolin.continuity.agent.brs.backup.ExportLogs;
import com.welvolin.continuity.agent.brs.common.LogProcessListenerImpl;
import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.encrypt.EFSEncryption;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionProcess;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionRegistrar;
import com.welvolin.continuity.agent.brs.restore.strategy.BasicFileRestoreStrategy;
import com.welvolin.continuity.agent.process.ProcessCondition;
import com.welvolin.continuity.agent.process.ProcessesRunningCondition;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * The Class RestoreProcess.
 */
public class RestoreProcess extends AbstractFPProcess<RestoreProcessContext> {

   /**  The Constant ID. */
   public static final String ID = "restore_process";

   /**  Logger object. */
   private static final Logger log = Logger.getLogger(RestoreProcess.class);

   /**
    * Built on the first call to getCondition and reused afterwards.
    */
   private ProcessesRunningCondition condition;
   private ExecutorService threadExecutor;

   /**
    * Instantiates a new restore process.
    */
   public RestoreProcess() {
      super(new RestoreProcessContext());
      addProcessListener(new LogProcessListenerImpl());
      addProcessListener(getProcessContext().getReportSessionUpdater());

      // The same pool is stored in the context so restore code can submit work to it; it is shut
      // down when executeProcess finishes.
      threadExecutor = Executors.newCachedThreadPool();
      getProcessContext().setThreadExecutor(threadExecutor);
   }

   /* (non-Javadoc)
    * @see com.welvolin.continuity.agent.process.AbstractProcess#executeProcess()
    */
   @Override
   protected void executeProcess() throws Exception {
      try {
         fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_STARTED));
         // Paused for the whole restore; the inner finally below resumes it even if the report
         // task fails.
         EncryptionRegistrar.instance().pauseEncryptionWatcher();

         AbstractRestoreStrategy restoreStrategy = new BasicFileRestoreStrategy(getProcessContext());
         restoreStrategy.execute();

         fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_ENDED_SUCCESS));
      } catch (ProcessAbortedException pae) {
         if (log.isInfoEnabled()) {
            log.info(new StringBuilder("Process Aborted during RestoreProcess. source: '").append(pae.getSource()).append("'").toString(), pae);
         }
         fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_ABORTED));
      } catch (AccountClearedException ace) {
         // This catch and the two after it all report PROCESS_FAILED with the exception, differing
         // only in log level and message.
         log.warn("User account was cleared during a restore", ace);
         fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_FAILED, ace));
      } catch (ClientException ce) {
         log.error("Client error whilst running RestoreProcess", ce);
         fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_FAILED, ce));
      } catch (Exception e) {
         log.error("Error whilst running RestoreProcess", e);
         fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_FAILED, e));
      } finally {
         // Log export is submitted first so it runs alongside the report task; its result is
         // awaited only after PROCESS_ENDED has been fired.
         Future<Void> exportLogsTaskResult = threadExecutor.submit(exportLogsTask());
         
         try {
            // invokeAll blocks until the report task completes; the task catches its own
            // exceptions, so report failures do not reach this point.
            try {
               // Send Report Task
               threadExecutor.invokeAll(Arrays.asList(sendRestoreReportTask()));
            } finally {
               EncryptionRegistrar.instance().resumeEncryptionWatcher();
               fireProcessEventOccured(new ProcessEvent(this, ProcessEvent.Type.PROCESS_ENDED));
            }
            
            // Waits for the log export; the outer finally shuts the pool down even if this wait is
            // interrupted.
            exportLogsTaskResult.get();
         } finally {
            threadExecutor.shutdown();
         }
      }
   }

   /* (non-Javadoc)
    * @see com.welvolin.continuity.agent.process.AbstractProcess#postExecute()
    */
   @Override
   protected void postExecute() {
      // Encryption failures here are logged and not rethrown.
      EFSEncryption encryption = EFSEncryption.instance();
      EncryptionProcess encryptionProcess = new EncryptionProcess(encryption);
      try {
         encryptionProcess.execute();
      } catch (Exception e) {
         log.error("Failed to execute encryption process", e);
      }
   }

   private Callable<Void> sendRestoreReportTask() {
      return new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            // Passing true makes the report send the event queue right after queueing, which
            // splits its progress into thirds.
            QueueRestoreReport queueRestoreReport = new QueueRestoreReport(getProcessContext(), true);
            try {
               queueRestoreReport.execute();
            } catch (Exception e) {
               log.error("Unable to queue restore report", e);
            }
            return null;
         }
      };
   }

   private Callable<Void> exportLogsTask() {
      return new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            ExportLogs exportLogs = new ExportLogs();
            try {
               exportLogs.execute();
            } catch (Exception e) {
               log.error("Unable to export logs", e);
            }
            return null;
         }
      };
   }

   @Override
   public String processId() {
      return ID;
   }

   @Override
   public ProcessCondition getCondition() {
      // Wraps the superclass condition and adds the update, backup and encryption process ids; it
      // is created once and cached in the field.
      if (condition == null) {
         condition = new ProcessesRunningCondition(super.getCondition());
         condition.addProcess("update_process");
         condition.addProcess("backup_process");
         condition.addProcess("encryption_process");
      }

      return condition;
   }

}

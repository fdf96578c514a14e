/*
 * Runs one backup by handing the work to a batched file backup strategy that shares this process's
 * context, and turns each kind of failure into an aborted or failed process event for the
 * listeners registered in the constructor. The encryption watcher is paused during the backup and
 * resumed in the finally block. Before that, the backup report is queued and the run waits for it,
 * while a log export and an uninstall-password update run in the background on the same cached
 * thread pool. Execution is gated by a condition that names the update, restore and encryption
 * processes, and a blocked scheduled run snoozes the backup job. After execution, an encryption
 * process runs.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.brs.AbstractFPProcess;
import com.welvolin.continuity.agent.brs.backup.strategy.BatchedFileBackupStrategy;
import com.welvolin.continuity.agent.brs.common.LogProcessListenerImpl;
import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.encrypt.EFSEncryption;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionProcess;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionRegistrar;
import com.welvolin.continuity.agent.process.ProcessCondition;
import com.welvolin.continuity.agent.process.ProcessExecutionException;
import com.welvolin.continuity.agent.process.ProcessesRunningCondition;
import com.welvolin.continuity.agent.scheduler.ClockTime;
import com.welvolin.continuity.agent.scheduler.SchedulerUtil;
import com.welvolin.continuity.agent.scheduler.TimeUnit;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.util.UpdateUninstallPassword;
import com.welvolin.continuity.agent.util.concurrent.ConcurrencyUtils;
import com.welvolin.continuity.core.exceptions.stdexceptions.AccountSizeInsufficientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.MaximumServerSessionsReached;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountDisabledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsUnPairedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.springframework.remoting.RemoteAccessException;

/**
 * Backup process.
 * <p>
 * Delegates to the {@link #backupStrategy} to perform the backup.
 */
public class BackupProcess extends AbstractFPProcess<BackupProcessContext>
{

    /**
     * Identifier returned by processId, in the same form as the process ids that getCondition
     * registers.
     */
    public static final String ID = "backup_process";

    private static final Logger log = Logger.getLogger(BackupProcess.class);

    /**
     * Built on the first call to getCondition and reused afterwards, so the process ids are added
     * only once.
     */
    private ProcessesRunningCondition condition;

    /** An executor pool for submitting multiple threads at once. */
    private ExecutorService threadExecutor;

    /**
     * Built in the constructor from this process's context, so it shares the context's thread
     * executor and report updater.
     */
    private AbstractBackupStrategy backupStrategy;

    /**
     * Default constructor.
     */
    public BackupProcess()
    {
        // The context is created first because the listener, the strategy and the executor below
        // are all taken from it or handed to it.
        super(new BackupProcessContext());

        // Listen to all backup process events
        this.addProcessListener( new LogProcessListenerImpl() );
        // The report session updater receives every process event fired below, including the
        // PROCESS_FAILED events from each catch block.
        this.addProcessListener( this.getProcessContext().getReportSessionUpdater() );

        // Instantiate the backup strategy we'll use for this period
        this.backupStrategy = new BatchedFileBackupStrategy( this.getProcessContext() );

        // executeProcess shuts this pool down at its end, and a shut-down pool rejects new tasks,
        // so one instance can back up only once.
        this.threadExecutor = Executors.newCachedThreadPool();

        // The pool is handed to the context so the strategy can submit work to it; the shutdown
        // below then stops new submissions from both.
        this.getProcessContext().setThreadExecutor( this.threadExecutor);
    }

    @Override
    protected void executeProcess() throws Exception
    {
        // Set only for AccountIsNotPairedToServerException, so the finally block can force setup
        // after all cleanup has run.
        Throwable addedException = null;

        try
        {
            // Notify listeners that the process has started
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_STARTED ) );

            // Prevent the encryption from running whilst we backup.
            EncryptionRegistrar.instance().pauseEncryptionWatcher();

            // Every exception type is caught below, with Exception last, so a failure ends in an
            // event, not an exception thrown from here. That holds unless firing the event throws.
            this.backupStrategy.execute();

            // Notify the successful completion of the process
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_ENDED_SUCCESS ) );
        }
        catch ( ProcessAbortedException e )
        {
            // Process was aborted.

            if ( log.isInfoEnabled() )
                log.info( "Process Aborted during BackupProcess. source: '"+e.getSource()+"'", e);

            // An abort is reported as PROCESS_ABORTED with no exception attached, so listeners can
            // tell it apart from a failure.
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_ABORTED ) );
        }
        catch ( AccountSizeInsufficientException e )
        {
            log.warn( "Account size insufficient whilst running BackupProcess", e );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        catch ( AccountClearedException e )
        {
            log.warn( "User account was cleared during a backup" );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        catch ( AccountDisabledException e )
        {
            // Get the account status utility and update it with new status
            AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
            // Only this failure refreshes the shared account status before it reports, so the rest
            // of the agent sees the disabled state.
            accountStatus.update();

            log.warn( "User account is disabled" );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        catch ( AccountIsUnPairedException e )
        {
            log.warn( "User account is unpaired" );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        catch ( AccountIsNotPairedToServerException e )
        {
            // This is the only failure recorded for the finally block, because it alone leads to
            // forced setup.
            addedException = e;
            log.warn( "User account is not paired to server", e );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        catch(  MaximumServerSessionsReached e)
        {
            log.info( "Maximum number of server sessions reached");
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e));
        }
        catch ( ClientException e )
        {
            log.error( "Client error whilst running BackupProcess", e );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        catch ( RemoteAccessException ex )
        {
            // A Spring remoting connection failure reaches listeners wrapped as
            // ServerNotAvailableException. The original is kept only as the cause and is not
            // logged.
            log.error( "Unable to connect to server." );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED,
                    new ServerNotAvailableException( ex ) ) );
        }
        catch ( Exception e )
        {
            log.error( "Error whilst running BackupProcess", e );
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_FAILED, e ) );
        }
        finally
        {
            // Submit concurrent tasks
            List<Future<Void>> backgroundTasks = ConcurrencyUtils.submitTasks( this.threadExecutor, this.exportLogsTask(),
                this.updateUninstallPasswordTask() );
            try
            {
                // invokeAll blocks until the report task finishes, so the report is queued before
                // the watcher resumes and PROCESS_ENDED fires. The two background tasks keep
                // running meanwhile.
                this.threadExecutor.invokeAll( Arrays.asList( this.sendBackupReportTask() ) );
            }
            catch ( InterruptedException e )
            {
                // The steps below still run, so the watcher resumes and PROCESS_ENDED fires.
                Thread.currentThread().interrupt();
            }

            // Allow encryption process to run now again.
            EncryptionRegistrar.instance().resumeEncryptionWatcher();

            // Notify listeners process has ended
            this.fireProcessEventOccured( new ProcessEvent( this, ProcessEvent.Type.PROCESS_ENDED ) );

            // Wait for background task to complete
            ConcurrencyUtils.waitFor( backgroundTasks );

            // This runs only after waitFor, once the submitted background tasks have completed;
            // shutdown lets the idle pool threads end.
            this.threadExecutor.shutdown();

            // Forcing setup comes last, after the end event and the background tasks, so the
            // report and the log export are done first.
            this.forceSetupIfAgentIsPairedToAnotherServer( addedException );
        }
    }

    @Override
    protected void postExecute()
    {
        // Encrypt anything required
        EFSEncryption encryption = EFSEncryption.instance();
        EncryptionProcess encryptionProcess = new EncryptionProcess( encryption );

        // Encryption failures are logged and not rethrown, so they don't change how the backup
        // turned out.
        try
        {
            encryptionProcess.execute();
        }
        catch ( Exception e )
        {
            log.error( "Failed to execute encryption process", e );
        }
    }

    private Callable<Void> sendBackupReportTask()
    {
        // Runs under invokeAll above. Queueing errors are logged and swallowed, so the task always
        // returns null.
        return new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                // Queue backup report
                QueueBackupReport queueBackupReport = new QueueBackupReport( getProcessContext(), true );

                try
                {
                    queueBackupReport.execute();
                }
                catch ( Exception e )
                {
                    log.error( "Unable to queue backup report", e );
                }

                return null;
            }
        };
    }

    private Callable<Void> updateUninstallPasswordTask()
    {
        return new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                // Unlike the other two tasks, there is no try/catch here, so a failure is stored
                // in this task's Future rather than logged.
                UpdateUninstallPassword.execute();
                return null;
            }
        };
    }

    private Callable<Void> exportLogsTask()
    {
        return new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                // Export failures are logged and swallowed, so this background task always
                // completes normally.
                ExportLogs exportLogs = new ExportLogs();

                try
                {
                    exportLogs.execute();
                }
                catch ( Exception e )
                {
                    log.error( "Unable to export logs", e );
                }

                return null;
            }
        };
    }

    /**
     * Forces the Agent to relaunch in setup-mode if the Agent is not paired to the server.
     *
     * @param addedException - Object allowing us to determine if we should force the system in to
     *            setup-mode or not.
     */
    private void forceSetupIfAgentIsPairedToAnotherServer( Throwable addedException )
    {
        // Only the not-paired-to-server exception forces setup; any other value, including null,
        // leaves the agent as it is.
        if ( addedException != null && addedException instanceof AccountIsNotPairedToServerException )
            Agent.getInstance().forceSetup();
    }

    @Override
    public String processId()
    {
        return ID;
    }

    @Override
    public ProcessCondition getCondition()
    {
        if ( this.condition == null )
        {
            // Wraps the superclass condition and adds the three process ids below to it.
            this.condition = new ProcessesRunningCondition( super.getCondition() );
            this.condition.addProcess( "update_process" );
            this.condition.addProcess( "restore_process" );
            this.condition.addProcess( "encryption_process" );
        }
        return this.condition;
    }

    @Override
    protected void conditionProhibitedExecution() throws ProcessExecutionException
    {
        // If we are not running an opportunistic backup and can't execute then we snooze backup.
        if ( !this.getProcessContext().isOpportunisticBackup() )
        {
            // Only scheduled backups reach this point; an opportunistic run returns without
            // snoozing and without calling the superclass.
            log.info( "Backup unable to execute; snoozing backup" );

            // Because the snooze is quiet, a failure comes back as false instead of an exception,
            // and that flag is only logged.
            boolean success = SchedulerUtil.snoozeJobQuietly( Jobs.BackupProcess, new ClockTime( 10, TimeUnit.MINUTE ) );

            log.info( "Snoozed backup for 10 minutes: " + success );

            // The superclass handling runs after the snooze, so the reschedule is in place
            // whatever that handling does.
            super.conditionProhibitedExecution();
        }
    }

    /**
     * Adds a listener to the backup strategy so we can respond to specific strategy events.
     *
     * @param listener - Listener to interface with strategy
     */
    public boolean addBackupStrategyListener( BackupStrategyListener listener )
    {
        // A null listener is turned away here with false instead of being passed on; otherwise the
        // strategy's own result is returned.
        if ( listener == null )
            return false;

        return this.backupStrategy.addBackupStrategyListener( listener );
    }
}

/*
 * Runs the backup-now job from a repeating Quartz trigger and vetoes each firing unless backup may
 * run. start registers for settings updates, loads the mode and batching flags from the stored
 * policy and the paused flag from the time scheduler, then calls schedule. The scheduler is
 * obtained lazily; at that point a global trigger listener is added. That listener vetoes this
 * trigger when backup may not run, and vetoes the regular backup trigger while mode is on.
 * Batching keeps a next processing date in agent status, so after a completed processing run,
 * further processing waits until tomorrow.
 */
package com.welvolin.continuity.agent.opportunisticbackup;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.policy.source.DatabaseSource;
import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.properties.AgentStatus;
import com.welvolin.continuity.agent.properties.AgentStatusImpl;
import com.welvolin.continuity.agent.scheduler.PersistedScheduler;
import com.welvolin.continuity.agent.scheduler.SchedulerState;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.policy.OpportunisticModeType;
import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.springframework.util.Assert;

public class OpportunisticBackupImpl implements OpportunisticBackup, SettingsCacheListener {

    private final static Logger log = Logger.getLogger(OpportunisticBackupImpl.class);

    /**
     * 10 * 60 * 1000 = 600,000 ms, or ten minutes. getInterval returns it, and it serves both as
     * the repeat interval and as the delay before the first run.
     */
    private static final int INTERVAL = 10 * 60 * 1000;

    protected static final String NAME = "OpportunisticBackup";

    /**
     * The trigger handler recognises this trigger by name alone, not by name and group.
     */
    protected static final String TRIGGER_NAME = "OpportunisticBackup";

    protected static final String TRIGGER_GROUP = "OpportunisticBackup";

    protected static final String JOB_NAME = "OpportunisticBackup";

    protected static final String JOB_GROUP = "OpportunisticBackup";

    /**
     * Set from the policy in start and later through setModeOn. The veto and the scheduling log
     * messages both read it.
     */
    private boolean modeOn;

    /**
     * Loaded from the policy in start, then kept in step with the settings cache through
     * settingsCacheUpdated.
     */
    private boolean batching;

    /**
     * Set from the time scheduler state in start. setPaused changes it with no notification and no
     * rescheduling.
     */
    private boolean paused;

    /**
     * Null until getSchedulerImpl first runs. stop resets it, so the next access acquires the
     * scheduler again and registers a fresh handler.
     */
    protected Scheduler scheduler;

    private RemoteAdminService adminService;

    private RemoteServerConfigurationService configurationService;

    private AgentStatus agentStatus;

    /**
     * A synchronized list. The notify methods still lock it while iterating, because the wrapper
     * does not guard iteration.
     */
    private final List<OpportunisticBackupListener> listeners;

    /**
     * Kept so that stop can deregister the same instance that getSchedulerImpl registered.
     */
    private ModeTriggerHandler modeTriggerHandler;

    public OpportunisticBackupImpl() {
        this.listeners = Collections.synchronizedList(new ArrayList<OpportunisticBackupListener>());
    }

    /**
     * The flags are loaded before schedule is called, so the isModeOn check that gates logging in
     * schedule sees the policy value.
     */
    public synchronized void start() {
        SettingsCache.getInstance().addListener(this);
        loadModeOn();
        loadBatching();
        loadPaused();
        schedule();
    }

    /**
     * Only the handler and the listeners are detached. The stored job and trigger stay in the
     * scheduler.
     */
    public synchronized void stop() {
        SettingsCache.getInstance().removeListener(this);
        removeListeners();
        if (scheduler != null && modeTriggerHandler != null) {
            try {
                scheduler.removeGlobalTriggerListener(modeTriggerHandler);
            } catch (SchedulerException e) {
                log.error("Failed to remove opportunistic backup trigger listener", e);
            }
            modeTriggerHandler = null;
        }
        scheduler = null;
    }

    /**
     * Three cases. With no stored trigger, a new job and trigger are created. A trigger whose next
     * fire is not tomorrow is restarted one interval from now. A trigger already set for tomorrow
     * is left alone, so a postponement made by rescheduleForTomorrow survives a restart. Listeners
     * are told the next fire time in every case that does not fail.
     */
    public void schedule() {
        try {
            // The cast assumes the stored trigger is the SimpleTrigger built by this method.
            SimpleTrigger trigger = (SimpleTrigger) getSchedulerImpl().getTrigger(TRIGGER_NAME, TRIGGER_GROUP);
            if (trigger == null) {
                trigger = new SimpleTrigger();
                trigger.setName(TRIGGER_NAME);
                trigger.setGroup(TRIGGER_GROUP);
                trigger.setJobName(JOB_NAME);
                trigger.setJobGroup(JOB_GROUP);
                trigger.setRepeatInterval(getInterval());
                trigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
                // The first run comes one interval after scheduling, not immediately.
                trigger.setStartTime(getNewStartTime());
                JobDetail jobDetail = new JobDetail(JOB_NAME, JOB_GROUP, getBackupJobClass());
                // The job detail and the trigger are stored together, so the trigger's job name
                // and group match the job.
                getSchedulerImpl().scheduleJob(jobDetail, trigger);
            } else if (!isBackupScheduledForTomorrow(trigger)) {
                // only reschedule the trigger if the existing trigger is not set for tomorrow
                trigger.setRepeatInterval(getInterval());
                trigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
                trigger.setStartTime(getNewStartTime());
                // The stored trigger with this name and group is replaced by the updated one.
                getSchedulerImpl().rescheduleJob(TRIGGER_NAME, TRIGGER_GROUP, trigger);
            }
            notifyScheduled(trigger.getNextFireTime());
            if (isModeOn()) {
                log.info(String.format("Next opportunistic backup will be run at %s", trigger.getStartTime()));
            }
        } catch (SchedulerException e) {
            log.error("Failed to schedule opportunistic backup trigger", e);
        }
    }

    /**
     * Example: called at 09:00:00 with the default interval, it returns 09:10:00 today.
     */
    private Date getNewStartTime() {
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.MILLISECOND, getInterval());
        return startTime.getTime();
    }

    /**
     * doSetModeOn is used instead of setModeOn, so listeners are notified and the state is logged
     * even when the value is unchanged. If the policy cannot be read, modeOn keeps its previous
     * value.
     */
    private void loadModeOn() {
        try {
            PolicyDocument policy = ServiceLocator.getAgentPolicyService().retrieveExistingPolicy(new DatabaseSource());
            OpportunisticModeType opportunisticModeType = policy.getPolicy().getSchedule().getOpportunisticMode();
            // opportunistic backup is disabled if the mode type is null
            doSetModeOn(opportunisticModeType != null && opportunisticModeType.getEnabled());
        } catch (ProcessException e) {
            log.error("Failed to load opportunistic mode on/off, unable to read existing policy", e);
        }
    }

    /**
     * A failed policy read leaves batching unchanged. As with mode, listeners are notified even
     * when the value is the same.
     */
    private void loadBatching() {
        try {
            PolicyDocument policy = ServiceLocator.getAgentPolicyService().retrieveExistingPolicy(new DatabaseSource());
            boolean batching = policy.getPolicy().getSettings().getPerformance().getBatching().getValue();
            doSetBatching(batching);
        } catch (ProcessException e) {
            log.error("Failed to load batching mode on/off, unable to read existing policy", e);
        }
    }

    /**
     * Both paused-scheduled and paused-unscheduled count as paused.
     */
    private void loadPaused() {
        SchedulerState state = TimeScheduler.getState();
        setPaused(SchedulerState.PAUSED_SCHEDULED.equals(state) || SchedulerState.PAUSED_UNSCHEDULED.equals(state));
    }

    /**
     * Only the day-of-month field is compared. Example: on the 14th, a next fire time on the 15th
     * at 00:00 gives true, and one on the 14th at 14:10 gives false.
     */
    private boolean isBackupScheduledForTomorrow(Trigger trigger) {
        Calendar nextSchedule = Calendar.getInstance();
        nextSchedule.setTime(trigger.getNextFireTime());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        if (nextSchedule.get(Calendar.DATE) == tomorrow.get(Calendar.DATE)) {
            return true;
        }
        return false;
    }

    /**
     * The trigger's interval and repeat settings are kept and only its start moves to tomorrow's
     * midnight. If the trigger was never scheduled, an uncaught IllegalStateException is thrown.
     */
    public void rescheduleForTomorrow() {
        try {
            // delegate scheduling to the existing trigger since we need to have constructed one before calling reschedule job
            Trigger trigger = getSchedulerImpl().getTrigger(TRIGGER_NAME, TRIGGER_GROUP);
            if (trigger == null) {
                throw new IllegalStateException("Unable to reschedule opportunistic backup since it was never scheduled");
            }
            Calendar firstThingTomorrow = Calendar.getInstance();
            firstThingTomorrow.add(Calendar.DATE, 1);
            // Example: at 16:25 on the 14th, adding one day gives 16:25 on the 15th, and
            // truncating gives 00:00 on the 15th.
            firstThingTomorrow = DateUtils.truncate(firstThingTomorrow, Calendar.DATE);
            trigger.setStartTime(firstThingTomorrow.getTime());
            getSchedulerImpl().rescheduleJob(TRIGGER_NAME, TRIGGER_GROUP, trigger);
            notifyScheduled(trigger.getNextFireTime());
            if (isModeOn()) {
                log.info(String.format("Opportunistic backup rescheduled to tomorrow at %s", firstThingTomorrow.getTime()));
            }
        } catch (SchedulerException e) {
            log.error("Failed to reschedule opportunistic backup trigger for tomorrow", e);
        }
    }

    /**
     * Does nothing while batching is off, so no date is stored then. Otherwise it stores the start
     * of tomorrow as the next processing date.
     */
    public void skipBatchingProcessingUntilTomorrow() {
        if (batching) {
            log.info("Batch processing will be postponed until tomorrow.");
            Date today = new Date(System.currentTimeMillis());
            Date tomorrow = DateUtil.getEarliestTimeOfDay(DateUtils.addDays(today, 1));
            getAgentStatus().setNextBatchingProcessingDate(tomorrow);
        }
    }

    /**
     * Returns true when batching is off, when no date is stored, or when today's midnight is on or
     * after the stored date's midnight. Example: with 00:00 on the 15th stored, it returns false
     * on the 14th and true from the 15th on.
     */
    public boolean shouldPerformBatchingProcessing() {
        if (batching) {
            Date today = DateUtil.getEarliestTimeOfDay(new Date(System.currentTimeMillis()));
            Date nextBatchingProcessingDate = getAgentStatus().getNextBatchingProcessingDate();
            if (nextBatchingProcessingDate != null) {
                nextBatchingProcessingDate = DateUtil.getEarliestTimeOfDay(nextBatchingProcessingDate);
                if (today.equals(nextBatchingProcessingDate) || today.after(nextBatchingProcessingDate)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isModeOn() {
        return modeOn;
    }

    /**
     * Acts only on a real change, so listeners are not told twice.
     */
    public void setModeOn(boolean modeOn) {
        if (this.modeOn != modeOn) {
            doSetModeOn(modeOn);
        }
    }

    private void doSetModeOn(boolean modeOn) {
        this.modeOn = modeOn;
        notifyModeOn(modeOn);
        log.info(String.format("Opportunistic backup %s", isModeOn() ? "enabled" : "disabled"));
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setBatching(boolean batching) {
        if (this.batching != batching) {
            doSetBatching(batching);
        }
    }

    private void doSetBatching(boolean batching) {
        this.batching = batching;
        notifyBatching(batching);
        log.info(String.format("Batching %s", (batching) ? "enabled" : "disabled"));
    }

    public boolean isBatching() {
        return this.batching;
    }

    /**
     * Can cause the lazy scheduler initialisation. Returns null both when no trigger exists and
     * when the lookup fails.
     */
    public Date getNextRunTime() {
        try {
            Trigger trigger = getSchedulerImpl().getTrigger(TRIGGER_NAME, TRIGGER_GROUP);
            if (trigger == null) {
                return null;
            }
            return trigger.getNextFireTime();
        } catch (SchedulerException e) {
            log.error("Failed to get next opportunistic backup run time", e);
            return null;
        }
    }

    public void addListener(OpportunisticBackupListener listener) {
        // A null listener causes Spring's Assert to throw IllegalArgumentException.
        Assert.notNull(listener, "Listener may not be null");
        this.listeners.add(listener);
    }

    public void removeListeners() {
        this.listeners.clear();
    }

    public RemoteAdminService getAdminService() {
        return adminService;
    }

    public void setAdminService(RemoteAdminService adminService) {
        this.adminService = adminService;
    }

    public RemoteServerConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(RemoteServerConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * Protected so a subclass can change both the repeat interval and the first-run delay
     * together.
     */
    protected int getInterval() {
        return INTERVAL;
    }

    /**
     * Synchronized so that concurrent first callers register only one handler. A failure becomes
     * an IllegalStateException without the original cause attached.
     */
    protected synchronized Scheduler getSchedulerImpl() {
        if (scheduler == null) {
            try {
                scheduler = getScheduler();
                modeTriggerHandler = new ModeTriggerHandler();
                scheduler.addGlobalTriggerListener(modeTriggerHandler);
            } catch (SchedulerException e) {
                throw new IllegalStateException("Failed to initialise scheduler for opportunistic backup ");
            }
        }
        return scheduler;
    }

    /**
     * A hook a subclass can override to supply another scheduler. By default it uses the persisted
     * scheduler.
     */
    protected Scheduler getScheduler() {
        try {
            return PersistedScheduler.getInstance().getScheduler();
        } catch (SchedulerException e) {
            throw new IllegalStateException("Failed to get scheduler for opportunistic backup ");
        }
    }

    /**
     * An inner class, so it reads the outer instance's flags and listeners directly.
     */
    class ModeTriggerHandler implements TriggerListener {

        public String getName() {
            return "ModeTriggerHandler";
        }

        /**
         * After each opportunistic firing, listeners learn the new next run time.
         */
        public void triggerFired(Trigger trigger, JobExecutionContext context) {
            if (TRIGGER_NAME.equals(trigger.getName())) {
                notifyScheduled(getNextRunTime());
            }
        }

        /**
         * This trigger is vetoed when any of these holds: paused, mode off, account disabled, the
         * backup process running, or a server connection needed but missing. An exception from the
         * connection check also vetoes it. All other triggers are never vetoed.
         */
        public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
            if (TRIGGER_NAME.equals(trigger.getName())) {
                if (isPaused() || !isModeOn() || !isAccountEnabled() || isBackupRunning()) {
                    return true;
                }
                try {
                    if (serverConnectionIsRequiredButUnavailable()) {
                        log.info("Unable to execute opportunistic backup job - the server is blocking incoming connections "
                                + "or there are insufficient server connections available for opportunistic backup to occur");
                        return true;
                    }
                } catch (Exception e) {
                    log.debug("Unable to execute opportunistic backup job - server connection not available ", e);
                    return true;
                }
            } else if (Jobs.BackupProcess.getTriggerName().equals(trigger.getName())) {
                // the regular backup process is vetoed while opportunistic mode is on
                return isModeOn();
            }
            return false;
        }

        /**
         * The check short-circuits, so the configuration service is asked only when a connection
         * is required.
         */
        private boolean serverConnectionIsRequiredButUnavailable() {
            if (isServerConnectionRequired() && isServerConnectionUnavailable()) {
                return true;
            }
            return false;
        }

        /**
         * Misfires need no handling here.
         */
        public void triggerMisfired(Trigger trigger) {
        }

        /**
         * Completion is handled by OpportunisticBackupProcessListener through process events, not
         * here.
         */
        public void triggerComplete(Trigger trigger, JobExecutionContext context, int triggerInstructionCode) {
        }

    }

    /**
     * Protected so a subclass can supply another job class when the job is first created.
     */
    protected Class getBackupJobClass() {
        return OpportunisticBackupJob.class;
    }

    /**
     * Created lazily on first use and reused after that.
     */
    protected AgentStatus getAgentStatus() {
        if (agentStatus == null) {
            agentStatus = new AgentStatusImpl();
        }
        return agentStatus;
    }

    /**
     * Listeners run on the caller's thread while the list lock is held.
     */
    private void notifyBatching(boolean batching) {
        synchronized (listeners) {
            for (OpportunisticBackupListener listener : listeners) {
                listener.batchingChanged(batching);
            }
        }
    }

    private void notifyModeOn(boolean modeOn) {
        synchronized (listeners) {
            for (OpportunisticBackupListener listener : listeners) {
                listener.modeChanged(modeOn);
            }
        }
    }

    private void notifyScheduled(Date nextRun) {
        synchronized (listeners) {
            for (OpportunisticBackupListener listener : listeners) {
                listener.scheduled(nextRun);
            }
        }
    }

    /**
     * Reads the account status from the Agent singleton on every veto check.
     */
    private boolean isAccountEnabled() {
        AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
        return accountStatus.isEnabled();
    }

    /**
     * Checks the process registry for a running "backup_process", so an opportunistic run never
     * overlaps a backup already in progress.
     */
    private boolean isBackupRunning() {
        return ProcessRegistry.isProcessRunning("backup_process");
    }

    /**
     * Only batching is refreshed from the settings. Mode and pause are not re-read here.
     */
    public void settingsCacheUpdated(SettingsCache cache) {
        boolean batching = cache.getSettings().getPerformance().getBatching().getValue();
        setBatching(batching);
    }

    /**
     * configurationService must be injected before a veto reaches this check. Any exception it
     * throws is caught in vetoJobExecution and counted as a veto.
     */
    private boolean isServerConnectionUnavailable() {
        return !configurationService.isServerConnectionAvailable();
    }

    /**
     * A connection is needed when streaming, meaning batching is off, or when batching with
     * processing postponed, so only transfer remains. Example: with batching on and processing
     * skipped until tomorrow, it returns true. With batching on and processing due, it returns
     * false.
     */
    private boolean isServerConnectionRequired() {
        if (isStreaming() || (isBatching() && shouldPerformTransferOnly())) {
            return true;
        }
        return false;
    }

    private boolean isStreaming() {
        return !isBatching();
    }

    private boolean shouldPerformTransferOnly() {
        return !shouldPerformBatchingProcessing();
    }

}

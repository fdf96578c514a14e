package com.welvolin.continuity.agent.opportunisticbackup;

import static com.welvolin.continuity.agent.AgentTestContext.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.quartz.Trigger;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

/**
 * Scheduled backup and opportunistic backup: the policy's backup window becomes the backup
 * trigger; the opportunistic trigger runs only when the mode is on and the server takes connections,
 * and then replaces the scheduled one.
 */
public class BackupTriggersTest {

    private boolean serverAvailable;

    @After
    public void stop() {
        AgentTestContext.stop();
    }

    @Test
    public void thePolicysWindowSchedulesTheBackup() throws Exception {
        AgentTestContext.paired();
        Calendar next = Calendar.getInstance();
        next.setTime(TimeScheduler.getNextFireTime(Jobs.BackupProcess));
        // the test policy: weekdays, 12:00 to 14:00
        assertTrue(next.getTime().toString(), next.get(Calendar.HOUR_OF_DAY) >= 12 && next.get(Calendar.HOUR_OF_DAY) < 14);
        assertTrue(next.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && next.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
    }

    @Test
    public void opportunisticBackupRunsWhenOnAndTheServerTakesConnections() throws Exception {
        AgentTestContext.paired("serverConfigurationService", standIn(RemoteServerConfigurationService.class,
                "isServerConnectionAvailable", new Callable<Boolean>() {
                    public Boolean call() {
                        return serverAvailable;
                    }
                }));
        Agent.getInstance().getAccountStatus().setCurrentStatus(AccountStatus.Status.ENABLED);
        OpportunisticBackupImpl backup = (OpportunisticBackupImpl) ServiceLocator.getOpportunisticBackup();
        backup.start();
        Trigger trigger = backup.getSchedulerImpl().getTrigger(OpportunisticBackupImpl.TRIGGER_NAME, OpportunisticBackupImpl.TRIGGER_GROUP);
        assertEquals(OpportunisticBackupJob.class, backup.getSchedulerImpl().getJobDetail(trigger.getJobName(), trigger.getJobGroup()).getJobClass());
        OpportunisticBackupImpl.ModeTriggerHandler handler = backup.new ModeTriggerHandler();
        Trigger scheduled = backup.getSchedulerImpl().getTrigger(Jobs.BackupProcess.getTriggerName(), Jobs.BackupProcess.getTriggerName());
        // the test policy has the mode off
        assertTrue(handler.vetoJobExecution(trigger, null));
        assertFalse(handler.vetoJobExecution(scheduled, null));
        backup.setModeOn(true);
        assertTrue(handler.vetoJobExecution(trigger, null));
        serverAvailable = true;
        assertFalse(handler.vetoJobExecution(trigger, null));
        assertTrue(handler.vetoJobExecution(scheduled, null));
        Agent.getInstance().getAccountStatus().setCurrentStatus(AccountStatus.Status.DISABLED);
        assertTrue(handler.vetoJobExecution(trigger, null));
        Agent.getInstance().getAccountStatus().setCurrentStatus(AccountStatus.Status.ENABLED);
    }
}

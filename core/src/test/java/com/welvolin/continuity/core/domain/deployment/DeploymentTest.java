package com.welvolin.continuity.core.domain.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource.IPRange;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;

public class DeploymentTest {

    @Test
    public void anActivityEndsByTheInstallersExitCode() {
        DeploymentActivity activity = new DeploymentActivity(new DeploymentTask(), "10.0.0.1");
        activity.installing("pc1");
        assertTrue(activity.isBusyOrInstalled());
        activity.exitCode(1603, "failed", "fatal error");
        assertTrue(activity.isInstallFailed());
        assertEquals(Long.valueOf(1603), activity.getExitCode());
        activity.exitCode(0, null, null);
        assertTrue(activity.isInstallCompleted());
        activity.installingSkipped(DeploymentActivityReasonState.INSTALLING_SKIPPED_TARGET_BUSY_INSTALLING_OR_ALREADY_INSTALLED);
        assertTrue(activity.isAlreadyInstalled());
    }

    @Test
    public void ipRangesResolveToEachAddressOnce() {
        IPRangeDeploymentSource source = new IPRangeDeploymentSource(Arrays.asList(new IPRange("10.0.0.254", "10.0.1.1"),
                new IPRange("10.0.1.1", "10.0.1.1")));
        assertEquals(Arrays.asList("10.0.0.254", "10.0.0.255", "10.0.1.0", "10.0.1.1"), source.resolveHosts());
    }

    @Test
    public void tasksExpireAfterTheirDaysAndIntervalsFallBackToTheDefault() {
        DeploymentTask task = new DeploymentTask();
        task.setCreatedDate(new Date(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000));
        task.setExpiryDays(2);
        assertTrue(task.isExpired());
        task.setExpiryDays(0);
        assertFalse(task.isExpired());
        task.idle(DeploymentInterval.ONE_HOUR);
        assertEquals(DeploymentTaskState.IDLE, task.getStatus().getState());

        assertEquals(DeploymentInterval.TWO_HOURS, DeploymentInterval.fromMinutes("120"));
        assertEquals(DeploymentInterval.DEFAULT_INTERVAL, DeploymentInterval.fromMinutesWithDefault("7", DeploymentInterval.DEFAULT_INTERVAL));
    }
}

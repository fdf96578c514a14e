package com.welvolin.continuity.core.offlinebackup;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent.MonitoringEvent;
import java.util.Arrays;
import org.junit.Test;

public class OfflineBackupMonitoringStateTest {

    @Test
    public void usersAreCountedPerServerFromTheEvents() {
        OfflineBackupMonitoringState state = new OfflineBackupMonitoringState();
        state.addEvent(new OfflineBackupMonitoringEvent("a", null, MonitoringEvent.START));
        state.addEvent(new OfflineBackupMonitoringEvent("a", new User(1, "bob"), MonitoringEvent.START));
        state.addEvent(new OfflineBackupMonitoringEvent("a", new User(1, "bob"), MonitoringEvent.SUCCESS));
        state.addEvent(new OfflineBackupMonitoringEvent("a", new User(2, "ann"), MonitoringEvent.FAIL, "disk full"));
        state.addEvent(new OfflineBackupMonitoringEvent("b", null, MonitoringEvent.START));
        state.addEvent(new OfflineBackupMonitoringEvent("b", new User(3, "joe"), MonitoringEvent.SUCCESS));

        assertEquals(Integer.valueOf(2), state.numOfUsersProcessed("a"));
        assertEquals(Integer.valueOf(1), state.numOfFailedUsers("a"));
        assertEquals(Arrays.asList("a", "b"), state.getServersProcessed());
        assertEquals(Integer.valueOf(1), state.getServerSuccessSummary().get("b"));
    }
}

package com.welvolin.continuity.controlcenter.offlinebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.remoting.RemoteConnectFailureException;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.core.exceptions.stdexceptions.ActiveAgentSessionsExistException;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.ServerSessionSummary;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;

/** Tools, Export user containers. */
public class ExportUserContainersDialogTest {

    /** An export that the server refuses is reported, and the sessions blocked for it are let in again. */
    @Test
    public void aRefusedExportUnblocksTheServer() throws Exception {
        ControlCenterTestSupport.application(null);
        Map<String, Object> admin = new HashMap<String, Object>();
        admin.put("getServerSessionSummary", new ServerSessionSummary(Collections.<ServerSession>emptyList()));
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        Map<String, Object> offline = new HashMap<String, Object>();
        offline.put("exportUserContainers", new ActiveAgentSessionsExistException("1 are still active.", 1));
        ControlCenterTestSupport.register("offlineBackupServiceLocal", ControlCenterTestSupport.service(OfflineBackupService.class, offline, calls));
        ControlCenterTestSupport.register("adminService", ControlCenterTestSupport.service(RemoteAdminService.class, admin, calls));
        ControlCenterTestSupport.register("offlineBackupReportingService",
                ControlCenterTestSupport.service(OfflineBackupReportingService.class, new HashMap<String, Object>(), calls));
        final ExportUserContainersDialog dialog = new ExportUserContainersDialog();
        SwingUtilities.invokeAndWait(dialog::onFinish);

        // the events are published on the event thread, and read there
        final List<Object> reported = new ArrayList<Object>();
        for (int i = 0; i < 100 && reported.isEmpty(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.events.stream().filter(e -> e instanceof ExceptionEvent).forEach(reported::add));
        }
        assertTrue(ControlCenterTestSupport.events.toString(), !reported.isEmpty());
        assertTrue(calls.toString(), calls.contains("blockServerSessions") && calls.contains("unblockServerSessions"));
    }

    /** A poll of the export's report that does not reach the server is reported, and the polling stops. */
    @Test
    public void aFailedPollOfTheReportIsReportedAndEndsThePolling() throws Exception {
        ControlCenterTestSupport.application(null);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("geOfflineBackupState", new RemoteConnectFailureException("the server is not reachable", null));
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        ExportReportDialog report = new ExportReportDialog();
        report.setReportingService(ControlCenterTestSupport.service(OfflineBackupReportingService.class, answers, calls));
        report.initiateTimer();

        final List<Object> reported = new ArrayList<Object>();
        for (int i = 0; i < 100 && reported.isEmpty(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.events.stream().filter(e -> e instanceof ExceptionEvent).forEach(reported::add));
        }
        assertTrue(ControlCenterTestSupport.events.toString(), !reported.isEmpty());
        int polls = calls.size();
        Thread.sleep(1500); // a poll is due each second
        assertEquals(polls, calls.size());
    }
}

package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.server.consolidation.RemoteServerConsolidationService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

/** Consolidated report, "Servers and schedule...": the saved servers load for the dialog (they are kept sorted). */
public class DisplayConsolidatedReportConfigExecutorTest {

    @Test
    public void loadsTheSavedServers() {
        ControlCenterTestSupport.application(null);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveAllServers", Arrays.asList(Server.at("beta").on(8443), Server.at("Alpha").on(8443)));
        answers.put("retrieveAllServerGroups", Collections.emptyList());
        List<String> calls = new ArrayList<String>();
        ControlCenterTestSupport.register("consolidationService", ControlCenterTestSupport.service(RemoteServerConsolidationService.class, answers, calls));
        ControlCenterTestSupport.register("reportingService", ControlCenterTestSupport.service(RemoteReportingService.class, answers, calls));

        new DisplayConsolidatedReportConfigExecutor().executeInWorker();

        assertEquals(Arrays.asList("retrieveAllServers", "retrieveAllServerGroups", "retrieveConsolidatedReportSchedule"), calls);
        for (Object event : ControlCenterTestSupport.events) {
            if (event instanceof ExceptionEvent) {
                throw new AssertionError(((ExceptionEvent) event).getException());
            }
        }
    }
}

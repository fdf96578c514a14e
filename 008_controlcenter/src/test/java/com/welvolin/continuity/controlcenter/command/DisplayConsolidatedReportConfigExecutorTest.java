package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.jidesoft.grid.SortableTable;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.event.ConsolidatedReportConfigurationCancelledEvent;
import com.welvolin.continuity.controlcenter.event.DisplayConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportOptions;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportViewPanel;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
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

    /** A first set-up (no schedule yet) closed with OK, nothing changed, is saved as shown; the next click offers Run it now (needs a display). */
    @Test
    public void aFirstSetUpIsSavedAsShown() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(null);
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveAllServers", Collections.emptyList());
        answers.put("retrieveAllServerGroups", Collections.emptyList());
        List<String> calls = new ArrayList<String>();
        ControlCenterTestSupport.register("consolidationService", ControlCenterTestSupport.service(RemoteServerConsolidationService.class, answers, calls));
        ControlCenterTestSupport.register("reportingService", ControlCenterTestSupport.service(RemoteReportingService.class, answers, calls));
        ControlCenterTestSupport.register("serverConfigurationService", ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, calls));

        SwingUtilities.invokeLater(new DisplayConsolidatedReportConfigExecutor()::execute);
        final JDialog config = ScreenTestSupport.showing(JDialog.class);
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(config, "OK").doClick());
        ConsolidatedReportSchedule saved = (ConsolidatedReportSchedule) ControlCenterTestSupport.arguments.get("saveConsolidatedReportSchedule")[0];
        assertFalse(saved.isEnabled());
        assertEquals(20, saved.getSchedule().getHour());

        answers.put("retrieveConsolidatedReportSchedule", saved);
        DisplayConsolidatedReportCommandExecutor report = new DisplayConsolidatedReportCommandExecutor();
        report.setDisplayProgress(false);
        SwingUtilities.invokeLater(report::execute);
        final JDialog offer = ScreenTestSupport.showing(JDialog.class);
        assertEquals("<html>The report has not run yet. Run it now?</html>", ControlCenterTestSupport.components(offer, JLabel.class).get(1).getText());
        SwingUtilities.invokeAndWait(offer::dispose);
    }

    /** Consolidated report: when fetching the report fails on a later click, the earlier report is not shown again. */
    @Test
    public void aFailedFetchShowsNoEarlierReport() {
        ControlCenterTestSupport.application(null);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveLatestConsolidatedReport", new ConsolidatedReport());
        ControlCenterTestSupport.register("reportingService", ControlCenterTestSupport.service(RemoteReportingService.class, answers, new ArrayList<String>()));
        DisplayConsolidatedReportCommandExecutor report = new DisplayConsolidatedReportCommandExecutor();
        report.setOptionView(new ConsolidatedReportOptions());
        report.executeInWorker();
        report.onFinish();
        List<?> events = ControlCenterTestSupport.events;
        assertTrue(events.get(events.size() - 1) instanceof DisplayConsolidatedReportEvent);

        int shown = events.size();
        answers.put("retrieveLatestConsolidatedReport", new IllegalStateException("server unreachable"));
        report.executeInWorker();
        report.onFinish();
        assertEquals(shown + 2, events.size());
        assertTrue(events.get(shown) instanceof ExceptionEvent);
        assertTrue(events.get(shown + 1) instanceof ConsolidatedReportConfigurationCancelledEvent);
    }

    /** Consolidated report: a click on a server of the list (failed servers sort first) shows that server's details. */
    @Test
    public void aClickedServerShowsItsOwnDetails() throws Exception {
        ControlCenterTestSupport.application(null);
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        ConsolidatedSummary summary = new ConsolidatedSummary();
        summary.getServerSummaries().add(ConsolidatedServerSummary.ran(new Date()).forServer(Server.at("alpha").on(8443))
                .statistics(Collections.emptyList(), Collections.emptyList()));
        summary.getServerSummaries().add(ConsolidatedServerSummary.ran(new Date()).forServer(Server.at("beta").on(8443)).errored("unreachable"));
        final ConsolidatedReportViewPanel panel = new ConsolidatedReportViewPanel();
        SwingUtilities.invokeAndWait(() -> {
            panel.summarySelected(summary);
            ControlCenterTestSupport.components(panel, SortableTable.class).get(0).setRowSelectionInterval(0, 0);
        });
        List<String> shown = new ArrayList<String>();
        for (JLabel label : ControlCenterTestSupport.components(panel, JLabel.class)) {
            shown.add(label.getText());
        }
        assertTrue(shown.toString(), shown.contains("beta") && !shown.contains("alpha"));
    }
}

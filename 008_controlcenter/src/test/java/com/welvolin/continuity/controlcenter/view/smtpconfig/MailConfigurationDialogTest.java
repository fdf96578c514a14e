package com.welvolin.continuity.controlcenter.view.smtpconfig;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.remoting.RemoteConnectFailureException;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

/** Settings, Mail configuration: OK sends the settings to the server. */
public class MailConfigurationDialogTest {

    /** A save that does not reach the server is reported, though the dialog has closed. */
    @Test
    public void aFailedSaveIsReported() throws Exception {
        ControlCenterTestSupport.application(null);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("saveMailConfiguration", new RemoteConnectFailureException("the server is not reachable", null));
        ControlCenterTestSupport.register("serverConfigurationService",
                ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, new ArrayList<String>()));
        MailConfigurationModel model = new MailConfigurationModel("127.0.0.1", "25", "", "", "backup@example.com",
                new ReportRecipientTableModel(new ArrayList<ReportRecipientDTO>()), false, false, false, false, false, false, false,
                "None", true, null);
        final MailConfigurationDialog dialog = new MailConfigurationDialog(new MailConfigurationForm(model, false), null);
        SwingUtilities.invokeAndWait(dialog::onFinish);

        // the events are published on the event thread, and read there
        final List<Object> reported = new ArrayList<Object>();
        for (int i = 0; i < 100 && reported.isEmpty(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.events.stream().filter(e -> e instanceof ExceptionEvent).forEach(reported::add));
        }
        assertTrue(ControlCenterTestSupport.events.toString(), !reported.isEmpty());
    }
}

package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.ApplicationWindow;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.packager.ExpressAgentInstallationDetection;

/** Tools, Save express agent installer: copies the installer to the file the user picks (needs a display). */
public class SaveInstallCommandTest {

    /** A copy whose reading fails is reported, and the file it had begun is removed. */
    @Test
    public void aFailedCopyIsReportedAndLeavesNoFile() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getControl", new JFrame());
        ControlCenterTestSupport.application(null).setActiveWindow(
                ControlCenterTestSupport.service(ApplicationWindow.class, answers, new ArrayList<String>()));
        ExpressAgentInstallationDetection detection = new ExpressAgentInstallationDetection();
        detection.setExpressAgentMsiLocation("/proc/self/mem"); // a file that opens, but whose reading fails
        final SaveInstallCommand command = new SaveInstallCommand();
        command.setExpressAgentDetection(detection);
        SwingUtilities.invokeLater(command::execute);

        final JFileChooser chooser = ScreenTestSupport.showing(JFileChooser.class);
        final File chosen = new File(Files.createTempDirectory("installer").toFile(), "agent.msi");
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
        });
        // the events are published on the event thread, and read there
        final List<Object> reported = new ArrayList<Object>();
        for (int i = 0; i < 100 && reported.isEmpty(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.events.stream().filter(e -> e instanceof ExceptionEvent).forEach(reported::add));
        }
        assertTrue(ControlCenterTestSupport.events.toString(), !reported.isEmpty());
        assertFalse(chosen.exists());
    }
}

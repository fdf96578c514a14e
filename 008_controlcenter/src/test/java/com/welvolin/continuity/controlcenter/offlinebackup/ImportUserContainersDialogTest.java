package com.welvolin.continuity.controlcenter.offlinebackup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.ServerSessionSummary;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;

/** Tools, Import user containers: the dialog opens large enough to show its fields (needs a display). */
public class ImportUserContainersDialogTest {

    @Test
    public void opensShowingItsFields() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(null);
        ControlCenterTestSupport.register("offlineBackupServiceLocal", service(OfflineBackupService.class));
        ControlCenterTestSupport.register("adminService", service(RemoteAdminService.class));
        ControlCenterTestSupport.register("offlineBackupReportingService", service(OfflineBackupReportingService.class));
        final ImportUserContainersDialog dialog = new ImportUserContainersDialog();
        SwingUtilities.invokeAndWait(() -> dialog.getDialog().validate());

        JDialog window = dialog.getDialog();
        Container content = window.getContentPane();
        Dimension needed = content.getPreferredSize();
        // the location field and the buttons below it get the room they need, none overlaps another
        assertTrue(content.getSize() + " for " + needed, content.getWidth() >= needed.width && content.getHeight() >= needed.height);
        SwingUtilities.invokeAndWait(window::dispose);
    }

    /** Cancelling the wait for the backup sessions to end lets new sessions in again (needs a display). */
    @Test
    public void cancellingTheWaitUnblocksTheServer() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(null);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getServerSessionSummary", new ServerSessionSummary(Collections.singletonList(new ServerSession(null, new Date()))));
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        ControlCenterTestSupport.register("offlineBackupServiceLocal", service(OfflineBackupService.class));
        ControlCenterTestSupport.register("adminService", ControlCenterTestSupport.service(RemoteAdminService.class, answers, calls));
        ControlCenterTestSupport.register("offlineBackupReportingService", service(OfflineBackupReportingService.class));
        final ImportUserContainersDialog dialog = new ImportUserContainersDialog();
        SwingUtilities.invokeAndWait(dialog::onFinish);

        JDialog progress = ScreenTestSupport.showing(ProgressDialog.class);
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(progress, "importUserContainerDialog.cancel").doClick());
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(calls.toString(), calls.contains("blockServerSessions") && calls.contains("unblockServerSessions"));
        assertFalse(calls.contains("importUserContainers"));
    }

    private static <T> T service(Class<T> type) {
        return ControlCenterTestSupport.service(type, new HashMap<String, Object>(), new ArrayList<String>());
    }
}

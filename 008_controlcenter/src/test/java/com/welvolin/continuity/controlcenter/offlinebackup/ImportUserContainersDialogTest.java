package com.welvolin.continuity.controlcenter.offlinebackup;

import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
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

    private static <T> T service(Class<T> type) {
        return ControlCenterTestSupport.service(type, new HashMap<String, Object>(), new ArrayList<String>());
    }
}

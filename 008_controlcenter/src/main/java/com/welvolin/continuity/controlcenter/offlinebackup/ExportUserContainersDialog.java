/*
 * Runs a user container export from the directory entered in the form. On finish, a SwingWorker
 * blocks server sessions if they are not blocked already, validates the location, waits while
 * active sessions remain, then starts the export and fetches its monitoring state. If the worker
 * is still running after 100 ms, a progress dialog appears, and its cancel button sets the aborted
 * flag that the wait loop checks. When the worker ends, done() either publishes the stored
 * exception or, if not aborted, opens an ExportReportDialog filled with that state.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;

import java.awt.Dimension;

import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.springframework.richclient.dialog.FormBackedDialogPage;

/**
 * 
 * This dialog is responsible for gathering the export location from the user.
 * Further, this dialog can display a progress bar to indicate the progress of
 * the export, to provide cancellation capability while waiting for the active
 * sessions on the server to end.
 * 
 */
public class ExportUserContainersDialog extends AbstractProgressDialog {

    private ExportUserContainersForm exportUserContainersForm;
    private RemoteAdminService adminService;
    private OfflineBackupService offlineBackupServiceLocal;
    /**
     * Passed on to the report dialog, which keeps polling the export state through it.
     */
    private OfflineBackupReportingService reportingService;

    // This flag is being set by the abort() callback of the ProgressDialog.
    private boolean aborted = false;

    /**
     * Default to no export location.
     */
    public ExportUserContainersDialog() {
        // The model starts with no export path, and its rules make that path required.
        exportUserContainersForm = new ExportUserContainersForm(new ExportUserContainersModel());
        setDialogPage(new FormBackedDialogPage(exportUserContainersForm));

        setTitle(ViewUtil.getMessage("exportUserContainersDialog.title"));
        setResizable(false);
        setPreferredSize(new Dimension(445, 140));

        // All three services are looked up by bean name in the application context when the dialog
        // is constructed.
        offlineBackupServiceLocal = ApplicationContextUtils.getBean("offlineBackupServiceLocal",
                OfflineBackupService.class);
        adminService = ApplicationContextUtils.getBean("adminService", RemoteAdminService.class);
        reportingService = ApplicationContextUtils.getBean("offlineBackupReportingService",
                OfflineBackupReportingService.class);
    }

    @Override
    protected String getFinishCommandId() {

        return "exportUserContainers.finishCommand";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.richclient.dialog.AbstractDialog#getCancelCommandId(
     * )
     */
    @Override
    protected String getCancelCommandId() {

        return "exportUserContainers.closeCommand";
    }

    @Override
    protected boolean onFinish() {
        exportUserContainersForm.commit();
        // Read after commit() so the value holds the path the user typed into the bound field.
        final String exportLocation = (String) exportUserContainersForm.getFormModel()
                .getValueModel("exportPath").getValue();

        SwingWorker sw = new SwingWorker() {
            Exception e = null;
            long activeSessions = 0;
            OfflineBackupMonitoringStateDTO results;
            // True only between this dialog's own block call and the start of the export, so the
            // finally block knows whether to unblock.
            boolean blockWasCalled = false;
            OfflineBackupMonitoringStateDTO stateDTO;

            @Override
            protected Object doInBackground() throws Exception {
                try {
                    // If the server was already blocked, this dialog does not block it and so
                    // never unblocks it.
                    if (!adminService.isServerBlocked()) {
                        adminService.blockServerSessions();
                        blockWasCalled = true;
                    }
                    offlineBackupServiceLocal.validateExport(exportLocation);
                    // Polls once a second. For example, with 3 active sessions the message shows
                    // 3, the worker sleeps and then checks again. The loop stops when the count
                    // reaches 0 or the user aborts.
                    while ((activeSessions = adminService.getServerSessionSummary().numberOfActiveSessions()) > 0
                            && !aborted) {
                        getProgressDialog().setMessage(
                                ViewUtil.getMessage("wait.server.sessions",
                                        new String[] { Long.toString(activeSessions) }));
                        Thread.sleep(1000);
                    }
                    if (!aborted) {
                        offlineBackupServiceLocal.exportUserContainers(exportLocation, new String[0]);
                        // The server lifts the block itself once the export it has started ends.
                        blockWasCalled = false;
                        stateDTO = reportingService.geOfflineBackupState();
                    }
                } catch (Exception e) {
                    // The exception is stored rather than thrown, and done() reports it without
                    // calling get().
                    this.e = e;
                } finally {
                    // An abort or a failure before the export started lifts the block this dialog
                    // made, so the server takes new sessions again.
                    if (blockWasCalled) {
                        adminService.unblockServerSessions();
                    }
                }
                return null;
            }

            protected void done() {
                // Must be set before hideStatusDialog, whose queued task loops until done is true.
                done = true;
                hideStatusDialog();
                if (e != null) {
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                } else {
                    // An abort without an exception ends quietly, with no report shown.
                    if (!aborted) {
                        ExportReportDialog exportStatus = new ExportReportDialog();
                        exportStatus.setReportingService(reportingService);
                        // Fills the labels and log from the state fetched right after the export
                        // started, before the dialog is shown.
                        exportStatus.refreshResults(stateDTO);
                        exportStatus.showDialog();

                    }
                }
            }
        };
        sw.execute();
        // Shows the progress dialog only if the worker has not finished within 100 ms.
        showStatusDialog(100, sw);

        // Returns at once while the export keeps running in the background worker.
        return true;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welvolin.continuity.controlcenter.offlinebackup.AbstractProgressDialog
     * #getProgressDialog()
     */
    @Override
    protected synchronized ProgressDialog getProgressDialog() {
        // Created once, lazily, and synchronized because both the worker and the delay thread call
        // this method.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ViewUtil.getMessage("exportUserContainersDialog.title"),
                    ViewUtil.getMessage("exportUserContainers.export.busy"),
                    ViewUtil.getMessage("exportUserContainers.export.busy.desc"),
                    ViewUtil.getMessage("exportUserContainerDialog.cancel"), new Abortable() {
                        @Override
                        public void abort() {
                            // Only sets the flag; the wait loop sees it at its next check, about a
                            // second later at most.
                            aborted = true;
                        }
                    }, true);
            // Ignores the window close button, so the cancel button is the only way to abort.
            progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        }
        return progressDialog;
    }
}

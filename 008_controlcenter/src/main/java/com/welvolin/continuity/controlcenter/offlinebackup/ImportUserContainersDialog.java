/*
 * Asks for an import location, then imports user containers from it into the local server while no
 * user sessions are active. A SwingWorker blocks new server sessions unless the server is already
 * blocked, validates the location, and polls the active session count once a second until it
 * reaches zero or the user aborts. Unless aborted, the worker then starts the import and reads the
 * monitoring state. The aborted flag is shared between the worker and the progress dialog's cancel
 * button. When the worker ends, an error is published; otherwise, if the user did not abort, an
 * ImportReportDialog is opened with the state.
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

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import org.springframework.richclient.dialog.FormBackedDialogPage;

@SuppressWarnings("serial")
public class ImportUserContainersDialog extends AbstractProgressDialog {

    /** Import form */
    private ImportUserContainersForm importUserContainersForm;

    /** Backup service */
    private OfflineBackupService offlineBackupServiceLocal;

    /** Remote admin service */
    private RemoteAdminService adminService;

    /** Flag to indicate whether user aborted */
    private boolean aborted = false;

    /**
     * Supplies the state read after the import and is also handed to the report dialog.
     */
    private OfflineBackupReportingService reportingService;

    public ImportUserContainersDialog() {
        importUserContainersForm = new ImportUserContainersForm(new ImportUserContainersModel());
        setDialogPage(new FormBackedDialogPage(importUserContainersForm));
        setTitle(ViewUtil.getMessage("importUserContainersDialog.title"));
        setResizable(false);
        setPreferredSize(new Dimension(445, 130));

        offlineBackupServiceLocal = ApplicationContextUtils.getBean(
                "offlineBackupServiceLocal", OfflineBackupService.class);
        adminService = ApplicationContextUtils
                .getBean("adminService", RemoteAdminService.class);
        reportingService = ApplicationContextUtils.getBean(
                "offlineBackupReportingService", OfflineBackupReportingService.class);
    }

    /** {@inheritDoc} */
    @Override
    protected String getFinishCommandId() {
        return "importUserContainers.finishCommand";
    }

    /** {@inheritDoc} */
    @Override
    protected String getCancelCommandId() {
        return "importUserContainers.closeCommand";
    }

    protected boolean onFinish() {
        importUserContainersForm.commit();
        // The location is read from the form model after commit, so it holds the committed value.
        final String importLocation = (String) importUserContainersForm.getFormModel().getValueModel(
                "importLocation").getValue();
        final SwingWorker sw = new SwingWorker() {
            Exception e = null;

            long activeSessions = 0;

            // True only while this dialog owns a session block that it still has to lift.
            boolean blockWasCalled = false;

            OfflineBackupMonitoringStateDTO stateDTO;

            @Override
            protected Object doInBackground() throws Exception {
                try {
                    // If the server is already blocked, this dialog neither blocks nor later
                    // unblocks it.
                    if (!adminService.isServerBlocked()) {
                        // block new server sessions
                        adminService.blockServerSessions();
                        blockWasCalled = true;
                    }

                    // validate the location of the import dir
                    offlineBackupServiceLocal.validateImport(importLocation, new String[0]);

                    long activeSessions = 0;
                    // wait until there are no active sessions or the user aborts
                    while ((activeSessions = adminService.getServerSessionSummary().numberOfActiveSessions()) > 0
                            && !aborted) {
                        getProgressDialog()
                                .setMessage(
                                        ViewUtil.getMessage("wait.server.sessions", new String[] { Long
                                                .toString(activeSessions) }));
                        Thread.sleep(1000L);
                    }
                    if (!aborted) {
                        offlineBackupServiceLocal.importUserContainers(importLocation, new String[0]);
                        // The server lifts the block itself once the import it has started ends.
                        blockWasCalled = false;
                        // The snapshot is taken after importUserContainers returns and is passed
                        // to the report dialog in done().
                        stateDTO = reportingService.geOfflineBackupState();
                    }

                } catch (Exception e) {
                    this.e = e;
                } finally {
                    // An abort or a failure before the import started lifts the block this dialog
                    // made, so the server takes new sessions again.
                    if (blockWasCalled) {
                        adminService.unblockServerSessions();
                    }
                }
                return null;
            }

            /** {@inheritDoc} */
            @Override
            protected void done() {
                // The inherited done flag is set before the status dialog is hidden.
                done = true;
                hideStatusDialog();
                // An error takes precedence. An abort without an error opens no report.
                if (e != null) {
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                } else if (!aborted) {
                    ImportReportDialog importStatus = new ImportReportDialog();
                    // The report dialog gets the reporting service and a first snapshot before it
                    // is shown.
                    importStatus.setReportingService(reportingService);
                    importStatus.refreshResults(stateDTO);
                    importStatus.showDialog();
                }
            }
        };
        sw.execute();
        showStatusDialog(100, sw);

        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected synchronized ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ViewUtil.getMessage("importUserContainersDialog.title"), ViewUtil
                    .getMessage("importUserContainers.import.busy"), ViewUtil
                    .getMessage("importUserContainers.import.busy.desc"), ViewUtil
                    .getMessage("importUserContainerDialog.cancel"), new Abortable() {
                public void abort() {
                    // Cancel only sets the flag. The worker checks it in the wait loop and before
                    // starting the import.
                    aborted = true;
                }
            }, true);
            // Closing the window does nothing, so the cancel button and its abort callback are the
            // only way to stop the wait.
            progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }
        return progressDialog;
    }
}

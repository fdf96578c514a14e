/*
 * Collects a primary server address, port, user name and password, then copies that server's
 * configuration into the local server. On finish, a SwingWorker first fills the primary-server
 * resolver from the committed form model, then calls export on the primary-service bean and passes
 * the returned bytes to import on the local-service bean. On success, the worker's done step shows
 * a message and runs the logout command. On failure, it publishes an ExceptionEvent and opens a
 * fresh copy of this dialog so the user can try again. Cancel closes the dialog and reopens the
 * setup wizard.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.login.LogoutCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.spring.remoting.PrimaryServerResolverImpl;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.setup.SetupWizard;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.springframework.remoting.RemoteAccessException;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.dialog.CloseAction;
import org.springframework.richclient.dialog.FormBackedDialogPage;

@SuppressWarnings("serial")
public class ImportServerConfigDialog extends AbstractProgressDialog {

    /** Server service on primary server */
    private OfflineBackupService offlineBackupServicePrimary;

    /** Server service on the regional server */
    private OfflineBackupService offlineBackupServiceLocal;

    /**
     * Bound to a new ImportServerConfigModel; the worker reads the connection values from that
     * model.
     */
    private ImportServerConfigForm importServerConfigForm;

    /**
     * Receives host, credentials and port from the form before the export call is made.
     */
    private PrimaryServerResolverImpl primaryServerHostResolver;

    private LogoutCommand logoutCommand;

    /**
     * constructor
     */
    public ImportServerConfigDialog() {

        importServerConfigForm = new ImportServerConfigForm(new ImportServerConfigModel());
        setDialogPage(new FormBackedDialogPage(importServerConfigForm));

        setTitle(ViewUtil.getMessage("importServerConfigDialog.title"));
        setResizable(false);

        // set the size of the server configuration import dialog
        setPreferredSize(new Dimension(445, 230));

        // Both service beans have the same type and are told apart only by their bean names.
        offlineBackupServiceLocal = ApplicationContextUtils.getBean(
                "offlineBackupServiceLocal", OfflineBackupService.class);
        offlineBackupServicePrimary = ApplicationContextUtils.getBean(
                "offlineBackupServicePrimary", OfflineBackupService.class);
        primaryServerHostResolver = ApplicationContextUtils.getBean(
                "primaryServerHostResolver", PrimaryServerResolverImpl.class);
        logoutCommand = ApplicationContextUtils.getBean("logoutCommand", LogoutCommand.class);
    }

    /** {@inheritDoc} */
    @Override
    protected String getFinishCommandId() {
        return "importServerConfig.finishCommand";
    }

    /** {@inheritDoc} */
    @Override
    protected String getCancelCommandId() {
        return "importServerConfig.closeCommand";
    }

    /** {@inheritDoc} */
    @Override
    protected void onCancel() {
        // The dialog is disposed first, and the user then returns to the setup wizard.
        dispose();
        SetupWizard wizard = ApplicationContextUtils.getBean("setupWizard", SetupWizard.class);
        wizard.execute();
    }

    /** {@inheritDoc} */
    @Override
    public void setCloseAction(CloseAction action) {
        super.setCloseAction(action);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFinish() {
        // Commit pushes the edited field values into the model, which the background task reads;
        // without it the task would see the model's previous values.
        importServerConfigForm.commit();
        // Create a background task that copies the server configuration from
        // the primary server to the local one, while a progress indicator is
        // being displayed.
        final SwingWorker sw = new SwingWorker() {

            // The failure is kept here instead of being thrown, so done(), which runs on the event
            // thread, can choose how to report it.
            Exception e = null;

            @Override
            protected Object doInBackground() throws Exception {
                try {
                    primaryServerHostResolver.setRemoteServer(importServerConfigForm.getModel().getPrimaryServer());
                    primaryServerHostResolver.setUserName(importServerConfigForm.getModel().getUserName());
                    primaryServerHostResolver.setPassword(importServerConfigForm.getModel().getPassword());
                    // The port is stored as text and parsed here. Text that is not a number throws
                    // NumberFormatException, which is caught below and reported like any other
                    // failure.
                    primaryServerHostResolver.setRemoteSecurePort(Integer.valueOf(importServerConfigForm.getModel()
                            .getPort()));
                    // The configuration travels as a byte array, exported from the primary bean
                    // and handed unchanged to the local bean.
                    byte[] serverConf = offlineBackupServicePrimary.exportServerConfiguration();
                    offlineBackupServiceLocal.importServerConfiguration(serverConf);
                } catch (Exception e) {
                    this.e = e;
                }
                return null;
            }

            /** {@inheritDoc} */
            @Override
            protected void done() {
                // The inherited done flag is set before the status dialog is hidden.
                done = true;
                hideStatusDialog();
                if (e == null) {
                    JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil
                            .getMessage("importServerConfig.import.success"), ViewUtil
                            .getMessage("importServerConfigDialog.title"), JOptionPane.INFORMATION_MESSAGE, ViewUtil
                            .getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
                    // After a successful copy the user is logged out through the shared logout
                    // command.
                    logoutCommand.execute();
                } else {
                    // A remote access failure is reported as a RegionalServerAccessException
                    // naming the server that was entered; any other exception is published as it
                    // is.
                    if (e instanceof RemoteAccessException) {
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(new RegionalServerAccessException(
                                importServerConfigForm.getModel().getPrimaryServer())));
                    } else {
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                    }
                    // onFinish has already returned true, so a new dialog is opened to let the
                    // user correct the input and retry.
                    ImportServerConfigDialog dialog = new ImportServerConfigDialog();
                    dialog.setResizable(false);
                    dialog.showDialog();
                }
            }
        };
        // The worker is started before showStatusDialog, which receives it.
        sw.execute();
        showStatusDialog(100, sw);
        // Returning true completes the finish action right away, while the copy goes on in the
        // background.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected ProgressDialog getProgressDialog() {
        // Created lazily once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ViewUtil.getMessage("importServerConfigDialog.title"), ViewUtil
                    .getMessage("importServerConfig.import.busy"), ViewUtil
                    .getMessage("importServerConfig.import.busy.desc"));
        }
        return progressDialog;
    }
}

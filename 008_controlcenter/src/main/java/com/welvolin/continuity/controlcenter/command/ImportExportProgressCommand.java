/*
 * Fetches the current offline backup state from the reporting service on a SwingWorker and then
 * shows it as an export report dialog, an import report dialog, or an information message when the
 * state names neither operation; a failure is published as an ExceptionEvent instead. While the
 * worker runs, a single-thread executor waits 100 ms and shows an indeterminate progress dialog
 * only if the worker has not finished by then. The worker's done() queues a task on the event
 * thread that waits for the shared done flag before hiding that dialog. The reporting service must
 * be set before the command runs.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.offlinebackup.ExportReportDialog;
import com.welvolin.continuity.controlcenter.offlinebackup.ImportReportDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupOperation;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * A Background worker class that will wait for the completion of the operation
 * and display the operation results in a dialog.
 */
public class ImportExportProgressCommand extends ContextControllableActionCommand
{
    private OfflineBackupReportingService reportingService;
    private ProgressDialog progressDialog;
    private boolean done;
    /**
     * Written by the background worker and read in its done(), which runs only after
     * doInBackground has returned.
     */
    OfflineBackupMonitoringStateDTO results;

    @Override
    protected void doExecuteCommand()
    {
        SwingWorker sw = new SwingWorker()
        {
            // Holds an exception caught in the background so that done() can report it on the
            // event thread; doInBackground itself never lets it escape.
            private Exception e;

            @Override
            protected Object doInBackground() throws Exception
            {
                try
                {
                    results = reportingService.geOfflineBackupState();
                }
                catch(Exception e)
                {
                    this.e = e;
                }
                // Set whether or not the call failed, because the hide task waits for this flag
                // before hiding the progress dialog.
                done = true;
                return null;
            }

            @Override
            protected void done()
            {
                hideStatusDialog();
                if(e != null)
                {
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                }
                else
                {
                    // Compared with the constant on the left, so a null operation falls through to
                    // the information message.
                    if(OfflineBackupOperation.EXPORT.equals(results.getOperation()))
                    {
                        ExportReportDialog dialog = new ExportReportDialog();
                        dialog.setReportingService(reportingService);
                        dialog.refreshResults(results);
                        dialog.showDialog();
                    }
                    else if(OfflineBackupOperation.IMPORT.equals(results.getOperation()))
                    {
                        ImportReportDialog dialog = new ImportReportDialog();
                        dialog.setReportingService(reportingService);
                        dialog.refreshResults(results);
                        dialog.showDialog();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(
                            null,
                            ViewUtil.getMessage("importExportProgressCommand.msg"),
                            ViewUtil.getMessage("importExportProgressCommand.title"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE)
                        );
                    }
                }
            }

        };

        // Cleared before the worker starts, so the hide task waits until the worker sets it.
        done = false;
        sw.execute();

        //Show the progress dialog if it takes longer than 100 milliseconds.
        showStatusDialog(100, sw);
    }

    public String getContextControllerId()
    {
        return "modeContextController";
    }

    public Context getContextControllerValue()
    {
        return new ModeContext();
    }

    /**
     * Get the offline backup reporting service.
     * @return the offline backup reporting service
     */
    public OfflineBackupReportingService getReportingService()
    {
        return reportingService;
    }

    /**
     * Set the offline backup reporting service.
     * @param reportingService the offline backup reporting service to use
     */
    public void setReportingService(OfflineBackupReportingService reportingService)
    {
        this.reportingService = reportingService;
    }

    /**
     * Get the progress dialog that will be used to display an indeterminate progress dialog.
     * @return the dialog to be displayed.
     */
    protected ProgressDialog getProgressDialog()
    {
        // Created lazily on first use and kept for later executions of the same command.
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(
                    ViewUtil.getMessage("importexportprogressCommand.dialogTitle"),
                    ViewUtil.getMessage("importexportprogressCommand.progressTitle"),
                    ViewUtil.getMessage("importexportprogressCommand.desc"));
        }
        return progressDialog;
    }

    /**
     * Show status dialog.
     */
    private void showStatusDialog(int delayInMilliSeconds, SwingWorker worker)
    {
        // Final copies so that the anonymous Runnable below can capture them.
        final int delay = delayInMilliSeconds;
        final SwingWorker theWorker = worker;

        Runnable delayCommand = new Runnable()
        {
            public void run()
            {
                try
                {
                    // The delay runs on the executor thread, so the event thread stays free during
                    // the wait.
                    Thread.sleep(delay);

                    // A worker that finished within the delay never causes the progress dialog to
                    // appear.
                    if(theWorker.isDone())
                    {
                        return;
                    }

                    if(!getProgressDialog().isVisible())
                    {
                        getProgressDialog().showProgress();
                    }
                }
                catch(InterruptedException e)
                {
                    // poll interrupted, go ahead and hide progress dialog
                    getProgressDialog().hideProgress();
                }

            }
        };

        // A new single-thread executor is created for each execution and shut down once its task ends.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(delayCommand);
        // Shutdown accepts no new tasks but lets the submitted one finish, after which the thread
        // ends.
        exec.shutdown();
    }

    /**
     * Hide the status dialog.
     */
    protected void hideStatusDialog()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // When reached from the worker's done(), the flag was already set in
                // doInBackground, so the wait ends at once; otherwise it spins on the event thread
                // in 10 ms steps.
                while(!done)
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch(Exception e)
                    {
                        //ignore.
                    }
                }

                // The dialog is null when it was never requested, which happens when the worker
                // finished within the delay.
                if(progressDialog != null)
                {
                    progressDialog.hideProgress();
                }
            }
        });
    }
}

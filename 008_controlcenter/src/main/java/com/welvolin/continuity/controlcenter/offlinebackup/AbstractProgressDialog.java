package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.view.ProgressDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * 
 * A base dialog class that displays the due progress bar if a long-running
 * worker thread does not finish in a certain period of time. If the thread
 * finishes within that time, the progress will not be displayed or will be
 * hidden if already visible.
 * 
 */
public abstract class AbstractProgressDialog extends TitledPageApplicationDialog {
    /**
     * Created on demand by the subclass's getProgressDialog. hideStatusDialog leaves it alone
     * while it is null.
     */
    protected ProgressDialog progressDialog;
    /**
     * The subclass sets this to true when its worker finishes. hideStatusDialog waits for it
     * before hiding the progress dialog.
     */
    protected volatile boolean done = false;

    /**
     * Instantiate the progress dialog.
     * 
     * @return the due progress dialog instance.
     */
    protected abstract ProgressDialog getProgressDialog();

    /**
     * Show the progress dialog if the worker thread does not finish under a
     * certain duration specified by <code>delayInMilliSeconds</code>.
     * 
     * @param delayInMilliSeconds
     *            the duration an implementor waits before showing the progress
     *            dialog, given that the worker thread does not complete in this
     *            time.
     * @param worker
     *            the long running thread that this progress dialog represents.
     */
    protected void showStatusDialog(final int delayInMilliSeconds, final SwingWorker worker) {
        // The wait runs on its own thread, so the delay never blocks the event thread.
        Runnable delayCommand = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayInMilliSeconds);
                    // Display the user container progress dialog only if the
                    // worker thread has not yet finished.
                    if (!worker.isDone()) {
                        // Cleared so that hideStatusDialog waits until the worker's done() sets it
                        // again.
                        done = false;
                        // Only if the process does not complete within this
                        // period will the progress dialog be shown.
                        if (worker.isDone()) {
                            done = true;
                        } else if (!getProgressDialog().isVisible()) {
                            getProgressDialog().showProgress();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait hides the progress dialog instead of showing it.
                    getProgressDialog().hideProgress();
                }
            }
        };
        // Each call uses a new single-thread executor to run the delayed check; it is
        // shut down once the check has been submitted so its thread ends afterwards.
        ExecutorService delayExecutor = Executors.newSingleThreadExecutor();
        delayExecutor.submit(delayCommand);
        delayExecutor.shutdown();
    }

    /**
     * Hide the progress dialog.
     * 
     */
    protected void hideStatusDialog() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Wait till done is set to true.
                while (!done) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                }
                if (progressDialog != null) {
                    progressDialog.hideProgress();
                }
            }

        });

    }
}

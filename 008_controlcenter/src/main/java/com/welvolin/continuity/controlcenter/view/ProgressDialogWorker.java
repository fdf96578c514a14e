/*
 * Runs work on a SwingWorker while a ProgressDialog is shown from the moment the worker is
 * constructed until the work finishes. Subclasses supply doInBackground and doDone. done hides the
 * dialog first and then calls doDone, and any exception doDone throws is published as an
 * ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.Monitor;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Modal progress dialog worker that runs an operation in a background thread.
 */
public abstract class ProgressDialogWorker<T> extends SwingWorker<T, Integer>
{
    private final ProgressDialog progressDialog;

    protected ProgressDialogWorker(String title, String header, String message)
    {
        progressDialog = new ProgressDialog(title, header, message);
        // The dialog appears on construction, before execute is called.
        progressDialog.showProgress();
    }

    public ProgressDialogWorker(String title, String header, String message, String cancelText, Monitor monitor, Abortable abortable, boolean isCancelable)
    {
        progressDialog = new ProgressDialog(title, header, message, cancelText, monitor, abortable, isCancelable);
        progressDialog.showProgress();
    }

    public ProgressDialogWorker(String title, String header, String message, String cancelText, Monitor monitor, Abortable abortable,  boolean isCancelable, String messageStatusText)
    {
        progressDialog = new ProgressDialog(title, header, message, cancelText, monitor, abortable, isCancelable, messageStatusText);
        progressDialog.showProgress();
    }

    @Override
    protected void done()
    {
        progressDialog.hideProgress();

        try
        {
            doDone();
        }
        catch (Exception e)
        {
            // Errors raised by the operation or while handling the result are reported to the user
            Throwable cause = e.getCause();
            // An ExecutionException from get is unwrapped to its cause: if the background work
            // threw an IOException, the event carries that IOException. When the cause is an Error
            // or absent, the wrapper itself is sent.
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e instanceof ExecutionException && cause instanceof Exception ? (Exception) cause : e));
        }
    }

    protected abstract void doDone() throws Exception;
}

package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.springframework.context.ApplicationEvent;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandExecutor;

/**
 * Runs a command's work off the event thread: {@link #executeInWorker()} in a background worker
 * (with a progress dialog titled by the progress title message key, when one is set and progress is
 * shown), then {@link #onFinish()} on the event thread. The executing command is disabled while the
 * work runs.
 */
public abstract class AbstractWorkerActionCommandExecutor implements ActionCommandExecutor {

    private String progressTitleMessageKey;

    private boolean displayProgress = true;

    private ActionCommand executingCommand;

    public void setProgressTitleMessageKey(String progressTitleMessageKey) {
        this.progressTitleMessageKey = progressTitleMessageKey;
    }

    public String getProgressTitleMessageKey() {
        return progressTitleMessageKey;
    }

    public void setDisplayProgress(boolean displayProgress) {
        this.displayProgress = displayProgress;
    }

    public void setExecutingCommand(ActionCommand executingCommand) {
        this.executingCommand = executingCommand;
    }

    public ActionCommand getExecutingCommand() {
        return executingCommand;
    }

    public void execute() {
        if (executingCommand != null) {
            executingCommand.setEnabled(false);
        }
        final ProgressDialog progressDialog = displayProgress && progressTitleMessageKey != null
                ? new ProgressDialog(Application.instance().getName(), ViewUtil.getMessage(progressTitleMessageKey),
                        ViewUtil.getMessage("progressDialog.progress.message"))
                : null;
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                executeInWorker();
                return null;
            }

            @Override
            protected void done() {
                if (progressDialog != null) {
                    progressDialog.hideProgress();
                }
                if (executingCommand != null) {
                    executingCommand.setEnabled(true);
                }
                try {
                    get();
                } catch (ExecutionException e) {
                    publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                onFinish();
            }
        }.execute();
        if (progressDialog != null) {
            progressDialog.showProgress();
        }
    }

    protected void publishEvent(ApplicationEvent event) {
        ApplicationContextUtils.publishEvent(event);
    }

    /** The work, run in the background worker. */
    protected abstract void executeInWorker();

    /** Run on the event thread once the work is done. */
    protected abstract void onFinish();
}

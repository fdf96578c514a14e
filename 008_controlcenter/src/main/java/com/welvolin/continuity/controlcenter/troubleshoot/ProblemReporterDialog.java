/*
 * Dialog whose single page shows a ProblemReporterPanel for a given request. On finish it runs the
 * mail problem report command on a background thread, so the dialog closes without waiting for the
 * mail client. The same request object is handed to the page and to the command.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;

import org.springframework.richclient.dialog.AbstractDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class ProblemReporterDialog extends TitledPageApplicationDialog {

    private MailProblemReportCommand mailProblemReportCommand;
    /**
     * The default instance is replaced in the constructor by the request passed in.
     */
    private TroubleShootingInfoRequest troubleShootingInfoRequest = new TroubleShootingInfoRequest();

    public ProblemReporterDialog(TroubleShootingInfoRequest exceptionTroubleShootingInfoRequest) {
        setDialogPage(new ProblemReporterDialogPage("problemReporter", exceptionTroubleShootingInfoRequest));
        this.troubleShootingInfoRequest = exceptionTroubleShootingInfoRequest;
        setResizable(false);
    }

    @Override
    protected String getFinishCommandId() {
        return "mailProblemReporterCommand";
    }

    @Override
    protected String getCancelCommandId() {
        return "mailProblemReporterCancelCommand";
    }

    @Override
    protected boolean onFinish() {
        final MailProblemReportCommand mailProblemReportCommand = getMailProblemReportCommand();
        // The request is passed to the command as a named parameter before execution.
        mailProblemReportCommand.addParameter("mailTroubleShootingInfoRequest", troubleShootingInfoRequest);

        //Call the mail application asynchronously
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                mailProblemReportCommand.execute();
            }
        });
        // Shutdown does not cancel the submitted task; the single worker thread ends once the mail
        // command finishes.
        executor.shutdown();

        // Returning true closes the dialog immediately while the mail command may still be
        // running.
        return true;
    }

    private MailProblemReportCommand getMailProblemReportCommand() {
        // The command bean is looked up once and cached for later finishes.
        if (mailProblemReportCommand == null) {
            mailProblemReportCommand = ApplicationContextUtils.getBean(MailProblemReportCommand.class);
        }

        return mailProblemReportCommand;
    }

    /**
     * This page specifies what should be generated on the dialog page
     */
    private class ProblemReporterDialogPage extends AbstractDialogPage {

        private TroubleShootingInfoRequest request;
        
        public ProblemReporterDialogPage(String pageId, TroubleShootingInfoRequest request) {
            super(pageId);
            this.request = request;
        }

        @Override
        protected JComponent createControl() {
            // The panel receives the same request object the dialog passes to the command.
            return new ProblemReporterPanel(request);
        }
    }
}

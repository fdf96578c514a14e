/*
 * Shows the mail configuration form and, on Finish, copies the form's model into DTOs that are
 * saved through the remote configuration service. The save runs on a SwingWorker, and onFinish
 * returns at once, so the dialog closes before the server answers. The worker's done step reports
 * a failure as an ExceptionEvent, or publishes a configuration change event after a save that
 * returned a result. finishedCalled records whether the user last finished or cancelled.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.core.domain.report.config.EmailSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.FeedbackSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.core.domain.report.config.SaveMailConfigurationResult;
import com.welvolin.continuity.core.domain.report.config.ScheduleSettingsDTO;
import com.welvolin.continuity.core.exceptions.StaleGroupException;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class MailConfigurationDialog extends TitledPageApplicationDialog implements ValidationListener {

    private MailConfigurationForm form;

    /**
     * The command that opens the dialog.
     */
    private ActionCommand callingCommand;

    /**
     * Set to true in onFinish and to false in onCancel, and read by callers through
     * isFinishedCalled.
     */
    private boolean finishedCalled = false;

    /**
     * Together with height, this is applied in onAboutToShow every time the dialog is shown.
     */
    private int width = 500;

    private int height = 600;

    /**
     * Looked up by bean name from the Spring context in the constructor. It is used from the
     * worker's background thread.
     */
    RemoteServerConfigurationService serverConfigurationService;

    public MailConfigurationDialog(MailConfigurationForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        this.form = form;
        // The dialog registers itself only to meet the listener contract. validationResultsChanged
        // ignores the results.
        this.form.addValidationListener(this);
        this.callingCommand = callingCommand;
        this.serverConfigurationService = ApplicationContextUtils.getBean("serverConfigurationService",
            RemoteServerConfigurationService.class);
    }

    public boolean isFinishedCalled() {
        return finishedCalled;
    }

    @Override
    protected void onAboutToShow() {
        super.onAboutToShow();
        // Each time the dialog is shown it gets a fixed size of 500 by 600.
        getDialog().setSize(width, height);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        finishedCalled = false;
    }

    @Override
    protected boolean onFinish() {
        // Set before the save starts, so it stays true even when the background save fails.
        finishedCalled = true;
        // The form object must be a MailConfigurationModel, or this cast throws
        // ClassCastException.
        MailConfigurationModel model = (MailConfigurationModel) form.getFormObject();
        EmailSettingsDTO emailSettings = new EmailSettingsDTO(model.getSmtpHostname(), model.getSmtpPort(),
            model.getSmtpFrom(), model.getSmtpSecureConnectionOption(), model.getSmtpAnonymousConnection(),
            model.getSmtpUsername(), model.getSmtpPassword());
        ScheduleSettingsDTO scheduleSettingsDTO = new ScheduleSettingsDTO(model.isBusinessReportDaily(),
            model.isBusinessReportWeekly(), model.isTechnicalReportDaily(), model.isTechnicalReportWeekly(),
            model.isConsolidatedReportDaily(), model.isConsolidatedReportWeekly());
        // The model stores a disable flag, while the DTO takes the negation, so
        // disableFeedbackReport true becomes false here.
        FeedbackSettingsDTO feedbackSettingsDTO = new FeedbackSettingsDTO(!model.isDisableFeedbackReport());
        // Sends both the current recipient rows and the recipients deleted in the table model. The
        // DTO is final so that the anonymous worker can capture it.
        final MailConfigurationDTO mailConfigurationDTO = new MailConfigurationDTO(emailSettings,
            model.getReportRecipientsTableModel().getDataRows(),
            model.getReportRecipientsTableModel().getDeletedReportRecipients(), scheduleSettingsDTO,
            feedbackSettingsDTO);
        // doInBackground runs off the event dispatch thread, and done runs on it afterwards, so
        // events are published from the UI thread.
        new SwingWorker() {

            // Written in doInBackground and read only in done, after the background work has
            // finished.
            SaveMailConfigurationResult result;

            @Override
            protected Object doInBackground() throws Exception {
                result = serverConfigurationService.saveMailConfiguration(mailConfigurationDTO);
                return null;
            }

            @Override
            protected void done() {
                // A failed save is reported, as the dialog has already closed. result stays null if
                // the save threw or returned null. In that case neither event below is published.
                try {
                    get();
                } catch (ExecutionException e) {
                    // Unwraps the cause when it is an Exception. If the cause is an Error, the
                    // ExecutionException itself is published.
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing the interruption.
                    Thread.currentThread().interrupt();
                }
                if (result != null) {
                    // The event source here is the anonymous SwingWorker, not the dialog.
                    ApplicationContextUtils.publishEvent(new SystemConfigurationChangeEvent(this));
                    // A save that succeeded can still report a deleted group. In that case a
                    // StaleGroupException event follows the change event.
                    if (result.isHasGroupBeenDeleted()) {
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(new StaleGroupException()));
                    }
                }
            }
        }.execute();
        // Always true, so the dialog closes without waiting for the save to finish.
        return true;
    }

    @Override
    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    @Override
    protected Object[] getCommandGroupMembers() {
        // Only the Finish and Cancel commands are shown, in that order.
        return new AbstractCommand[] { getFinishCommand(), getCancelCommand() };
    }

    public void validationResultsChanged(ValidationResults results) {
        // needed to implement the ValidationListener interface but don't
        // care about per field validation
    }
}

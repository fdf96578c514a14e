/*
 * Collects one test address, then sends a test mail through the remote reporting service using the
 * SMTP settings held in the shared configuration model. onFinish builds a ProgressSwingWorker. The
 * worker's constructor opens the progress dialog, its background step sends the mail and records
 * whether it worked, and done() closes the progress dialog and shows a success or failure pane.
 * The progress dialog is kept in a field that is created on first use and set back to null when it
 * is hidden.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.EmailResultOptionPane;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class MailConfigurationTestRecipientDialog extends TitledPageApplicationDialog
{

	private MailConfigurationTestRecipientForm form;
	private ActionCommand callingCommand;
	/**
	 * Set to true by onFinish and to false by onCancel. It reports only that Finish was pressed,
	 * not whether the mail was sent.
	 */
	private boolean finishedCalled;
	private ProgressDialog progressDialog;
	private MailConfigurationModel smtpConfigModel;
	RemoteReportingService remoteReportingService;

	public MailConfigurationTestRecipientDialog(MailConfigurationTestRecipientForm form, ActionCommand callingCommand, MailConfigurationModel smtpConfigModel, RemoteReportingService remoteReportingService)
	{
		super(new FormBackedDialogPage(form));
		finishedCalled = false;
		this.form = form;
		this.callingCommand = callingCommand;
		this.smtpConfigModel = smtpConfigModel;
		this.remoteReportingService = remoteReportingService;
	}

	public boolean isFinishedCalled()
	{
		return finishedCalled;
	}

	protected void onCancel()
	{
		super.onCancel();
		finishedCalled = false;
	}

	protected boolean onFinish()
	{
		// Pushes the typed address into the model before getFormObject is read below.
		form.commit();
		finishedCalled = true;
		try
		{
			MailConfigurationTestRecipientModel model = (MailConfigurationTestRecipientModel) form.getFormObject();
			String testRecipient = model.getEmailRecipient();
			String title = ViewUtil.getMessage("testSmtpCommand.progress.title");
			String header = ViewUtil.getMessage("testSmtpCommand.progress.header");
			String message = ViewUtil.getMessage("testSmtpCommand.progress.message");
			// Constructing the worker already shows the progress dialog, because the
			// ProgressSwingWorker constructor calls showProgressDialog.
			final SwingWorker worker = new ProgressSwingWorker<Object>(title, header, message) {

				@Override
				protected Object doInBackground() throws Exception 
				{
			        // Any exception from sendTestMail turns into false here and in the flag that
			        // doDone reads. The exception itself is dropped, so the failure pane carries
			        // only the fixed message.
			        Boolean correctSettings = true;
					try
			        {
			            String host = smtpConfigModel.getSmtpHostname();
			            String port = smtpConfigModel.getSmtpPort();
			            String password = smtpConfigModel.getSmtpPassword();
			            String userName = smtpConfigModel.getSmtpUsername();
			            String from = smtpConfigModel.getSmtpFrom();
			            String secureConnectionOption = smtpConfigModel.getSmtpSecureConnectionOption();
			            Boolean anonymous = smtpConfigModel.getSmtpAnonymousConnection();
			            
			            remoteReportingService.sendTestMail(host, port, userName, password, testRecipient, from, secureConnectionOption, anonymous);
				        this.setSuccessfullyConnected(true);
			        } 
			        catch (Exception ex) 
			        {
			            correctSettings = false;
				        this.setSuccessfullyConnected(false);
			        }
					return correctSettings;
				}

				@Override
				protected void doDone() throws Exception {
					EmailResultOptionPane result = null;
					if (this.isSuccessfullyConnected())
					{
						String message = ViewUtil.getMessage("testSmtpCommand.success.message");
						String title = ViewUtil.getMessage("testSmtpCommand.success.title");
						result = new EmailResultOptionPane(title, message,"", JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						String message = ViewUtil.getMessage("testSmtpCommand.failure.message");
						String title = ViewUtil.getMessage("testSmtpCommand.failure.title");
						result = new EmailResultOptionPane(title, message,"", JOptionPane.ERROR_MESSAGE);
					}
					result.showDialog();
				}
				
			};
			// Starts the background send and returns at once. onFinish then returns true, so this
			// dialog closes while the test is still running.
			worker.execute();
		}
		catch(Exception e)
		{
			String message = ViewUtil.getMessage("testSmtpCommand.failure.message");
			String title = ViewUtil.getMessage("testSmtpCommand.failure.title");
			EmailResultOptionPane result = new EmailResultOptionPane(title, message,"", JOptionPane.ERROR_MESSAGE);
			result.showDialog();
		}
		return true;
	}

	protected ActionCommand getCallingCommand()
	{
		return callingCommand;
	}
	
    protected ProgressDialog getProgressDialog(String title, String header, String message,
    		final ProgressSwingWorker worker) {
        // A new dialog binds its Cancel action to the worker passed in now. When the dialog is
        // reused, only its texts change, and Cancel stays bound to the earlier worker.
        if (progressDialog == null) {
            // if the dialog hasn't been created yet - create it
            progressDialog = new ProgressDialog(title, header, message,
                    ViewUtil.getMessage("mailConfigTestRecipientDialog.cancel"),
                    new Abortable() {

                        // Marks the worker as cancelled and calls done() directly. That hides the
                        // dialog and skips doDone, so no result pane appears.
                        public void abort() {
                            worker.setUserCancelled(true);
                            worker.done();
                        }
                    }, true);

        } else {

            // if it has been created - just update its fields
            progressDialog.setTitle(title);
            progressDialog.setHeading(header);
            progressDialog.setMessage(message);
        }

        return progressDialog;
    }

    /**
     * Show the Progress Dialog (unless it is already shown) with the provide details
     * 
     * @param title the title of the dialog
     * @param header the header (or message) displayed on the dialog
     * @param message the message to display in the more section
     */
    protected void showProgressDialog(String title, String header, String message, ProgressSwingWorker worker) {
        ProgressDialog dialog = getProgressDialog(title, header, message, worker);
        // Guards against calling showProgress a second time on a dialog that is already on screen.
        if (!dialog.isVisible()) {
            dialog.showProgress();
        }
    }

    /**
     *  Hide the Progress Dialog if it has been created (and set it to null)
     */
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hideProgress();
            // Clearing the field makes the next showProgressDialog build a fresh dialog bound to
            // the new worker.
            progressDialog = null;
        }
    }
    
    /**
     * A SwingWorker that opens the shared progress dialog when it is constructed and closes it in
     * done(). Subclasses supply doInBackground and doDone.
     */
    private abstract class ProgressSwingWorker<T> extends SwingWorker<T, Integer> {
    	private Boolean successfullyConnected = false;
        private Boolean userCancelled = false;

    	public void setSuccessfullyConnected(Boolean successfullyConnected)
    	{
    		this.successfullyConnected = successfullyConnected;
    	}
    	
    	public Boolean isSuccessfullyConnected()
    	{
    		return successfullyConnected;
    	}

        /**
         * Runs on the constructing thread, which here is the event thread inside onFinish. The
         * progress dialog is therefore visible before execute() is called.
         */
        protected ProgressSwingWorker(String title, String header, String message) {
            showProgressDialog(title, header, message, this);
        }

        /**
         * @return Returns the userCancelled.
         */
        public Boolean isUserCancelled() {
            return userCancelled;
        }

        /**
         * @param userCancelled The userCancelled to set.
         */
        public void setUserCancelled(Boolean userCancelled) {
            this.userCancelled = userCancelled;
        }

        /**
         * This can run twice after a cancel: once from abort and once when the background step
         * ends. On the second call hideProgressDialog finds null and does nothing, and
         * userCancelled is true, so doDone is skipped.
         */
        protected void done() {
            hideProgressDialog();

            try {
                if (!isUserCancelled()) {
                	doDone();
                }
            } catch (Exception e) {

            }
        }

        protected abstract void doDone() throws Exception;
    
    }
}

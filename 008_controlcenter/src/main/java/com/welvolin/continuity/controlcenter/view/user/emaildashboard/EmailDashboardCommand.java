/*
 * Emails snapshot reports from the server when the command runs. It reads the license and three
 * SMTP settings, and checks that report recipients are set. If any of these is missing, it shows
 * an information dialog and stops. Otherwise it starts a background worker, which puts up a shared
 * progress dialog when it is built. The worker sends the business and technical reports in
 * DASHBOARD_REPORT mode, or the consolidated report in CONSOLIDATED_REPORT mode. When it finishes,
 * it hides the progress dialog and then shows either a success dialog or an
 * EmailDashboardException for any stored failure.
 */
package com.welvolin.continuity.controlcenter.view.user.emaildashboard;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.EmailResultOptionPane;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.util.Objects;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang.StringUtils;
import org.springframework.richclient.command.ActionCommand;

public class EmailDashboardCommand extends ActionCommand {
	
	private RemoteReportingService remoteReportingService;
	private RemoteLicenseService licenseService;
	private RemoteServerConfigurationService serverConfigurationService;
	private ProgressDialog progressDialog;
	
	/**
	 * The mode is set once in the constructor and decides which reports the worker sends.
	 */
	private Mode mode;

	/**
	 * Each constant carries the id that the constructor gives the command through setId.
	 */
	public static enum Mode {
		
		DASHBOARD_REPORT("emailDashboardCommand"),
		CONSOLIDATED_REPORT("emailConsolidatedReportCommand");
		
		private String id;
		
		private Mode(String id) {
			this.id = id;
		}
		
		public String getId() {
			return this.id;
		}
		
	}
	
	public EmailDashboardCommand(Mode mode) {
		// Fails here instead of later: with a null mode, neither mode test in the worker would
		// match, and nothing would be sent.
		this.mode = Objects.requireNonNull(mode);
		this.setId(mode.getId());
		// The beans are looked up once per command, so the application context must be ready
		// before the command is created.
		remoteReportingService = ApplicationContextUtils.getBean("reportingService", RemoteReportingService.class);
		licenseService = ApplicationContextUtils.getBean("licenseService", RemoteLicenseService.class);
		serverConfigurationService = ApplicationContextUtils
				.getBean("serverConfigurationService", RemoteServerConfigurationService.class);
	}

	public void doExecuteCommand() {
		send();
	}
	
	private void send() {
		
		// These remote calls run on the thread that runs the command, before any dialog appears.
		// Only the sending itself goes to the worker thread.
		final LicenseSummary licenseSummary = licenseService.retrieveLicense();
		final String smtpHostName = serverConfigurationService.getSystemSetting("smtp.hostname");
		final String smtpPort = serverConfigurationService.getSystemSetting("smtp.port");
		final String smtpFrom = serverConfigurationService.getSystemSetting("smtp.from");
		
		// The checks run in order and stop at the first failure, so the recipients check is only
		// made when the license and SMTP settings are present.
		if (licenseSummary.licenseNotConfigured() ||
			!smtpConfigured(smtpHostName, smtpPort, smtpFrom) ||
			!serverConfigurationService.reportRecipientsConfigured()) {
			
			String title = ViewUtil.getMessage("emailDashboardCommand.notconfigured.title");
			String message = ViewUtil.getMessage("emailDashboardCommand.notconfigured.message");
			EmailResultOptionPane result = new EmailResultOptionPane(title, message, "", JOptionPane.INFORMATION_MESSAGE);
			result.showDialog();

			return;
			
		} else {
			
			String title = ViewUtil.getMessage("emailDashboardCommand.progress.title");
			String header = ViewUtil.getMessage("emailDashboardCommand.progress.header");
			String message = ViewUtil.getMessage("emailDashboardCommand.progress.message");
			
			// Building the worker already shows the progress dialog, through the
			// ProgressSwingWorker constructor. This happens before execute is called.
			SwingWorker worker = new ProgressSwingWorker(title, header, message) {
					
					@Override
					protected Object doInBackground() throws Exception {
						
						// The exception is kept in a field instead of being thrown, because done()
						// never calls get() and would not see it otherwise. In dashboard mode, if
						// the business report fails, the technical report is not sent.
						try {
							if (Mode.DASHBOARD_REPORT == EmailDashboardCommand.this.mode) {
								EmailDashboardCommand.this.remoteReportingService.sendSnapshotBusinessReport();
								EmailDashboardCommand.this.remoteReportingService.sendSnapshotTechnicalReport();
							}
							if (Mode.CONSOLIDATED_REPORT == EmailDashboardCommand.this.mode) {
								EmailDashboardCommand.this.remoteReportingService.sendSnapshotConsolidatedReport();
							}
			                
						} catch (Exception ex) {
							theException = ex;
						}
						
						// Neither done nor doDone reads this return value. Only theException tells
						// them whether the send worked.
						return true;
						
					}

					@Override
					protected void doDone() throws Exception {
						// Throws the stored failure, and done() wraps it in
						// EmailDashboardException.
						if (theException != null)
							throw theException;

						// The success dialog is reached only when every send returned without an
						// exception. done() shows it on the event thread, after hiding the progress dialog.
						String title = ViewUtil.getMessage("emailDashboardCommand.success.title");
						String message = ViewUtil.getMessage("emailDashboardCommand.success.message");
						String header = ViewUtil.getMessage("emailDashboardCommand.success.header");
						EmailResultOptionPane result = new EmailResultOptionPane(title, message, header, JOptionPane.INFORMATION_MESSAGE);
						result.showDialog();
					}
				};
				
				// doInBackground runs on a SwingWorker thread, and done runs later on the event
				// thread.
				worker.execute();
		}
	}
	
	/**
	 * StringUtils.isBlank treats null, empty and whitespace-only values as blank. If any one of
	 * the three settings is blank, SMTP counts as not configured.
	 */
	private boolean smtpConfigured(String smtpHostName, String smtpPort, String smtpFrom) {
		boolean smtpConfigured = true;
		
		if(StringUtils.isBlank(smtpHostName) ||
				StringUtils.isBlank(smtpPort) ||
				StringUtils.isBlank(smtpFrom)) {
			
			smtpConfigured = false;
		}
		
		return smtpConfigured;
	}
	
	/**
	 * Reuses one dialog per command. If the dialog already exists, its title, heading and message
	 * are replaced with the new text.
	 */
	protected ProgressDialog getProgressDialog(String title, String header, String message) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(title, header, message);
        else {
            progressDialog.setTitle(title);
            progressDialog.setHeading(header);
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }
	
	/**
	 * If the dialog is already visible, its text is still updated by getProgressDialog, but it is
	 * not shown a second time.
	 */
	protected void showProgressDialog(String title, String header, String message, ProgressSwingWorker worker) {
        ProgressDialog dialog = getProgressDialog(title, header, message);

        if (dialog.isVisible())
            return;
        else
            dialog.showProgress();
    }
	
	/**
	 * Clears the reference after hiding, so the next getProgressDialog call builds a new dialog.
	 */
	protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hideProgress();
            progressDialog = null;
        }
    }
	
	/**
	 * Base worker that shows progress when created, hides it when done, then lets the subclass
	 * report the outcome.
	 */
	private abstract class ProgressSwingWorker<T> extends SwingWorker<T, Integer> {

        /**
         * doInBackground sets this on the worker thread. doDone reads it after the background work
         * has ended.
         */
        protected Exception theException;

        protected ProgressSwingWorker(String title, String header, String message) {
            showProgressDialog(title, header, message, this);
        }

        @Override
        protected void done() {
            // Hides progress first, so the dialog is gone before doDone shows a success message or
            // throws.
            hideProgressDialog();
            try
            {
            	doDone();
            }
            catch(Exception e)
            {
            	// The new exception keeps the original message text but does not take the original
            	// as its cause. It is thrown on the event thread.
            	throw new EmailDashboardException("Unable to email Reports. Reason: " + e.getMessage());
            }
        }

        abstract protected void doDone() throws Exception;
    }

}

/*
 * Runs a restore of a selected user's backed-up files from the Control Center. doExecuteCommand
 * first checks the security-officer rules, then shows a RestoreOptionsDialog whose finish handler
 * calls doRestore. doRestore rejects a blocked server, checks that the user has a backup (and,
 * under the manual key policy, a stored user key), prompts for a key, asks for a writable target
 * directory and hands the work to a RestoreProgressDialogWorker. The worker runs
 * RestoreFilesDelegate off the event thread and counts skipped files through a notification
 * listener; in doDone it turns the outcome into a message dialog or an ExceptionEvent. Failed
 * checks are signalled with the nested ErrorMessageException, whose message keys are resolved only
 * when shown.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.controlcenter.dialog.RestoreOptionsDialog;
import com.welvolin.continuity.controlcenter.dialog.RestoreOptionsModel;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialogWorker;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.PasswordDialog;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.restore.RestoreFilesDelegate;
import com.welvolin.continuity.core.net.restore.RestoreNotificationListener;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;

@SuppressWarnings("serial")
public class RestoreCommand extends AbstractUserContextControllableActionCommand {
	/**
	 * The remote services are injected through the setters below. keyService is used for the
	 * officer check and for checking out the encryption key, adminService for the blocked-server
	 * check, and serverConfigurationService to write the getting-started settings.
	 */
	private RemoteKeyService keyService;
	private RemoteAdminService adminService;
	private RemoteServerConfigurationService serverConfigurationService;
	private static final Logger log = Logger.getLogger(RestoreCommand.class);

	public RestoreCommand() {
		// The cast gives the null argument a type, which fixes the constructor overload it goes
		// to.
		super((Mode)null);
	};

	@Override
	protected void doExecuteCommand() {
		try {
			ensureSecurityOfficerIsAvailable();
			ensureCurrentUserIsSecurityOfficer();
		}
		catch (ErrorMessageException e) {
			// Any failed check ends the command before the options dialog opens.
			showMessage(e.getDescription(), e.getMessageType(), e.getTitle());
			return;
		}
		final RestoreOptionsDialog optionsDialog = new RestoreOptionsDialog() {
			@Override
			protected boolean onFinish() {
				final RestoreOptionsModel model = getModel();
				// With neither a local restore set nor user files chosen there is nothing to
				// restore, so false is returned and doRestore is never reached.
				if (!model.isLocalRestoreSet() && !model.isRestoreUserFiles()) return false;
				doRestore(model);
				return true;
			}
		};
		optionsDialog.showDialog();
	}

	private void ensureSecurityOfficerIsAvailable() throws ErrorMessageException {
		// An officer is required to exist only under the automated key policy. Before failing, the
		// system settings are saved with gettingStarted.hidden set to false and
		// gettingStarted.reset set to true.
		if (isAutomatedKeyPolicyMode() && !keyService.hasSecurityOfficer()) {
			Map<String, String> settings = new HashMap<String, String>();
			settings.put("gettingStarted.hidden", Boolean.toString(false));
			settings.put("gettingStarted.reset", Boolean.toString(true));
			serverConfigurationService.saveSystemSettings(settings);
			throw new ErrorMessageException("restoreCommand.error.title", "restoreCommand.error.noSecurityOfficer", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void ensureCurrentUserIsSecurityOfficer() throws ErrorMessageException {
		// This check applies only under the manual or automated key policy; with no key policy any
		// logged-in user may restore.
		if (this.isManualKeyPolicyMode() || this.isAutomatedKeyPolicyMode()) {
			String username = getLoggedInUsername();
			// The officer is looked up by the login name of the current server connection, not by
			// the user being restored.
			User securityOfficer = userService.retrieveUser(username);
			if (securityOfficer == null)
				throw new ErrorMessageException("restoreCommand.error.title", "usersEditor.unable.to.retrieve.user.information.for.the.current.logged.in.user", JOptionPane.ERROR_MESSAGE);
			if (!securityOfficer.isSecurityOfficer())
				throw new ErrorMessageException("restoreCommand.error.title", "restoreCommand.error.userIsNotSecurityOfficer", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void doRestore(RestoreOptionsModel options) {
		// A blocked server ends the restore before any prompt appears.
		if (adminService.isServerBlocked()) {
			showMessage(ViewUtil.getMessage("restoreCommand.error.serverBlocked"), JOptionPane.ERROR_MESSAGE, ViewUtil.getMessage("restoreCommand.error.title"));
			return;
		}
		String encryptionKey;
		try {
			// The user checks run before the key prompt, so no key is asked for when the restore
			// could not proceed anyway.
			verifyUserCanRestore();
			encryptionKey = promptForEncryptionKey();
			// A null key means the prompt was cancelled, so nothing more happens.
			if (encryptionKey == null) return;
		}
		catch (ErrorMessageException e) {
			showMessage(e.getDescription(), e.getMessageType(), e.getTitle());
			return;
		}
		JFileChooser fileChooser = new JFileChooser();
		// Only directories can be chosen as the restore target.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = fileChooser.showDialog(ControlCenterApplication.instance().getActiveWindow().getControl(), ViewUtil.getMessage("restoreCommand.restoreDialog.restore"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// An unwritable directory is refused here, before any transfer starts.
			if (!FileUtil.canWriteTo(fileChooser.getSelectedFile())) {
				showMessage(ViewUtil.getMessage("restoreCommand.restore.failed.invalidPath"), JOptionPane.ERROR_MESSAGE, ViewUtil.getMessage("restoreCommand.error.title"));
				return;
			}
			// The same Monitor is handed to both the delegate and the worker's progress dialog.
			Monitor monitor = new Monitor();
			// Connects to the current server's name and port, with deduplication following the
			// server policy.
			RestoreFilesDelegate restoreFilesDelegate = new RestoreFilesDelegate(getCurrentServer().getName(), getCurrentServer().getPort(), monitor, null, getServerPolicy().isDedupeEnabled());
			restoreFilesDelegate.setVersion(Application.instance().getDescriptor().getVersion());
			// The local-restore-set option becomes the worker's shippable flag. The chooser itself
			// is passed, so the worker reads the selected directory when it runs.
			ProgressDialogWorker progressDialogWorker = new RestoreProgressDialogWorker(restoreFilesDelegate, monitor, fileChooser, this.getUser(), encryptionKey, options.isIncludeDeleted(), options.isLocalRestoreSet());
			progressDialogWorker.execute();
		}
	}

	public void setKeyService(RemoteKeyService keyService) {
		this.keyService = keyService;
	}

	public void setAdminService(RemoteAdminService adminService) {
		this.adminService = adminService;
	}

	public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
		this.serverConfigurationService = serverConfigurationService;
	}

	private boolean isAutomatedKeyPolicyMode() {
		return getServerPolicy().isAutomatedKeyPolicyMode();
	}

	private String promptForEncryptionKey() throws ErrorMessageException {
		PasswordDialog dialog;
		// Under the manual or automated policy the officer check is repeated and an access key is
		// asked for; otherwise the encryption key itself is asked for.
		if (isManualKeyPolicyMode() || isAutomatedKeyPolicyMode()) {
			String username = getLoggedInUsername();
			User securityOfficer = userService.retrieveUser(username);
			if (securityOfficer == null)
				throw new ErrorMessageException("restoreCommand.error.title", "usersEditor.unable.to.retrieve.user.information.for.the.current.logged.in.user", JOptionPane.ERROR_MESSAGE);
			if (!securityOfficer.isSecurityOfficer())
				throw new ErrorMessageException("restoreCommand.error.title", "restoreCommand.error.userIsNotSecurityOfficer", JOptionPane.ERROR_MESSAGE);
			dialog = new PasswordDialog(this, "restoreForm", "accessKey");
		}
		else {
			dialog = new PasswordDialog(this, "restoreForm", "encryptionKey");
		}
		// Returns null if the dialog is cancelled.
		return this.showPrompt(dialog);
	}

	private boolean isNoneKeyPolicyMode() {
		return getServerPolicy().isNoneKeyPolicyMode();
	}

	private boolean isManualKeyPolicyMode() {
		return getServerPolicy().isManualKeyPolicyMode();
	}
	
	private void verifyUserCanRestore() throws ErrorMessageException {
		User user = this.getUser();
		if (isManualKeyPolicyMode()) {
			// make sure the user key has been backed up in the manual key policy
			byte[] userKey = user.getUserKey();
			// A null key and an empty key both count as not stored.
			if (userKey == null || userKey.length <= 0) {
				throw new ErrorMessageException("user.key.not.stored.title", "user.key.not.stored");
			}
		}
		// can't restore if user doesn't have a backup to restore
		long checkPointId = userService.getCheckpointStartId(user.getUserName());
		// A checkpoint start id of 0 is taken to mean the user has no backup.
		if (checkPointId == 0) {
			throw new ErrorMessageException("user.no.backup.title", "user.no.backup");
		}
	}

	/**
	 * Shows the dialog until it is either cancelled, which gives null, or a key is obtained. Under
	 * the manual or automated policy the typed password is exchanged through
	 * keyService.checkOutEncryptionKey for the user's key; otherwise the password itself is the
	 * key. Any exception, such as a failed check-out, is published as an ExceptionEvent and the
	 * dialog is shown again, because tryAgain is still true.
	 */
	private String showPrompt(PasswordDialog dialog) {
		String result = null;
		boolean tryAgain = true;
		while (tryAgain) {
			try {
				dialog.showDialog();
				if (dialog.isFinishPressed()) {
					tryAgain = true;
					if (isAutomatedKeyPolicyMode() || isManualKeyPolicyMode()) {
						result = keyService.checkOutEncryptionKey(this.getUser().getUserName(), getLoggedInUsername(), dialog.getPassword());
					}
					else {
						result = dialog.getPassword();
					}
					// Reached only if no exception was thrown above.
					tryAgain = false;
				}
				else {
					tryAgain = false;
					result = null;
				}
			}
			catch(Exception e) {
				result = null;
				ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
			}
		}
		return result;
	}

	private ServerPolicy getServerPolicy() {
		return ((ControlCenterApplication) Application.instance()).getServerPolicy();
	}

	private String getLoggedInUsername() {
		return getCurrentServer().getUsername();
	}

	private Server getCurrentServer() {
		return ((ControlCenterApplication) Application.instance()).getCurrentServer();
	}

	/**
	 * Posts the dialog to the Swing event thread, so doDone and code off that thread can call it.
	 * A null title falls back to the application name.
	 */
	private void showMessage(String message, int messageType, String title) {
		final String fMessage = message;
		final int fMessageType = messageType;
		final String fTitle = title;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), fMessage, (fTitle == null) ? Application.instance().getName() : fTitle, fMessageType, ViewUtil.getDialogIcon(fMessageType));
			}
		});
	}

	/**
	 * Carries message-bundle keys, not text; getTitle and getDescription resolve them through
	 * ViewUtil only when the message is shown. Without an explicit type the message type is
	 * INFORMATION_MESSAGE. A null title key yields a null title, which showMessage replaces with
	 * the application name.
	 */
	private static class ErrorMessageException extends java.lang.Exception {
		private String titleKey;
		private String descriptionKey;
		private int messageType;

		public ErrorMessageException(String descriptionKey) {
			this(null, descriptionKey);
		}

		public ErrorMessageException(String descriptionKey, int messageType) {
			this(null, descriptionKey, messageType);
		}

		public ErrorMessageException(String titleKey, String descriptionKey) {
			this(titleKey, descriptionKey, JOptionPane.INFORMATION_MESSAGE);
		}

		public ErrorMessageException(String titleKey, String descriptionKey, int messageType) {
			this.titleKey = titleKey;
			this.descriptionKey = descriptionKey;
			this.messageType = messageType;
		}

		public String getTitleKey() {
			return titleKey;
		}

		public String getTitle() {
			return getTitleKey() == null ? null : ViewUtil.getMessage(getTitleKey());
		}

		public String getDescriptionKey() {
			return descriptionKey;
		}

		public String getDescription() {
			return ViewUtil.getMessage(getDescriptionKey());
		}

		public int getMessageType() {
			return messageType;
		}
	}

	@SuppressWarnings("serial")
	private class RestoreProgressDialogWorker extends ProgressDialogWorker<Exception> {
		private RestoreFilesDelegate restoreFilesDelegate;
		private final JFileChooser fileChooser;
		private final User user;
		private final String encryptionKey;
		private final boolean includeDeleted;
		private final boolean shippable;
		/**
		 * Incremented by the notification listener while restoreFiles runs, then read in doDone to
		 * build the completion message.
		 */
		private int skippedFiles;

		public RestoreProgressDialogWorker(RestoreFilesDelegate restoreFilesDelegate, Monitor monitor, JFileChooser fileChooser, User user, String encryptionKey, boolean includeDeleted, boolean shippable) {
			super(
					ViewUtil.getMessage("restoreCommand.restoreDialog.progress.title"),
					ViewUtil.getMessage("restoreCommand.restoreDialog.progress.header", new Object[]{user.getUserName()}),
					ViewUtil.getMessage("restoreCommand.restoreDialog.progress.message"),
					ViewUtil.getMessage("restoreCommand.restoreDialog.progress.cancel"),
					monitor,
					restoreFilesDelegate,
					true,
					"restoreCommand.messageStatus.text");
			this.restoreFilesDelegate = restoreFilesDelegate;
			// The listener is registered in the constructor so that each failed file is logged and
			// counted; successful files are ignored.
			this.restoreFilesDelegate.setRestoreNotificationListener(new RestoreNotificationListener(){
				public void fileSkipped(BackupFileHeader fileHeader, Throwable e) {
					log.warn("Skipping, failed file: " + fileHeader.getDirectory() + File.separator + fileHeader.getFilename(), e);
					skippedFiles++;
				}
				public void fileSucceeded(BackupFileHeader fileHeader) {
				}
			});
			this.fileChooser = fileChooser;
			this.user = user;
			this.encryptionKey = encryptionKey;
			this.includeDeleted = includeDeleted;
			this.shippable = shippable;
		}

		@Override
		protected Exception doInBackground() throws Exception {
			File selectedFile = fileChooser.getSelectedFile();
			try {
				// The encryption key is passed as a char array, together with the user's name and
				// password.
				restoreFilesDelegate.restoreFiles(user.getUserName(), user.getPassword(), encryptionKey.toCharArray(), selectedFile, includeDeleted, shippable);
			}
			catch (Exception e) {
				return e;
			} 
			return null;
		}

		@Override
		protected void doDone() throws Exception {
			Exception cause = get();
			if (cause != null) {
				// An existing target folder gives a warning dialog with its own caption.
				if (RestoreFilesDelegate.FolderAlreadyExistsException.class.isInstance(cause)) {
					showMessage(
							ViewUtil.getMessage("com.welvolin.continuity.core.net.restore.RestoreFilesDelegate.FolderAlreadyExistsException.description"),
							JOptionPane.WARNING_MESSAGE,
							ViewUtil.getMessage("com.welvolin.continuity.core.net.restore.RestoreFilesDelegate.FolderAlreadyExistsException.caption"));
				}
				else if (RequestFailedException.class.isInstance(cause)) {
					// A failed request gives a generic failure message titled with the application
					// name.
					showMessage(ViewUtil.getMessage("restoreCommand.restore.failed"), JOptionPane.ERROR_MESSAGE, null);
				}
				else if (ProcessAbortedException.class.isInstance(cause) ||
						TransferCancelledException.class.isInstance(cause) ||
						TransferCancelledException.class.isInstance(cause.getCause()) ||
						IllegalStateException.class.isInstance(cause)) {
//				letting it die quietly.
				}
				else {
					// Any other failure is published for the application's exception handling.
					// Aborted processes, cancelled transfers (direct or as the cause) and
					// IllegalStateException end above without any message.
					ApplicationContextUtils.publishEvent(new ExceptionEvent(cause));
				}
			}
			else {
				String message;
				// For example, 3 skipped files selects the withSkippedFiles message with the user
				// name and 3; 0 selects the plain completion message.
				if (skippedFiles > 0) {
					message = ViewUtil.getMessage("restoreCommand.restoreDialog.complete.withSkippedFiles", new Object[]{user.getUserName(), skippedFiles});
				}
				else {
					message = ViewUtil.getMessage("restoreCommand.restoreDialog.complete", new Object[]{user.getUserName()});
				}
				// Logged at warn level on every successful restore, even when 0 files were
				// skipped.
				log.warn(String.format("Restore completed for '%s', %s files were skipped.", user.getUserName(), skippedFiles));
				showMessage(message, JOptionPane.INFORMATION_MESSAGE, ViewUtil.getMessage("restoreCommand.restoreDialog.complete.title"));
			}
		}
	}
}

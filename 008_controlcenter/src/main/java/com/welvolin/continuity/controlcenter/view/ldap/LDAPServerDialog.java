package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.command.TestLDAPCommand;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * A dialog for entering or editing LDAP server details.
 */
public class LDAPServerDialog extends TitledPageApplicationDialog implements ValidationListener {
	// ========================================
	// Fields
	private LDAPServerForm form; // general form instance
	/**
	 * Returned from getCallingCommand.
	 */
	private ActionCommand callingCommand; // command that opened the dialog

	private ActionCommand browseCommand; // general form dialog specific "Test Connection" command

	/**
	 * used to determine what action was taken to close the dialog. If true, then the finish command was called. If false,
	 * dialog was closed another way, a cancel command presumably.
	 */
	private boolean finishedCalled = false;
	private boolean showBrowse = true; // flag to determine whether the 'Browse...' button should be shown

	private int width = 550;
	/**
	 * Applied in onAboutToShow.
	 */
	private int height = 410; // default size for the dialog

	private RemoteUserService userService;

	public LDAPServerDialog(LDAPServerForm form, ActionCommand callingCommand) {
		super(new FormBackedDialogPage(form));
		this.form = form;
		// Listening to validation lets the Test Connection button follow the form's validation
		// state.
		this.form.addValidationListener(this);
		this.callingCommand = callingCommand;
		// The service is looked up once per dialog, by the bean name "userService".
		this.userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
	}

	/**
	 * @param showBrowse
	 *            the showBrowse to set
	 */
	public void setShowBrowse(boolean showBrowse) {
		this.showBrowse = showBrowse;
	}

	/**
	 * @return the showBrowse
	 */
	public boolean isShowBrowse() {
		return showBrowse;
	}

	/**
	 * @return the finishedCalled
	 */
	public boolean isFinishedCalled() {
		return finishedCalled;
	}

	@Override
	protected void onAboutToShow() {
		// The size is set after the superclass has prepared the dialog, so 550 by 410 is what gets
		// applied.
		super.onAboutToShow(); // must call this first
		getDialog().setSize(width, height);
	}

	@Override
	protected void onCancel() {
		super.onCancel();
		finishedCalled = false; // we know that dialog was closed without finish being called
	}

	/**
	 * If commit throws, finishedCalled stays false and nothing is saved. Once commit returns,
	 * finishedCalled is true even if the save fails. A failed save returns false, so the dialog
	 * stays open.
	 */
	protected boolean onFinish() {
		form.commit(); // need to commit the form first
		finishedCalled = true;

		// form is now valid so we can get the current model and save it
		LDAPServerModel model = (LDAPServerModel) form.getFormObject();
		try {
			// save server to database via calling service bean
			userService.save(model.getLDAPServer());

			// close dialog
			return true;
		} catch (Exception e) {
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
			return false;
		}
	}

	@Override
	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}

	@Override
	protected Object[] getCommandGroupMembers() {
		// The Test Connection button is left out when showBrowse is false, as the add and edit
		// commands set it.
		if (showBrowse) {
			return new AbstractCommand[] { getBrowseCommand(), getFinishCommand(), getCancelCommand() };
		} else {
			return new AbstractCommand[] { getFinishCommand(), getCancelCommand() };
		}
	}

	@Override
	public void validationResultsChanged(ValidationResults results) {
		// Warnings disable Test Connection here as well as errors. The form's own command reacts
		// only to errors.
		if (results.getHasErrors() || results.getHasWarnings()) {
			getBrowseCommand().setEnabled(false);
		} else {
			getBrowseCommand().setEnabled(true);
		}
	}

	/**
	 * Created lazily, once. Validation callbacks can create it even when the button is not shown.
	 */
	protected ActionCommand getBrowseCommand() {
		if (browseCommand == null) {
			browseCommand = new TestLDAPCommand(form);
			CommandFaceDescriptor descriptor = new CommandFaceDescriptor(new CommandButtonLabelInfo(
					ViewUtil.getMessage("ldapServerDialog.test.connection"))); // Test Connection
			browseCommand.setFaceDescriptor(descriptor);
		}

		return browseCommand;
	}

}

/*
 * Titled-page dialog for entering a license, hosting a LicenseForm by default or any supplied
 * page. Acting as a LicenseListener, it records whether the license is valid. On finish it
 * executes the finish command and closes only if the license was last reported valid. showClose
 * decides whether a cancel button appears next to the finish button.
 */
package com.welvolin.continuity.controlcenter.view.license;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.DialogPage;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * Dialog used for entering a license.
 */
public class LicenseDialog extends TitledPageApplicationDialog implements LicenseListener
{
	protected static final String DEFAULT_FINISH_COMMAND_ID = "closeCommand";

	private String finishCommandId = DEFAULT_FINISH_COMMAND_ID;

	/**
	 * Captured from getFinishCommand in each constructor and replaceable through setFinishCommand;
	 * onFinish runs this instance.
	 */
	private ActionCommand finishCommand;

	private boolean showClose = false;

	/**
	 * Starts false, so finishing keeps the dialog open until licenseValid(true) has been received.
	 */
	private boolean licenseValid = false;

	public LicenseDialog(LicenseModel model)
	{
		this.setDialogPage(new FormBackedDialogPage(new LicenseForm(model, this)));
		finishCommand = getFinishCommand();
	}
	
	public LicenseDialog(DialogPage dialogPage)
	{
		this.setDialogPage(dialogPage);
		finishCommand = getFinishCommand();
	}

	public void setShowClose(boolean showClose)
	{
		this.showClose = showClose;
	}

	public void setFinishCommandId(String finishCommandId)
	{
		this.finishCommandId = finishCommandId;
	}

	public String getFinishCommandId()
	{
		return this.finishCommandId;
	}

	public void setFinishCommand(ActionCommand finishCommand) {
		this.finishCommand = finishCommand;
	}
	
	protected Object[] getCommandGroupMembers()
	{
		if (!showClose)
		{
		    // With no cancel button, the finish command is forced on so the user can always leave
		    // the dialog.
		    getFinishCommand().setEnabled(true);
			return new AbstractCommand[] { getFinishCommand() };
		}

		return new AbstractCommand[] { getFinishCommand(), getCancelCommand() };
	}

	public void licenseValid(boolean valid)
	{
		this.licenseValid = valid;
	}

	protected boolean onFinish()
	{
		// With no finish command there is nothing to run, and the dialog is allowed to close.
		if (finishCommand == null)
		{
			return true;
		}

		finishCommand.execute();

		// Read after execute, so a licenseValid call made while the command runs decides the
		// result; otherwise the previous value applies.
		if (licenseValid)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Called from LicenseForm whenever a form property changes, re-enabling the finish (close)
	 * button.
	 */
	public void enableCloseCommand() {
	    getFinishCommand().setEnabled(true);
	}

}

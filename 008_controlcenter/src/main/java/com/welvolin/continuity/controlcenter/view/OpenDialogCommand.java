/*
 * Shows an ApplicationDialog when executed and registers this command as its calling command
 * first; setDialog must be called before the command runs.
 */
package com.welvolin.continuity.controlcenter.view;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.ApplicationDialog;

/**
 * Opens a dialog
 */
public class OpenDialogCommand extends ActionCommand {

	private ApplicationDialog dialog;
	
	public void setDialog(ApplicationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	protected void doExecuteCommand() {
		dialog.setCallingCommand(this);
		dialog.showDialog();
	}
}

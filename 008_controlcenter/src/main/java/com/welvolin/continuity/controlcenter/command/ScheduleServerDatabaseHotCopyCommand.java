/*
 * An admin-only command that shows a confirmation dialog and, if the user confirms, asks the
 * remote admin service to schedule a hot copy of the server databases. The remote service must be
 * injected before the command runs.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.admin.RemoteAdminService;

import org.springframework.richclient.command.ActionCommand;

public class ScheduleServerDatabaseHotCopyCommand extends ActionCommand {
	private RemoteAdminService remoteAdminService;
	
	public ScheduleServerDatabaseHotCopyCommand(){
		super("scheduleServerDatabaseHotCopyCommand");
	}
	
	@Override
	public String getSecurityControllerId() {
		// Enablement is controlled by the admin security controller.
		return "adminController";
	}
	
	public void setRemoteAdminService(RemoteAdminService remoteAdminService) {
		this.remoteAdminService = remoteAdminService;
	}

	@Override
	protected void doExecuteCommand() {
		ControlCenterConfirmationDialog dialog = new ControlCenterConfirmationDialog(ViewUtil.getMessage("server.database.hotcopy.warning.title"),
																					 ViewUtil.getMessage("server.database.hotcopy.warning.label")){

			@Override
			protected String getFinishCommandId() {
				return "okCommand";
			}

			@Override
			protected String getCancelCommandId() {
				return "cancelCommand";
			}

			@Override
			protected void onConfirm() {
				// The dialog is hidden before the remote call, so it is already gone while the
				// call is in progress.
				hide();
				
				remoteAdminService.scheduleServerDatabasesHotCopy();
			}

			@Override
			protected void onCancel() {
				// Cancelling only closes the dialog; nothing is scheduled.
				hide();
			}
			
		};
		dialog.showDialog();
	}
}

/*
 * Opens a problem reporter dialog for a new troubleshooting request built from the stack-trace
 * parameter and sets this command as the dialog's calling command. The field is replaced on each
 * execution.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import org.springframework.richclient.command.ActionCommand;

public class DisplayProblemReporterCommand extends ActionCommand {

	private TroubleShootingInfoRequest troubleShootingInfoRequest;

	@Override
	protected void doExecuteCommand() {
		troubleShootingInfoRequest = new TroubleShootingInfoRequest(
				(String) getParameter(Constants.PARAMETER_PROBLEM_REPORTER_EXCEPTION_STACKTRACE));
		ProblemReporterDialog dialog = new ProblemReporterDialog(troubleShootingInfoRequest);
		dialog.setCallingCommand(this);
		dialog.showDialog();
	}

}

/*
 * Passes the mail request parameter to the injected problem reporter to generate a mail; the
 * reporter must be set before execution.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import org.springframework.richclient.command.ActionCommand;

public class MailProblemReportCommand extends ActionCommand {

	private ProblemReporter problemReporter;

	public void setProblemReporter(ProblemReporter problemReporter) {
		this.problemReporter = problemReporter;
	}

	@Override
	protected void doExecuteCommand() {
		problemReporter
				.generateMail((TroubleShootingInfoRequest) getParameter(Constants.PARAMETER_MAIL_TROUBLE_SHOOTING_INFO_REQUEST));
	}

}

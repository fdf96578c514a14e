/*
 * Asks the user for a zip file to save to, then passes that file and the request parameter to the
 * injected problem reporter for export. The reporter must be set before execution.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.io.File;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

public class ExportTroubleShootingInfoCommand extends ActionCommand {

	private ProblemReporter problemReporter;
	
	public void setProblemReporter(ProblemReporter problemReporter) {
		this.problemReporter = problemReporter;
	}
	
	@Override
	protected void doExecuteCommand() {
		File file = FileChooserUtils.showRemeberingFileChooser(Application.instance().getActiveWindow().getControl(),
				"zip", ViewUtil.getMessage("export.troubleshooting.info.save"), ViewUtil
						.getMessage("exportTroubleShootingInfoCommand.file.type"), true);
		// A null file ends the command before the reporter is touched, so nothing is written.
		if (file == null) {
			// user cancels filechooser
			return;
		}
		// export
		problemReporter.exportTroubleShootingInfo(file, (TroubleShootingInfoRequest) getParameter(Constants.PARAMETER_TROUBLE_SHOOTING_INFO_REQUEST));
	}

}

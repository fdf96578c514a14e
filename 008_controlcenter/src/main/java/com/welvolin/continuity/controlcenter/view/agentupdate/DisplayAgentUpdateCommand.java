/*
 * When executed, fetches the per-version user count summary from the remote user service and wraps
 * it in an AgentVersionSummaryTableModel inside a new AgentUpdateModel. It then shows an
 * AgentUpdateDialog for that model. setUserService must be called first, or execution fails with a
 * NullPointerException.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Map;

import org.springframework.richclient.command.ActionCommand;

public class DisplayAgentUpdateCommand extends ActionCommand {
	private RemoteUserService userService;
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}
	
	@Override
	protected void doExecuteCommand() {
		// Each execution builds a new model and dialog, so the summary is fetched again every time
		// the command runs.
		AgentUpdateModel agentUpdateModel = new AgentUpdateModel();
		Map<String, Integer> agentVersionSummary = userService.retrieveAgentVersionPerUserCountSummary();
		agentUpdateModel.setAgentVersionSummaryTableModel(new AgentVersionSummaryTableModel(agentVersionSummary));
		
		AgentUpdateDialog dialog = new AgentUpdateDialog(agentUpdateModel);
		dialog.setCallingCommand(this);
		dialog.showDialog();
	}

}

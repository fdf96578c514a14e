/*
 * Opens the troubleshooting export dialog for a request built from the stack-trace parameter,
 * optionally carrying the users whose agent logs should be retrieved.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.List;

import org.springframework.richclient.command.ActionCommand;

/**
 * Displays the trouble shooting info export dialog
 */
public class DisplayTroubleShootingInfoExportCommand extends ActionCommand {

    private RemoteUserService userService;

    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    @Override
    protected void doExecuteCommand() {
        TroubleShootingInfoRequest troubleShootingInfoRequest =
                new TroubleShootingInfoRequest((String) getParameter(Constants.PARAMETER_PROBLEM_REPORTER_EXCEPTION_STACKTRACE));
        // Tests for the key rather than its value, so an explicitly supplied null list still
        // reaches setUsers. Without the parameter, the users stay as the request constructor left
        // them.
        if (getParameters().containsKey(Constants.PARAMETER_AGENT_LOGS_FOR_USERS)) {
            troubleShootingInfoRequest.setUsers((List) getParameter(Constants.PARAMETER_AGENT_LOGS_FOR_USERS));
        }
        TroubleShootingInfoExportDialog dialog = new TroubleShootingInfoExportDialog(troubleShootingInfoRequest);
        dialog.setCallingCommand(this);
        dialog.showDialog();
    }

}

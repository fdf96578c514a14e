/*
 * Opens the user containers import dialog, fixed in size and with this command as its caller. The
 * command's context value ties it to the "modeContextController" with ServerMode.PRIMARY.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.offlinebackup.ImportUserContainersDialog;
import com.welvolin.continuity.core.domain.ServerMode;

public class ImportUserContainersCommand extends ContextControllableActionCommand
{

    @Override
    protected void doExecuteCommand()
    {
        ImportUserContainersDialog dialog = new ImportUserContainersDialog();
        dialog.setCallingCommand(this);
        dialog.setResizable(false);
        dialog.showDialog();
    }

    public String getContextControllerId()
    {
        return "modeContextController";
    }

    public Context getContextControllerValue()
    {
        return new ModeContext(ServerMode.PRIMARY);
    }


}

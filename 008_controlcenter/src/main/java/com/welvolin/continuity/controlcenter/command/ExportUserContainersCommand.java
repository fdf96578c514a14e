/*
 * Opens the user containers export dialog, fixed in size and with this command as its caller. The
 * command's context value ties it to the "modeContextController" with ServerMode.PORTABLE.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.offlinebackup.ExportUserContainersDialog;
import com.welvolin.continuity.core.domain.ServerMode;

public class ExportUserContainersCommand extends ContextControllableActionCommand
{

    @Override
    protected void doExecuteCommand()
    {
        ExportUserContainersDialog dialog = new ExportUserContainersDialog();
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
        return new ModeContext(ServerMode.PORTABLE);
    }


}

package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.agentinstallation.DisableAgentUninstallDialog;
import com.welvolin.continuity.controlcenter.view.agentinstallation.DisableAgentUninstallForm;
import com.welvolin.continuity.controlcenter.view.agentinstallation.DisableAgentUninstallModel;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.apache.commons.lang.StringUtils;

public class DisableAgentUninstallCommand extends ContextControllableActionCommand {

    private RemoteServerConfigurationService serverConfigurationService;

    /**
     * Calls the no-argument super constructor, so no command id is set here.
     */
    public DisableAgentUninstallCommand(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    /**
     * No getContextControllerValue override, so the value is the inherited field, null until set.
     */
    @Override
    public String getContextControllerId() {
        return "modeContextController";
    }

    /**
     * Reads the uninstall password setting from the remote server and shows the dialog
     * for disabling agent uninstall.
     * 
     */
    protected void doExecuteCommand() {
        // The model is rebuilt from the server on each execution, so the dialog always shows the
        // current setting.
        DisableAgentUninstallModel model = buildDisableAgentUninstallModel();
        DisableAgentUninstallDialog dialog =
                new DisableAgentUninstallDialog(serverConfigurationService, new DisableAgentUninstallForm(model));
        dialog.setCallingCommand(this);
        dialog.showDialog();
    }

    /**
     * On the remote server, tests to see if the password is set for uninstalling the agents.  
     * @return a model that has all the fields set to known values. 
     */
    private DisableAgentUninstallModel buildDisableAgentUninstallModel() {
        DisableAgentUninstallModel result = new DisableAgentUninstallModel();
        String uninstallPassword = serverConfigurationService.getSystemSetting("agentUninstallPassword");
        // A null, empty or whitespace-only stored password means no password is required.
        result.setRequirePassword(StringUtils.isNotBlank(uninstallPassword));
        // Both fields are prefilled with the stored value so that they match at the start.
        result.setPassword(uninstallPassword);
        result.setConfirmationPassword(uninstallPassword);
        return result;
    }
}

package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.packager.ExpressAgentInstallationDetection;
import com.welvolin.continuity.controlcenter.view.packager.PackagerDialog;
import com.welvolin.continuity.controlcenter.view.packager.PackagerForm;
import com.welvolin.continuity.controlcenter.view.packager.PackagerMode;
import com.welvolin.continuity.controlcenter.view.packager.PackagerModel;

import org.springframework.richclient.application.Application;

/**
 * Builds an agent installation package for a mode (unattended, or Active Directory deployment):
 * opens the packager on the express agent installer, pointed at the server logged in to.
 */
public class BuildInstallCommand extends ContextControllableActionCommand {

    private PackagerMode mode = PackagerMode.UNATTENDED;

    private ExpressAgentInstallationDetection expressAgentDetection = new ExpressAgentInstallationDetection();

    public BuildInstallCommand() {
        super("buildInstallCommand");
    }

    public void setMode(PackagerMode mode) {
        this.mode = mode;
    }

    public void setExpressAgentDetection(ExpressAgentInstallationDetection expressAgentDetection) {
        this.expressAgentDetection = expressAgentDetection;
    }

    @Override
    protected void doExecuteCommand() {
        Server server = ((ControlCenterApplication) Application.instance()).getCurrentServer();
        PackagerModel model = new PackagerModel(expressAgentDetection.getExpressAgentMsiLocation(),
                server != null ? server.getName() : null, "8080", "8443", mode == PackagerMode.UNATTENDED);
        new PackagerDialog(new PackagerForm(mode, model, expressAgentDetection), this).showDialog();
    }
}

/*
 * Command that exports the deployment activities table as CSV. It asks the options panel's editor,
 * cast to DeploymentEditor, for its activity table provider and runs an ExportTableCSVCommand with
 * the default CSV strategy.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.TableProvider;

import org.springframework.richclient.command.ActionCommand;

public class ExportActivitiesCommand extends ActionCommand {
    private DeploymentOptionsPanel deploymentOptionsPanel;

    public ExportActivitiesCommand(DeploymentOptionsPanel optionsPanel) {
        super("exportDeploymentActivitiesCommand");        
        this.deploymentOptionsPanel = optionsPanel;
    }

    protected void doExecuteCommand() {
        // Throws ClassCastException if the panel's editor is not a DeploymentEditor.
        TableProvider tableProvider = ((DeploymentEditor)deploymentOptionsPanel.getEditor()).getActivityTableProvider();
        ExportTableCSVCommand cmd = new ExportTableCSVCommand(tableProvider, new DefaultCSVExportStrategy());
        cmd.execute();
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }
}

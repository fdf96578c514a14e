/*
 * Opens the deployment settings dialog for the tool information the deployment service currently
 * reports. It passes in the shared DeploymentSettingsState so the dialog can record the outcome
 * there. Both collaborators are autowired and can also be set through the setters. The command
 * names the operating-system context controller, with a Windows value.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.OperatingSystemContext;
import com.welvolin.continuity.controlcenter.view.deployment.settings.DeploymentSettingsDialog;
import com.welvolin.continuity.core.domain.ServerOperatingSystem;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.richclient.util.Assert;

/**
 * Command showing the deployment settings dialog for the current deployment
 * tool information.
 * 
 */
public class DeploymentSettingsCommand extends ContextControllableActionCommand {

  @Autowired
  private RemoteDeploymentService deploymentService;

  @Autowired
  private DeploymentSettingsState deploymentSettingsState;

  public void setDeploymentService(RemoteDeploymentService deploymentService) {
    this.deploymentService = deploymentService;
  }

  public void setDeploymentSettingsState(DeploymentSettingsState deploymentSettingsState) {
    this.deploymentSettingsState = deploymentSettingsState;
  }

  protected void doExecuteCommand() {
    // Only the state is checked here; a missing service fails at the next line with a
    // NullPointerException instead.
    Assert.notNull(deploymentSettingsState, "DeploymentSettingsState cannot be null");
    DeploymentToolInfo deploymentToolInfo = deploymentService.getDeploymentToolInformation();
    DeploymentSettingsDialog settingsDialog = new DeploymentSettingsDialog(deploymentToolInfo, deploymentSettingsState);
    settingsDialog.showDialog();

  }

  public String getContextControllerId() {
    return "operatingSystemContextController";
  }

  /**
   * A new OperatingSystemContext for WINDOWS is built on each call.
   */
  public Context getContextControllerValue() {
    return new OperatingSystemContext(ServerOperatingSystem.WINDOWS);
  }
}

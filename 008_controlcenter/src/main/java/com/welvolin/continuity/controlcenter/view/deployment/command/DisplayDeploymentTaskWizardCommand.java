/*
 * Opens the deployment task wizard for a new task once the deployment tool is usable.
 * Collaborators are injected through setters, and a missing remote deployment service raises a
 * RuntimeException. If the service reports the tool unavailable, the shared
 * DeploymentSettingsState is marked not configured and a warning dialog is shown with it. The
 * wizard then opens only if the state reports configured afterwards.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.packager.PackageInterrogator;
import com.welvolin.continuity.controlcenter.view.deployment.settings.DeploymentSettingsWarningDialog;
import com.welvolin.continuity.controlcenter.view.deployment.task.DeploymentTaskWizard;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import org.springframework.richclient.command.ActionCommand;

public class DisplayDeploymentTaskWizardCommand extends ActionCommand {

  private RemoteDeploymentService remoteDeploymentService;
  private RemoteAdminService remoteAdminService;
  private PackageInterrogator packageInterrogator;
  private DeploymentSettingsState deploymentSettingsState;

  protected void doExecuteCommand() {
    boolean configured = true;
    if (remoteDeploymentService == null) {
      throw new RuntimeException("DeploymentService is null");
    }
    else {
      DeploymentToolInfo info = remoteDeploymentService.getDeploymentToolInformation();
      if (!info.isAvailable()) {
        // deploymentSettingsState must have been set by this point; unlike the service, it is not
        // checked for null.
        deploymentSettingsState.onNonConfigured();
        DeploymentSettingsWarningDialog dialog = new DeploymentSettingsWarningDialog(deploymentSettingsState);
        dialog.showDialog();
        configured = deploymentSettingsState.isConfigured();
      }
      if (configured) {
        // Uses the constructor that takes the admin service and the interrogator, not a prebuilt
        // model as the copy command does.
        new DeploymentTaskWizard(remoteDeploymentService, remoteAdminService, packageInterrogator).execute();
      }
    }
  }

  public void setRemoteDeploymentService(RemoteDeploymentService remoteDeploymentService) {
    this.remoteDeploymentService = remoteDeploymentService;
  }

  public void setRemoteAdminService(RemoteAdminService remoteAdminService) {
    this.remoteAdminService = remoteAdminService;
  }

  public void setPackageInterrogator(PackageInterrogator packageInterrogator) {
    this.packageInterrogator = packageInterrogator;
  }

  public void setDeploymentSettingsState(DeploymentSettingsState deploymentSettingsState) {
    this.deploymentSettingsState = deploymentSettingsState;
  }
}

/*
 * Opens the task wizard on a server-side copy of the selected deployment task. It first checks
 * whether the deployment tool is available. If it is not, it marks the shared
 * DeploymentSettingsState as not configured, shows a warning dialog holding that state, and goes
 * on only if the state reports configured afterwards. The clone is fetched by id, assembled into a
 * model with the available web package sources, given an empty name and passed to the wizard,
 * after which a refresh event is published.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.packager.PackageInterrogator;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.deployment.DeploymentOptionsListener;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentEvent;
import com.welvolin.continuity.controlcenter.view.deployment.settings.DeploymentSettingsWarningDialog;
import com.welvolin.continuity.controlcenter.view.deployment.task.DeploymentTaskAssembler;
import com.welvolin.continuity.controlcenter.view.deployment.task.DeploymentTaskModel;
import com.welvolin.continuity.controlcenter.view.deployment.task.DeploymentTaskWizard;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

public class CopyDeploymentTaskCommand extends ContextControllableActionCommand implements DeploymentOptionsListener {

  /**
   * The selected task, tracked through the listener callbacks; after a clear it is null, and
   * getClonedDeploymentTask then throws on getId().
   */
  private DeploymentTaskDTO deploymentTaskDTO;
  private RemoteDeploymentService deploymentService;
  private PackageInterrogator packageInterrogator;
  private DeploymentSettingsState deploymentSettingsState;

  public CopyDeploymentTaskCommand(RemoteDeploymentService deploymentService, PackageInterrogator interrogator, DeploymentSettingsState deploymentSettingsState) {

    this.deploymentService = deploymentService;
    this.packageInterrogator = interrogator;
    this.deploymentSettingsState = deploymentSettingsState;

  }

  protected void doExecuteCommand() {
    boolean configured = true;
    DeploymentToolInfo info = deploymentService.getDeploymentToolInformation();
    if (!info.isAvailable()) {
      deploymentSettingsState.onNonConfigured();
      DeploymentSettingsWarningDialog dialog = new DeploymentSettingsWarningDialog(deploymentSettingsState);
      dialog.showDialog();
      // The result depends on what the shared state holds after showDialog returns; the dialog
      // receives the same instance, so whatever it records there decides whether the wizard opens.
      configured = deploymentSettingsState.isConfigured();
    }
    if (configured) {
      DeploymentTaskModel taskModel = new DeploymentTaskAssembler().assemble(getClonedDeploymentTask(), deploymentService.getAvailableWebPackageSources());
      // Replaces the name carried over from the clone with an empty string before the wizard sees
      // the model.
      taskModel.setTaskName("");
      DeploymentTaskWizard deploymentTaskWizard = new DeploymentTaskWizard(deploymentService, taskModel, packageInterrogator);
      deploymentTaskWizard.execute();
      // Published after execute returns, whatever the wizard's outcome.
      ApplicationContextUtils.publishEvent(new RefreshDeploymentEvent(this));
    }

  }

  private DeploymentTaskDTO getClonedDeploymentTask() {
    return deploymentService.cloneDeploymentTask(deploymentTaskDTO.getId());
  }


  public String getSecurityControllerId() {
    return "adminController";
  }

  public String getContextControllerId() {
    return "modeContextController";
  }

  public void onDeploymentTaskSelected(DeploymentTaskDTO deploymentTask) {
    deploymentTaskDTO = deploymentTask;
  }

  public void onClearDeploymentTask() {
    deploymentTaskDTO = null;    
  }
}

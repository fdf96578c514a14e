/*
 * Deletes the selected deployment task after the user confirms. The task comes in through the
 * listener callbacks. Running the command builds a title and message from message keys, with the
 * task as the only format argument, then shows a confirmation dialog. That dialog's onConfirm does
 * the remote delete and publishes DeleteObjectEvent and RefreshDeploymentEvent.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.event.DeleteObjectEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.DeploymentOptionsListener;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentEvent;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import java.awt.Dimension;

public class DeleteDeploymentTaskCommand extends ContextControllableActionCommand implements DeploymentOptionsListener {

  private RemoteDeploymentService remoteDeploymentService;
  private DeploymentTaskDTO deploymentTaskDTO;

  public DeleteDeploymentTaskCommand(RemoteDeploymentService remoteDeploymentService) {
    this.remoteDeploymentService = remoteDeploymentService;
  }

  public void onDeploymentTaskSelected(DeploymentTaskDTO deploymentTask) {
    deploymentTaskDTO = deploymentTask;
  }

  public void onClearDeploymentTask() {
    deploymentTaskDTO = null;
  }

  protected void doExecuteCommand() {

    // The DTO itself is the argument, so the text shows whatever the DTO renders as; a null
    // selection is passed through to the message lookup as it is.
    Object[] vars = { deploymentTaskDTO };
    final String title = ViewUtil.getMessage("deleteDeploymentTaskCommand.confirmDelete.title", vars);
    final String message = ViewUtil.getMessage("deleteDeploymentTaskCommand.confirmDelete.message", vars);

    ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title, message) {

      protected Dimension getPreferredSize() {
        return new Dimension(450, 80);
      }

      protected void onConfirm() {
        try {
          // The delete runs first, so if it throws, neither event is published and the exception
          // goes out as an ExceptionEvent instead; a null selection ends up there too, as the
          // NullPointerException from getId().
          remoteDeploymentService.deleteDeploymentTask(deploymentTaskDTO.getId());
          ApplicationContextUtils.publishEvent(new DeleteObjectEvent(deploymentTaskDTO));
          // Inside the anonymous dialog, this refers to the dialog, so the dialog is the event
          // source.
          ApplicationContextUtils.publishEvent(new RefreshDeploymentEvent(this));
        }
        catch (Exception e) {
          ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
      }
    };
    dlg.showDialog();
  }

  public String getSecurityControllerId() {
    return "adminController";
  }

  public String getContextControllerId() {
    return "modeContextController";
  }

}

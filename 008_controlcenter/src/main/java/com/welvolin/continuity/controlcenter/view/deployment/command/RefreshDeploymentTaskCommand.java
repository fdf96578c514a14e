/*
 * Publishes a RefreshDeploymentEvent with the command as its source, under the admin security
 * controller and mode context controller ids.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentEvent;

public class RefreshDeploymentTaskCommand extends ContextControllableActionCommand {

  protected void doExecuteCommand() {
    ApplicationContextUtils.publishEvent(new RefreshDeploymentEvent(this));
  }

  public String getSecurityControllerId() {
    return "adminController";
  }

  public String getContextControllerId() {
    return "modeContextController";
  }
}

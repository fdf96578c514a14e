/*
 * Targetable action command built with a caller-given id; it reports the operating-system context
 * controller id and returns a new Windows OperatingSystemContext on each call as its context
 * value.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.command.ContextControllableTargetableActionCommand;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.OperatingSystemContext;
import com.welvolin.continuity.core.domain.ServerOperatingSystem;

public class DisplayDeploymentViewCommand extends ContextControllableTargetableActionCommand {

  public DisplayDeploymentViewCommand(String commandId) {
    super(commandId);
  }

  public String getContextControllerId() {
    return "operatingSystemContextController";
  }

  @Override
  public Context getContextControllerValue() {
    return new OperatingSystemContext(ServerOperatingSystem.WINDOWS);
  }
}

package com.welvolin.continuity.controlcenter.view.deployment.command;

/**
 * Class holding information as to whether the deployment settings are
 * configured.
 *
 */
public class DeploymentSettingsState {

  /**
   * Starts unconfigured and changes only through onConfigured and onNonConfigured.
   */
  private boolean configured = false;

  public void onConfigured() {
    configured = true;
  }

  public void onNonConfigured() {
    configured = false;
  }

  public boolean isConfigured() {
    return configured;
  }
}

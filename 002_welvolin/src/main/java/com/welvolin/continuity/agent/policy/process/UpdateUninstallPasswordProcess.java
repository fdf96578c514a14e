/*
 * Wraps the static uninstall password update as a pipeline step so it can run inside an aggregate.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.util.UpdateUninstallPassword;

public class UpdateUninstallPasswordProcess extends AbstractPolicyProcess {

  public UpdateUninstallPasswordProcess() {
  }

  public void execute() {

    UpdateUninstallPassword.execute();
  }
}

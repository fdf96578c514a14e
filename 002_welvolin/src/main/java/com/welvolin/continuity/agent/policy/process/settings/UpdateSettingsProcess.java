/*
 * Runs the name-value, display and performance merge processes as one aggregate, initialized with
 * this process's shared state. It first checks that both the existing and the new policy are
 * present.
 */
package com.welvolin.continuity.agent.policy.process.settings;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.AggregatePolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;

import org.apache.log4j.Logger;

public class UpdateSettingsProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(UpdateSettingsProcess.class);

  @Override
  public void execute() {

    if (getExistingPolicyParameters().get(PolicyProcessKey.POLICY) == null) {
      throw new IllegalArgumentException("The existing policy cannot be null");
    }

    if (getNewPolicyParameters().get(PolicyProcessKey.POLICY) == null) {
      throw new IllegalArgumentException("The new policy cannot be null");
    }

    AggregatePolicyProcess updateSettings = new AggregatePolicyProcess();

    updateSettings.initialize(getSharedState());

    updateSettings.add(new UpdateNameValueSettingsProcess());
    updateSettings.add(new UpdateDisplaySettingsProcess());
    updateSettings.add(new UpdatePerformanceSettingsProcess());

    updateSettings.execute();

    // Failures inside the aggregate are only logged here and execute returns normally; only the
    // two null checks above throw.
    if (updateSettings.hasError()) {
      log.error("Error updating settings", updateSettings.getException());
    }
  }
}

/*
 * Builds and runs the policy update pipeline over the shared state. execute first checks that both
 * sources and the existing destination are present. It then runs an aggregate that retrieves the
 * existing policy, branches through InsertPolicyDecisionProcess, and adds the uninstall password
 * step last. The pass branch inserts the new policy with its schedule and persists it. The fail
 * branch runs a changed-policy decision, which on pass merges settings, selection, schedule and
 * attributes, persists, and runs the post-update handler. Aggregate errors are logged, not
 * rethrown.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.process.schedule.InsertScheduleProcess;
import com.welvolin.continuity.agent.policy.process.schedule.UpdateScheduleProcess;
import com.welvolin.continuity.agent.policy.process.selection.UpdateSelectionProcess;
import com.welvolin.continuity.agent.policy.process.settings.UpdateSettingsProcess;

import org.apache.log4j.Logger;

public class UpdatePolicyProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(UpdatePolicyProcess.class);

  public UpdatePolicyProcess() {
  }

  public void execute() {

    if (getExistingPolicyParameters().get(PolicyProcessKey.SOURCE) == null) {

      throw new IllegalArgumentException("Existing policy source may not be null");
    }
    if (getNewPolicyParameters().get(PolicyProcessKey.SOURCE) == null) {

      throw new IllegalArgumentException("New policy source may not be null");
    }
    if (getExistingPolicyParameters().get(PolicyProcessKey.DESTINATION) == null) {

      throw new IllegalArgumentException("Existing policy destination may not be null");
    }

    AggregatePolicyProcess update = new AggregatePolicyProcess();

    // The aggregate shares this process's state, so its steps read and write the same EXISTING and
    // NEW parameter sets; the existing policy has to be retrieved before the decision step can
    // inspect it.
    update.initialize(this.getSharedState());
    update.add(new RetrievePolicyProcess(PolicyProcessKey.EXISTING));
    update.add(this.getExistingPolicyDecisionProcess());
    update.add(new UpdateUninstallPasswordProcess());
    update.execute();

    // Failures are only logged: the full exception when debug is enabled, otherwise just its
    // message at warn level.
    if (update.hasError()) {

      if (log.isDebugEnabled()) {

        log.debug("Unable to update policy", update.getException());
      }
      else {

        log.warn("Unable to update policy: " + update.getException().getMessage());
      }
      return;
    }

    log.debug("Completed updating policy");
  }

  /**
   * The new policy is retrieved first because every later step merges from it, and persisting
   * follows all the merges so the stored document includes them.
   */
  protected AggregatePolicyProcess getPolicyChangedTrueProcesses() {

    AggregatePolicyProcess processes = new AggregatePolicyProcess();

    processes.add(new RetrievePolicyProcess(PolicyProcessKey.NEW));
    processes.add(new UpdateSettingsProcess());
    processes.add(new UpdateSelectionProcess());
    processes.add(new UpdateScheduleProcess());
    processes.add(new UpdatePolicyAttributesProcess());
    processes.add(new PersistPolicyProcess(PolicyProcessKey.EXISTING));
    processes.add(new PostPolicyUpdateHandlerProcess());

    return processes;
  }

  protected AggregatePolicyProcess getExistingPolicyUndefinedProcesses() {

    AggregatePolicyProcess processes = new AggregatePolicyProcess();

    processes.add(new RetrievePolicyProcess(PolicyProcessKey.NEW));
    processes.add(new InsertPolicyProcess());
    processes.add(new InsertScheduleProcess());
    processes.add(new PersistPolicyProcess(PolicyProcessKey.EXISTING));

    return processes;
  }

  /**
   * Only a pass branch is added to this decision.
   */
  protected AbstractDecisionPolicyProcess getExistingPolicyDefinedProcesses() {

    PolicyChangedDecisionProcess process = new PolicyChangedDecisionProcess();

    process.addPass(this.getPolicyChangedTrueProcesses());

    return process;
  }

  protected AbstractDecisionPolicyProcess getExistingPolicyDecisionProcess() {

    InsertPolicyDecisionProcess process = new InsertPolicyDecisionProcess();

    process.addPass(this.getExistingPolicyUndefinedProcesses());
    process.addFail(this.getExistingPolicyDefinedProcesses());

    return process;
  }
}

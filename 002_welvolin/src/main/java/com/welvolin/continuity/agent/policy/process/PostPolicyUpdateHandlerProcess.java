/*
 * Re-enables the time scheduler after a policy update when it is paused but the existing policy's
 * schedule does not allow pausing. execute reads the existing policy from the existing parameter
 * set and hands it to checkSchedulePausedAllowed. A missing policy or a missing schedule only logs
 * a warning and changes nothing.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.scheduler.SchedulerState;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;

import org.apache.log4j.Logger;

public class PostPolicyUpdateHandlerProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(PostPolicyUpdateHandlerProcess.class);

  public void execute() {

    PolicyDocument existingPolicy = (PolicyDocument) this.getExistingPolicyParameters().get(PolicyProcessKey.POLICY);

    if (existingPolicy == null) {

      log.warn("Existing policy is null");
      return;
    }

    // Is pause allowed

    checkSchedulePausedAllowed(existingPolicy);
  }

  protected void checkSchedulePausedAllowed(PolicyDocument existingPolicy) {

    if (existingPolicy == null) {

      throw new IllegalArgumentException("existingPolicy may not be null");
    }

    ScheduleType existingSchedule = existingPolicy.getPolicy().getSchedule();

    if (existingSchedule == null) {

      log.warn("Existing or policy schedule is null");
      return;
    }

    if (!existingSchedule.getPauseAllowed()) {

      SchedulerState state = TimeScheduler.getState();

      // Only the two paused states are acted on; a scheduler in any other state is left as it is,
      // even when pausing is not allowed.
      if (state.equals(SchedulerState.PAUSED_SCHEDULED) || state.equals(SchedulerState.PAUSED_UNSCHEDULED)) {

        TimeScheduler.getState().enable();
      }
    }
  }
}

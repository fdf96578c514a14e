/*
 * Merges the performance settings of a new policy into the existing policy document. Bandwidth
 * throttling, process priority, disk throttling, disk space buffer and batching each follow one
 * rule. When updateObject accepts the existing element's changed flag and the new element's apply
 * flag, the new element replaces the existing one and has its changed flag unset; otherwise the
 * existing value is kept and only the new locked flag is copied. Batching alone has an effect
 * outside the document, pushing its value to the opportunistic backup service. The existing
 * document is then stored back under POLICY.
 */
package com.welvolin.continuity.agent.policy.process.settings;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.policy.PerformanceType;
import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

public class UpdatePerformanceSettingsProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(UpdatePerformanceSettingsProcess.class);

  @Override
  public void execute() {
    try {
      PolicyDocument existingPolicyDoc = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);
      PolicyDocument newPolicyDoc = (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);

      PerformanceType existingPerformance = existingPolicyDoc.getPolicy().getSettings().getPerformance();
      PerformanceType newPerformance = newPolicyDoc.getPolicy().getSettings().getPerformance();

      PerformanceType.BandwidthThrottling newBandwidthThrottling = newPerformance.getBandwidthThrottling();
      PerformanceType.BandwidthThrottling existingBandwidthThrottling = existingPerformance.getBandwidthThrottling();

      // The changed flag comes from the existing element and the apply flag from the new one;
      // swapping them would change which side's state decides the outcome.
      if (this.updateObject(existingBandwidthThrottling.getChanged(), newBandwidthThrottling.getApply())) {
        existingPerformance.setBandwidthThrottling(newBandwidthThrottling);

        if (newBandwidthThrottling.isSetChanged()) {
          newBandwidthThrottling.unsetChanged();
        }
      } else {
        // Even when the local value is kept, the lock follows the new policy.
        existingBandwidthThrottling.setLocked(newBandwidthThrottling.getLocked());
      }

      PerformanceType.ProcessPriority newProcessPriority = newPerformance.getProcessPriority();
      PerformanceType.ProcessPriority existingProcessPriority = existingPerformance.getProcessPriority();

      if (updateObject(existingProcessPriority.getChanged(), newProcessPriority.getApply())) {
        existingPerformance.setProcessPriority(newProcessPriority);

        if (newProcessPriority.isSetChanged()) {
          newProcessPriority.unsetChanged();
        }
      } else {
        existingProcessPriority.setLocked(newProcessPriority.getLocked());
      }

      PerformanceType.DiskThrottling newDiskThrottling = newPerformance.getDiskThrottling();
      PerformanceType.DiskThrottling existingDiskThrottling = existingPerformance.getDiskThrottling();

      if (updateObject(existingDiskThrottling.getChanged(), newDiskThrottling.getApply())) {
        existingPerformance.setDiskThrottling(newDiskThrottling);

        if (newDiskThrottling.isSetChanged()) {
          newDiskThrottling.unsetChanged();
        }
      } else {
        existingDiskThrottling.setLocked(newDiskThrottling.getLocked());
      }

      PerformanceType.DiskSpaceBuffer newDiskSpaceBuffer = newPerformance.getDiskSpaceBuffer();
      PerformanceType.DiskSpaceBuffer existingDiskSpaceBuffer = existingPerformance.getDiskSpaceBuffer();

      if (updateObject(existingDiskSpaceBuffer.getChanged(), newDiskSpaceBuffer.getApply())) {
        existingPerformance.setDiskSpaceBuffer(newDiskSpaceBuffer);

        if (newDiskSpaceBuffer.isSetChanged()) {
          newDiskSpaceBuffer.unsetChanged();
        }
      } else {
        existingDiskSpaceBuffer.setLocked(newDiskSpaceBuffer.getLocked());
      }

      PerformanceType.Batching newBatching = newPerformance.getBatching();
      PerformanceType.Batching existingBatching = existingPerformance.getBatching();

      if (updateObject(existingBatching.getChanged(), newBatching.getApply())) {
        existingPerformance.setBatching(newBatching);

        if (newBatching.isSetChanged()) {
          newBatching.unsetChanged();
        }

        // Update batching settings
        OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
        // The opportunistic backup service is told the new batching value only on this path. When
        // the existing element is kept, nothing is sent and the service keeps whatever value it
        // already had.
        boolean batching = newBatching.getValue();
        opportunisticBackup.setBatching(batching);
      } else {
        // A kept batching value is not pushed to the backup service here, only its lock is
        // updated.
        existingBatching.setLocked(newBatching.getLocked());
      }


      getExistingPolicyParameters().set(PolicyProcessKey.POLICY, existingPolicyDoc);
    } catch (ProcessException e) {
      // Logged and not rethrown, so the caller of execute cannot see this failure through an
      // exception.
      log.error("Unable to get new or existing policy document", e);
    }

  }
}

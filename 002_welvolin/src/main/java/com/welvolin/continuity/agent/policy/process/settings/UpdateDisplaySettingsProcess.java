/*
 * Merges the display settings of a new policy into the existing policy document. The three allow
 * flags always end up with the new policy's values, with no apply or changed check. Minimize,
 * backup notification, backup progress and backup report each follow one rule. If updateObject
 * accepts the existing element's changed flag and the new element's apply flag, the new element
 * goes into the existing document and its changed flag is unset. Otherwise the existing element
 * keeps its value and takes only the new locked flag. The updated existing document is then stored
 * back under POLICY.
 */
package com.welvolin.continuity.agent.policy.process.settings;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.policy.DisplayType;
import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

public class UpdateDisplaySettingsProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(UpdateDisplaySettingsProcess.class);

  @Override
  public void execute() {
    try {
      PolicyDocument existingPolicyDoc = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);
      PolicyDocument newPolicyDoc = (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);

      DisplayType existingDisplay = existingPolicyDoc.getPolicy().getSettings().getDisplay();
      DisplayType newDisplay = newPolicyDoc.getPolicy().getSettings().getDisplay();


      // Copying only on a difference gives the same result as an unconditional copy. Unlike the
      // nested elements below, these flags are never kept because of a local change.
      if (existingDisplay.getAllowOpeningApp() != newDisplay.getAllowOpeningApp()) {
        existingDisplay.setAllowOpeningApp(newDisplay.getAllowOpeningApp());
      }

      if (existingDisplay.getAllowExitSystray() != newDisplay.getAllowExitSystray()) {
        existingDisplay.setAllowExitSystray(newDisplay.getAllowExitSystray());
      }

      if (existingDisplay.getAllowAbortBackup() != newDisplay.getAllowAbortBackup()) {
        existingDisplay.setAllowAbortBackup(newDisplay.getAllowAbortBackup());
      }


      DisplayType.Minimize newMinimize = newDisplay.getMinimize();
      DisplayType.Minimize existingMinimize = existingDisplay.getMinimize();
      // The changed flag is read from the existing element and the apply flag from the new one.
      // Swapping the arguments would change which side's state decides the outcome.
      if (updateObject(existingMinimize.getChanged(), newMinimize.getApply())) {
        existingDisplay.setMinimize(newMinimize);

        if (newMinimize.isSetChanged()) {
          newMinimize.unsetChanged();
        }

      } else {
        // When updateObject returns false, the existing minimize value survives and only its
        // locked flag follows the new policy, so a lock can still be imposed on a kept value.
        existingMinimize.setLocked(newMinimize.getLocked());
      }

      DisplayType.BackupNotification newBackupNotification = newDisplay.getBackupNotification();
      DisplayType.BackupNotification existingBackupNotification = existingDisplay.getBackupNotification();
      if (updateObject(existingBackupNotification.getChanged(), newBackupNotification.getApply())) {
        existingDisplay.setBackupNotification(newBackupNotification);
        if (newBackupNotification.isSetChanged()) {
          newBackupNotification.unsetChanged();
        }
      } else {
        existingBackupNotification.setLocked(newBackupNotification.getLocked());
      }

      DisplayType.ShowBackupProgress newShowBackupProgress = newDisplay.getShowBackupProgress();
      DisplayType.ShowBackupProgress existingShowBackupProgress = existingDisplay.getShowBackupProgress();
      if (updateObject(existingShowBackupProgress.getChanged(), newShowBackupProgress.getApply())) {
        existingDisplay.setShowBackupProgress(newShowBackupProgress);
        if (newShowBackupProgress.isSetChanged()) {
          newShowBackupProgress.unsetChanged();
        }
      } else {
        existingShowBackupProgress.setLocked(newShowBackupProgress.getLocked());
      }

      DisplayType.ShowBackupReport newShowBackupReport = newDisplay.getShowBackupReport();
      DisplayType.ShowBackupReport existingShowBackupReport = existingDisplay.getShowBackupReport();
      if (updateObject(existingShowBackupReport.getChanged(), newShowBackupReport.getApply())) {
        existingDisplay.setShowBackupReport(newShowBackupReport);
        if (newShowBackupReport.isSetChanged()) {
          newShowBackupReport.unsetChanged();
        }
      } else {
        existingShowBackupReport.setLocked(newShowBackupReport.getLocked());
      }
      // Stored back even when nothing differed, so after a successful run the POLICY entry refers
      // to this existing document.
      getExistingPolicyParameters().set(PolicyProcessKey.POLICY, existingPolicyDoc);

    } catch (ProcessException e) {
      // Logged and not rethrown; any changes already made to the existing document stay in place.
      log.error("Unable to get new or existing policy document", e);
    }

  }
}

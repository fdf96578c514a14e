/*
 * Merges the selection element of a new policy into the existing policy held in the process
 * parameters. When updateObject accepts the existing selection's changed flag and the new
 * selection's apply flag, the new selection replaces the old one, its changed flag is unset and
 * the SELECTION_CHANGED property is set to true. Otherwise only the locked flag is copied across.
 * The existing document is then stored back under POLICY.
 */
package com.welvolin.continuity.agent.policy.process.selection;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SelectionType;

import org.apache.log4j.Logger;

public class UpdateSelectionProcess extends AbstractPolicyProcess {

  private static final Logger log = Logger.getLogger(UpdateSelectionProcess.class);

  @Override
  public void execute() {
    try {
      PolicyDocument existingPolicyDoc = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);
      PolicyDocument newPolicyDoc = (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);

      SelectionType existingSelection = existingPolicyDoc.getPolicy().getSelection();
      SelectionType newSelection = newPolicyDoc.getPolicy().getSelection();

      if (updateObject(existingSelection.getChanged(), newSelection.getApply())) {
        existingPolicyDoc.getPolicy().setSelection(newSelection);

        if (newSelection.isSetChanged()) {
          newSelection.unsetChanged();
        }

        Property.SELECTION_CHANGED.setBooleanValue(true);

      } else {
        existingSelection.setLocked(newSelection.getLocked());
      }
      getExistingPolicyParameters().set(PolicyProcessKey.POLICY, existingPolicyDoc);
    } catch (ProcessException e) {
      // Logged and not rethrown, so callers of execute get no sign of the failure.
      log.error("Unable to get new or existing policy document", e);
    }
  }

  /**
   * Installs the given selection in the existing policy. If its changed flag is true, the flag is
   * set to false rather than unset as execute does. A null selection is rejected before the policy
   * is read.
   */
  protected void setSelection(SelectionType selection) {
    if (selection == null) throw new IllegalArgumentException("selection may not be null");

    PolicyDocument policyDoc = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY);

    policyDoc.getPolicy().setSelection(selection);

    if (selection.getChanged()) {
      selection.setChanged(false);
    }
  }


}

/*
 * Copies the locked flag, version, revision and id from the new policy onto the existing one, then
 * stores the existing document back. In the changed-policy chain it runs after the settings,
 * selection and schedule steps. The existing document therefore keeps its merged content and takes
 * the new policy's identifying values before it is persisted.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PolicyType;

public class UpdatePolicyAttributesProcess extends AbstractPolicyProcess {

  public void execute() {

    // Missing parameter sets are thrown straight away, while lookup failures below are only
    // recorded through setException.
    if (getSharedState().get(PolicyProcessKey.EXISTING) == null) {

      throw new IllegalArgumentException("Existing policy parameters may not be null");
    }
    if (getSharedState().get(PolicyProcessKey.NEW) == null) {

      throw new IllegalArgumentException("New policy parameters may not be null");
    }

    try {
      PolicyDocument existingDoc = getExistingPolicy();
      PolicyDocument newDoc = getNewPolicy();

      PolicyType existingPolicy = existingDoc.getPolicy();
      PolicyType newPolicy = newDoc.getPolicy();

      // Each attribute is written only when the != check sees a difference, so an equal value
      // leaves the existing element untouched.
      if (existingPolicy.getLocked() != newPolicy.getLocked()) {

        existingPolicy.setLocked(newPolicy.getLocked());
      }

      if (existingPolicy.getVersion() != newPolicy.getVersion()) {

        existingPolicy.setVersion(newPolicy.getVersion());
      }

      if (existingPolicy.getRevision() != newPolicy.getRevision()) {

        existingPolicy.setRevision(newPolicy.getRevision());
      }

      if (existingPolicy.getId() != newPolicy.getId()) {

        existingPolicy.setId(newPolicy.getId());
      }

      getExistingPolicyParameters().set(PolicyProcessKey.POLICY, existingDoc);
    }
    catch (ProcessException e) {

      this.setException(e);
    }
  }

  protected PolicyDocument getExistingPolicy() throws ProcessException {

    // A failed lookup surfaces as a ProcessException, which execute records instead of letting it
    // propagate.
    return (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);
  }

  protected PolicyDocument getNewPolicy() throws ProcessException {

    return (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, false);
  }
}

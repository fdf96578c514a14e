/*
 * Decides true when the new policy source holds a policy newer than the existing one. With no
 * existing policy, it first stores an empty one with revision -1 so the comparison has a document.
 * Any failure records the exception and returns false.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.source.Source;
import com.welvolin.policy.PolicyDocument;

public class PolicyChangedDecisionProcess extends AbstractDecisionPolicyProcess {
	@Override
	protected boolean executeDecision() {
		try {
			PolicyDocument doc = getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, true);
			Source newSource = getNewPolicyParameters().get(PolicyProcessKey.SOURCE, Source.class, false);
			
			if(doc == null) {		// If default document doesn't exist, insert new to standardize 
				doc = PolicyDocument.Factory.newInstance();
				doc.addNewPolicy();
				doc.getPolicy().setRevision(-1);
				doc.getPolicy().addNewSelection();
				doc.getPolicy().addNewSettings();
				doc.getPolicy().addNewSchedule();
				getExistingPolicyParameters().set(PolicyProcessKey.POLICY, doc);
			}
					
			return newSource.containsNewer(doc);
		} catch(Exception e) {
			setException(e);
			return false;
		}
	}
}

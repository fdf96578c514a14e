/*
 * Decides true when the shared state holds no existing policy, so the pass list can insert one. A
 * lookup failure records the exception and returns false, and execute() then skips both lists.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

public class InsertPolicyDecisionProcess extends AbstractDecisionPolicyProcess {
	private static final Logger log = Logger.getLogger(InsertPolicyDecisionProcess.class);

	@Override
	protected boolean executeDecision() {
		try {
			PolicyDocument doc = getExistingPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, true);
			if(doc == null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			log.error(e);
			setException(e);
			return false;
		}
	}
}

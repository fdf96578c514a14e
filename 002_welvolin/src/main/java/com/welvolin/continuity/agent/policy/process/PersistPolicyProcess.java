/*
 * Writes the policy held under a given shared-state key to the destination stored next to it.
 * execute() reads the nested parameters for that key, takes their DESTINATION and POLICY entries,
 * and calls write(). Any failure, including a missing destination, is logged and stored as the
 * process exception.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.destination.Destination;
import com.welvolin.continuity.agent.process.ProcessParameters;
import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

public class PersistPolicyProcess extends AbstractPolicyProcess {
	private static final Logger log = Logger.getLogger(PersistPolicyProcess.class);
	
	private PolicyProcessKey policyKey;
	
	public PersistPolicyProcess(PolicyProcessKey policyKey) {
		this.policyKey = policyKey;
	}
	
	@Override
	public void execute() {
		try {
			// The key given to the constructor, such as EXISTING or NEW, selects which nested
			// parameter set, and so which policy, is written.
			ProcessParameters<PolicyItemProcessKey> policyParams = getSharedState().get(policyKey, ProcessParameters.class, false);
			Destination destination = policyParams.get(PolicyItemProcessKey.DESTINATION, Destination.class, false);
			PolicyDocument doc = policyParams.get(PolicyItemProcessKey.POLICY, PolicyDocument.class, true);
			writePolicy(destination, doc);
			log.info("Completed writing policy source");
		} catch(Exception e) {
			log.error("Unable to write policy to destination", e);
			setException(e);
		}
	}
	
	protected void writePolicy(Destination destination, PolicyDocument doc) throws Exception {
		if (destination == null) {
			throw new IllegalArgumentException("The destination cannot be null");
		}
		log.info(new StringBuilder().append("Writing the policy to destination : ").append(destination.toString()).toString());
		if(destination.isValidated()) {
			log.info("The destination has validation turned on");
		}
		destination.write(doc);
	}
}

/*
 * Makes the new policy the existing one in the shared state. If no new policy is present, it runs
 * a RetrievePolicyProcess against the file source and uses the policy that comes back. Any
 * failure, including a missing result, is recorded as a ProcessException.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

public class InsertPolicyProcess extends AbstractPolicyProcess {
	private static final Logger log = Logger.getLogger(InsertPolicyProcess.class);
	
	protected PolicyDocument getExistingPolicy() {
		return getExistingPolicyParameters().get(PolicyProcessKey.POLICY);
	}
	
	protected PolicyDocument getNewPolicy() {
		return getNewPolicyParameters().get(PolicyProcessKey.POLICY);
	}

	public void execute() {
		try {
			PolicyDocument newPolicy = getNewPolicy();
			if(newPolicy != null) {
				getExistingPolicyParameters().set(PolicyProcessKey.POLICY, newPolicy);
			} else {
				RetrievePolicyProcess process = new RetrievePolicyProcess(PolicyProcessKey.NEW);
				process.getNewPolicyParameters().set(PolicyProcessKey.SOURCE, PolicySource.FILE_SOURCE.getSource());
				process.execute();
				
				if(process.hasError()) {
					throw process.getException();
				}
				
				newPolicy = process.getNewPolicyParameters().get(PolicyProcessKey.POLICY, PolicyDocument.class, true);
				if(newPolicy == null) {
					throw new ProcessException("Unable to retrieve policy from server or local cache");
				}
				
				getExistingPolicyParameters().set(PolicyProcessKey.POLICY, newPolicy);
			}
		} catch(ProcessException e) {
			log.error("Unable to insert existing policy from new policy source.", e);
			setException(e);
		} catch(Throwable e) {
			log.error("Unable to insert existing policy from new policy source.", e);
			setException(new ProcessException(e));
		}
	}

}

/*
 * Base for policy processes that keep their data in a shared ProcessParameters keyed by
 * PolicyProcessKey. The accessors return the nested parameter sets for the existing and the new
 * policy, creating an empty one on first use. The error state is the EXCEPTION entry: setting it
 * records a failure and null clears it. updateObject() decides whether an item may be overwritten
 * from a new policy.
 */
package com.welvolin.continuity.agent.policy.process;

import com.welvolin.continuity.agent.process.AbstractSynchronousProcess;
import com.welvolin.continuity.agent.process.ProcessParameters;
import com.welvolin.policy.ApplyType;

public abstract class AbstractPolicyProcess extends AbstractSynchronousProcess<PolicyProcessKey> {
	public ProcessParameters<PolicyProcessKey> getExistingPolicyParameters() {
		ProcessParameters params = getSharedState().get(PolicyProcessKey.EXISTING);
		if(params == null) {
			getSharedState().set(PolicyProcessKey.EXISTING, new ProcessParameters<PolicyProcessKey>());
		}
		return getSharedState().get(PolicyProcessKey.EXISTING);
	}
	
	public ProcessParameters<PolicyProcessKey> getNewPolicyParameters() {
		ProcessParameters params = getSharedState().get(PolicyProcessKey.NEW);
		if(params == null) {
			getSharedState().set(PolicyProcessKey.NEW, new ProcessParameters<PolicyProcessKey>());
		}
		return getSharedState().get(PolicyProcessKey.NEW);
	}

	public ProcessParameters<PolicyProcessKey> getPolicyParameters(PolicyProcessKey policyKey) {
		ProcessParameters params = getSharedState().get(policyKey);
		if(params == null) {
			getSharedState().set(policyKey, new ProcessParameters<PolicyProcessKey>());
		}
		return getSharedState().get(policyKey);
	}
	
	public Exception getException() {
		return getSharedState().get(PolicyProcessKey.EXCEPTION);
	}
	
	protected void setException(Exception exception) {
		getSharedState().set(PolicyProcessKey.EXCEPTION, exception);	
	}
	
	public boolean hasError() {
		// A missing EXCEPTION entry and one holding null both count as no error.
		if(!getSharedState().contains(PolicyProcessKey.EXCEPTION) || getSharedState().get(PolicyProcessKey.EXCEPTION) == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Worked cases: if the existing item changed and the new apply type is FORCE, the result is
	 * true. If it changed and the type is anything else, including null, the result is false. If
	 * it is unchanged, the result is true whatever the type.
	 */
	protected boolean updateObject(boolean existingChanged, ApplyType.Enum newApplyType) {
		if(existingChanged) {
			if(ApplyType.FORCE.equals(newApplyType)) { 
				return true;  // Update the object always
			}
			return false; 	// Don't update the object as it has been manually changed
		}
		return true; // Update the object to stay in sync if it hasn't been manually changed
	}
}

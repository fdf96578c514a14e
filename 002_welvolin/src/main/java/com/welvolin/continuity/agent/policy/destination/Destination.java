/*
 * Contract for writing a policy document to a target, with a switch for validating it first.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.policy.PolicyDocument;

public interface Destination {
	public void setValidated(boolean validate);
	public boolean isValidated();
	
	public void write(PolicyDocument doc) throws DestinationException;
}

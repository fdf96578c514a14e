package com.welvolin.continuity.server.policy;

import org.springframework.context.ApplicationEvent;

/**
 * 
 * Subclass of ApplicationEvent signalling that a policy has been changed
 * 
 */
public class PolicyChangedEvent extends ApplicationEvent{
	/**
	 * The id of the policy that has been changed
	 */
	private int policyId;
	
	/**
	 * Creates a new <code>PolicyChangedEvent</code> instance
	 * @param source The source behind the event
	 * @param policyId The id of the policy that has been changed
	 */
	public PolicyChangedEvent(Object source, int policyId) {
		// ApplicationEvent rejects a null source with IllegalArgumentException, so source must be
		// non-null.
		super(source);
		this.policyId = policyId;
	}

	/**
	 * @return The id of the policy that has been changed
	 */
	public int getPolicyId() {
		return policyId;
	}	
}

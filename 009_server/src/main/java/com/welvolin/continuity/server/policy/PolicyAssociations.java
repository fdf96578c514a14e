package com.welvolin.continuity.server.policy;

import java.util.List;

/**
 * Holds a list of policy associations. It is null until set and is stored without copying.
 */
public class PolicyAssociations {
	private List<PolicyAssociation> policies;

	/**
	 * @return the policies
	 */
	public List<PolicyAssociation> getPolicies() {
		return policies;
	}

	/**
	 * @param policies the policies to set
	 */
	public void setPolicies(List<PolicyAssociation> policies) {
		this.policies = policies;
	}
	
	
}

/*
 * Holds a copy of the given policy views; getPolicies returns that internal list itself, not
 * another copy.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoliciesRefreshResult {
	
	private List<PolicyCompositeView> policies = new ArrayList<PolicyCompositeView> ();
	

	
	public PoliciesRefreshResult (Collection<PolicyCompositeView> policies) {
		this.policies.addAll(policies);
	}

		
	public List<PolicyCompositeView> getPolicies() {
		return this.policies;
	}

}

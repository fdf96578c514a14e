/*
 * Wraps a PolicyKey for display and binding and adds a selection flag. getPolicyName returns null
 * when there is no key and shows the default policy under its localized label. Equality and hash
 * code use the key alone, so two views with equal keys are equal regardless of their selection
 * state.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.policy.PolicyKey;

public class PolicyCompositeView {
	private PolicyKey policyKey;	
	private boolean selected;	

	public PolicyCompositeView (PolicyKey policyKey) {
		super ();
		this.policyKey = policyKey;
	}

	
	public boolean isSelected () {
		return selected;
	}
	public void setSelected (boolean selected) {
		this.selected = selected;
	}
	/**
	 * Needs a non-null key, because unlike getPolicyName it does no null check.
	 */
	public int getPolicyId () {
		return policyKey.getId ();
	}
	public String getPolicyName () {
				
		if (policyKey == null)
			return null;
		
		if (policyKey.getName ().equals (ControlCenterConstants.DEFAULT_POLICY_NAME))
			return ViewUtil.getMessage ("policy.default.name");
		else
			return policyKey.getName ();
	}
	public PolicyKey getPolicyKey() {
		return policyKey;
	}
	public void setPolicyKey(PolicyKey policyKey) {
		this.policyKey = policyKey;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PolicyCompositeView that = (PolicyCompositeView) o;

		return policyKey != null ? policyKey.equals(that.policyKey) : that.policyKey == null;
	}

	@Override
	public int hashCode() {
		return policyKey != null ? policyKey.hashCode() : 0;
	}
}

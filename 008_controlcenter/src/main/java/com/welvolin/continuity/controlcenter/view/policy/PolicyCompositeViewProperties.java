/*
 * Property names for PolicyCompositeView fields; policyId, policyName and selected match its
 * getters.
 */
package com.welvolin.continuity.controlcenter.view.policy;

public interface PolicyCompositeViewProperties {
	
	public static final String FLD_POLICY_ID = "policyId";
	public static final String FLD_POLICY_NAME = "policyName";
	public static final String FLD_SELECTED = "selected";
	public static final String FLD_POLICY_CREATE_DATE = "policyCreateDate";

}

/*
 * Names of form properties bound by the group form; each must match a bean property of the bound
 * model, as groupDisplayName matches getGroupDisplayName.
 */
package com.welvolin.continuity.controlcenter.view.user;

public interface GroupCompositeViewProperties {
	public static final String FLD_NAME        = "groupName";
	public static final String FLD_DISPLAY_NAME = "groupDisplayName";
	public static final String FLD_QUOTA_SIZE = "defaultQuotaSize";
	public static final String FLD_QUOTA_SIZE_TYPE = "quotaSizeType";
	public static final String FLD_POLICY_NAME = "policyName";
	public static final String FLD_POLICY_KEY = "policyKey";
	public static final String FLD_POLICY_KEYS = "policyKeys";
}

package com.welvolin.continuity.controlcenter.view.policy;

/**
 * A constants interface for field names used in this class.
 *   
 */
public interface PolicyGroupCompositeViewProperties {
	
	public static final String FLD_GROUP_ID = "groupId";
	
	public static final String FLD_GROUP_NAME = "name";
	
}

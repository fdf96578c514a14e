/*
 * Returns one group together with its policy. AbstractGroupHandler resolves the group from the id
 * in the path. doExecute converts it into a GetGroupResponse and adds the policy that
 * findPolicyByGroup returns for the group's id. GET is accepted through the base class.
 */
package com.welvolin.continuity.server.rest.manage.group;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.contracts.Messages.GetGroupRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.GetGroupResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles group retrieval
 * 
 */
@Component
public class GetGroupHandler extends AbstractGroupHandler<GetGroupRequest, GetGroupResponse> {

	/**
	 * This is the same pattern as update and delete. Group 1 is the id that AbstractGroupHandler
	 * parses with Integer.valueOf, so '/group/12' loads group 12, and a digit run beyond int range
	 * throws NumberFormatException there.
	 */
	public static final String URL_PATTERN = "/group/(\\d+)(\\?.*)?";

	@Autowired
	private RemotePolicyService policyService;
	
	@Override
    protected GetGroupResponse doExecute( RequestWrapper<GetGroupRequest> request, Matcher matcher, Group group ) throws APIException {

		// The group's fields go into a GetGroupResponse first, and the policy is then set on that
		// same object.
		GetGroupResponse getGroupResponse = Messages.toGroup( group, GetGroupResponse.class );
		PolicyKey policyKey = policyService.findPolicyByGroup( group.getId() );
		getGroupResponse.setPolicy( Messages.toPolicy( policyKey ) );
	    return getGroupResponse;
    }

	@Override
    public String getResourcePatternString() {
	    return URL_PATTERN;
    }

	@Override
	public Class<GetGroupRequest> getRequestClass() {
		return GetGroupRequest.class;
	}

}

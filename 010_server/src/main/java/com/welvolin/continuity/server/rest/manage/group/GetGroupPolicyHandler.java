/*
 * Returns only the policy attached to a group, answering GET '/group/{id}/policy'. The group is
 * loaded and checked by AbstractGroupHandler, whose getSupportedMethods gives GET. doExecute looks
 * up the policy by the group's id and wraps its converted form in a GetGroupPolicyResponse.
 */
package com.welvolin.continuity.server.rest.manage.group;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.contracts.Messages.GetGroupPolicyRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.GetGroupPolicyResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles group policy retrieval
 * 
 */
@Component
public class GetGroupPolicyHandler extends AbstractGroupHandler<GetGroupPolicyRequest, GetGroupPolicyResponse> {

	/**
	 * The trailing '/policy' segment separates this route from the plain group id pattern. Group 1
	 * is still the id the base class reads, so '/group/3/policy' loads group 3.
	 */
	public static final String URL_PATTERN = "/group/(\\d+)/policy(\\?.*)?";

	@Autowired
	private RemotePolicyService policyService;
	
	@Override
    protected GetGroupPolicyResponse doExecute( RequestWrapper<GetGroupPolicyRequest> request, Matcher matcher, Group group ) throws APIException {

		// No group data is returned, only the policy key converted by Messages.toPolicy.
		PolicyKey policyKey = policyService.findPolicyByGroup( group.getId() );
	    return new GetGroupPolicyResponse( Messages.toPolicy( policyKey ) );
    }

	@Override
    public String getResourcePatternString() {
	    return URL_PATTERN;
    }

	@Override
	public Class<GetGroupPolicyRequest> getRequestClass() {
		return GetGroupPolicyRequest.class;
	}

}

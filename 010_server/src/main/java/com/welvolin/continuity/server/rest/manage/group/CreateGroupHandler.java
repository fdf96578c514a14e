/*
 * Creates a group from a POST body, but only when the server policy's mode is standalone. execute
 * checks the mode, then builds a Group from the request's name, display name and quota. It saves
 * that group through the licensed user service and links the requested policy to the saved group's
 * id. Finally it reads the policy back with findPolicyByGroup, so the response holds both the
 * stored group and the policy the service reports for it.
 */
package com.welvolin.continuity.server.rest.manage.group;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.contracts.Messages.CreateGroupRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.CreateGroupResponse;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles group creation
 * 
 */
@Component
public class CreateGroupHandler extends AbstractHandler<CreateGroupRequest, CreateGroupResponse> {

	/**
	 * The pattern has no capture groups, so execute reads nothing from the matcher; all input
	 * comes from the request body.
	 */
	public static final String URL_PATTERN = "/group";
	
	@Autowired
	private RemoteUserService userService;
		
	@Autowired
	private RemotePolicyService policyService;
	
	@Autowired
	private RemoteServerConfigurationService configurationService;

	
	@Override
    protected CreateGroupResponse execute( RequestWrapper<CreateGroupRequest> request, Matcher matcher ) throws APIException {

		// The mode check runs first so that, in any other mode, no group is built, saved or linked
		// to a policy. The APIException ends the request.
		ensureServerIsInStandaloneMode();
		CreateGroupRequest createGroupRequest = request.getRequest();
		Group group = createGroup( createGroupRequest );
		// The result of save replaces the local group. The policy link and the lookup below use
		// the id of this returned object.
		group = licensed(userService).save( group );
		assignPolicyToGroup( createGroupRequest, group );
		
		// The policy is read back from the policy service rather than taken from the request, so
		// the response shows what findPolicyByGroup returns for the saved group.
		PolicyKey policyKey = policyService.findPolicyByGroup( group.getId() );
		return new CreateGroupResponse( Messages.toGroup( group ), Messages.toPolicy( policyKey ) );
    }

	private void ensureServerIsInStandaloneMode() throws APIException {
	    ServerPolicy policy = configurationService.getServerPolicy();
	    if( Mode.STANDALONE != policy.getMode() ) {
	    	throw new APIException( "The create group API is only permissible in Standalone mode." );
	    }
    }


	private Group createGroup( CreateGroupRequest createGroupRequest ) {
	    Group group = new Group();
	    group.setDistinguishedName( createGroupRequest.getName() );
	    // A blank display name (null, empty or whitespace, by StringUtils.isBlank) falls back to
	    // the name. For example, name 'sales' with display name '  ' gives display name 'sales'.
	    group.setDisplayName( StringUtils.isBlank( createGroupRequest.getDisplayName() ) ? createGroupRequest.getName() : createGroupRequest.getDisplayName() );
	    group.getQuota().setSize( Messages.quotaSize( createGroupRequest.getQuota() ) );
	    return group;
    }
	
	private void assignPolicyToGroup( CreateGroupRequest createGroupRequest, Group group ) {
		// Unlike UpdateGroupHandler, this runs on every create and passes the request's policy id
		// unchanged.
		policyService.associatePolicyToGroup( createGroupRequest.getPolicyId(), group.getId() );
    }

	@Override
    public String getResourcePatternString() {
		return URL_PATTERN;
    }

	@Override
    public String[] getSupportedMethods() {
	    return new String[]{ "POST" };
    }

	@Override
	public Class<CreateGroupRequest> getRequestClass() {
		return CreateGroupRequest.class;
	}
}

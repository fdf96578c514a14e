/*
 * Updates an existing group on PUT '/group/{id}', only in standalone mode. AbstractGroupHandler
 * first loads the group by the path id and rejects unknown ids. doExecute then checks the mode and
 * merges the request's display name and quota into the group. It saves the group through the
 * licensed user service and links a new policy only when one is given. It returns the saved group
 * with the policy that findPolicyByGroup reports.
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
import com.welvolin.continuity.server.rest.contracts.Messages.UpdateGroupRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.UpdateGroupResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles group update
 * 
 */
@Component
public class UpdateGroupHandler extends AbstractGroupHandler<UpdateGroupRequest, UpdateGroupResponse> {

	public static final String		URL_PATTERN = "/group/(\\d+)(\\?.*)?";

	/**
	 * This private field hides the protected userService inherited from AbstractGroupHandler. The
	 * base class's group lookup uses its own field, while the save below uses this one.
	 */
	@Autowired
	private RemoteUserService userService;
	
	@Autowired
	private RemoteServerConfigurationService configurationService;
	
	@Autowired
	private RemotePolicyService policyService;
	
	
	@Override
    protected UpdateGroupResponse doExecute( RequestWrapper<UpdateGroupRequest> request, Matcher matcher, Group group ) throws APIException {
		
		// The mode check comes after the base-class lookup, so an unknown id is reported before a
		// non-standalone mode is. It still runs before any change is made or saved.
		ensureServerIsInStandaloneMode();
		UpdateGroupRequest updateGroupRequest = request.getRequest();
		updateGroupDetails( updateGroupRequest, group );
		// The returned object replaces the local group, and its id drives the policy link and the
		// lookup that follow.
		group = licensed(userService).save( group );
		assignPolicyToGroup( updateGroupRequest, group );
		
		PolicyKey policyKey = policyService.findPolicyByGroup( group.getId() );
		return new UpdateGroupResponse( Messages.toGroup( group ), Messages.toPolicy( policyKey ) );
		
    }
	
	private void ensureServerIsInStandaloneMode() throws APIException {
	    ServerPolicy policy = configurationService.getServerPolicy();
	    if( Mode.STANDALONE != policy.getMode() ) {
	    	throw new APIException( "The create group API is only permissible in Standalone mode." );
	    }
    }
	

	private void updateGroupDetails( UpdateGroupRequest updateGroupRequest, Group group ) {
	    // A non-blank display name in the request wins. Otherwise the current display name is
	    // kept, or the distinguished name is used if that is blank too. For example, request '',
	    // current '' and distinguished name 'cn=ops' give 'cn=ops'.
	    group.setDisplayName( StringUtils.isBlank( updateGroupRequest.getDisplayName() ) ? ( StringUtils.isBlank( group.getDisplayName() ) ? group.getDistinguishedName() : group.getDisplayName() ) : updateGroupRequest.getDisplayName() );
	    // With a null quota the stored size is left as it was.
	    if( updateGroupRequest.getQuota() != null ) {
	    	group.getQuota().setSize( Messages.quotaSize( updateGroupRequest.getQuota() ) );
	    }
    }
	
	private void assignPolicyToGroup( UpdateGroupRequest updateGroupRequest, Group group ) {
		// With a null policy id, no association call is made.
		if( updateGroupRequest.getPolicyId() != null ) {
			policyService.associatePolicyToGroup( updateGroupRequest.getPolicyId(), group.getId() );
		}
    }

	@Override
    public String getResourcePatternString() {
		return URL_PATTERN;
    }

	@Override
    public String[] getSupportedMethods() {
	    return new String[] { "PUT" };
    }

	@Override
	public Class<UpdateGroupRequest> getRequestClass() {
		return UpdateGroupRequest.class;
	}

}

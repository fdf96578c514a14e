/*
 * Handles a DELETE on a user's revoke route. It passes the User supplied by its base handler to
 * userService.cancelRequest and answers with an empty CancelUserRevokeResponse.
 */
package com.welvolin.continuity.server.rest.manage.dlp.revoke;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages.CancelUserRevokeRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.CancelUserRevokeResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.rest.manage.user.AbstractUserHandler;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

/**
 * Handler to cancel a user revoke request.  The id for the user must be part of the URL path.
 * 
 */
@Component
public class CancelUserRevokeRequestHandler extends AbstractUserHandler<CancelUserRevokeRequest, CancelUserRevokeResponse>  {

	/**
	 * Group 1 captures the numeric user id and group 2 an optional query string, so for
	 * '/revoke/user/42?x=1' group 1 is '42'. The create and get revoke handlers declare this same
	 * pattern and differ only in HTTP method.
	 */
	public static final String URL_PATTERN = "/revoke/user/(\\d+)(\\?.*)?";
	
	
	
	@Override
	protected CancelUserRevokeResponse doExecute( RequestWrapper<CancelUserRevokeRequest> request, Matcher matcher, User user ) throws APIException {
		// Only the user is passed here, the same call that CancelUserWipeRequestHandler makes.
		userService.cancelRequest( user );
		return new CancelUserRevokeResponse();
	}

	@Override
    public String getResourcePatternString() {
	    return  URL_PATTERN;
    }

	@Override
    public String[] getSupportedMethods() {
	    return new String[] { "DELETE" };
    }

	@Override
	public Class<CancelUserRevokeRequest> getRequestClass() {
		return CancelUserRevokeRequest.class;
	}
}

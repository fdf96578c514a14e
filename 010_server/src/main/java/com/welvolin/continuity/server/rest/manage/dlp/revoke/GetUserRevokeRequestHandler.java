/*
 * Answers a request on a user's revoke route with the user's secure wipe status, wrapped in a
 * GetUserWipeResponse. It reads the status straight from the User the base handler supplies and
 * calls no service.
 */
package com.welvolin.continuity.server.rest.manage.dlp.revoke;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages.GetUserRevokeRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.GetUserWipeResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.rest.manage.user.AbstractUserHandler;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

/**
 * Handler to get the latest user revoke request.  The id for the user must be part of the URL path.
 * 
 */
@Component
public class GetUserRevokeRequestHandler extends AbstractUserHandler<GetUserRevokeRequest, GetUserWipeResponse>  {

	/**
	 * This is the same pattern as the create and cancel revoke handlers. This class declares no
	 * supported methods of its own, so the methods it accepts come from its base class.
	 */
	public static final String URL_PATTERN = "/revoke/user/(\\d+)(\\?.*)?";

	@Override
	protected GetUserWipeResponse doExecute( RequestWrapper<GetUserRevokeRequest> request, Matcher matcher, User user ) throws APIException {
		return new GetUserWipeResponse( user.getSecureWipeStatus() );
	}

	@Override
    public String getResourcePatternString() {
	    return URL_PATTERN;
    }

	@Override
	public Class<GetUserRevokeRequest> getRequestClass() {
		return GetUserRevokeRequest.class;
	}
}

/*
 * Handles a POST on a user's revoke route. It asks userService.requestRevoke to record a revoke
 * for the User passed in by the base handler, then answers 202 Accepted with an empty
 * CreateUserRevokeResponse.
 */
package com.welvolin.continuity.server.rest.manage.dlp.revoke;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages.CreateUserRevokeRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.CreateUserRevokeResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.rest.manage.user.AbstractUserHandler;

import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * Handler to create a new user revoke request.  The id for the user must be part of the URL path.
 * 
 */
@Component
public class CreateUserRevokeRequestHandler extends AbstractUserHandler<CreateUserRevokeRequest, CreateUserRevokeResponse>  {

	public static final String URL_PATTERN = "/revoke/user/(\\d+)(\\?.*)?";
	
	
	@Override
	protected CreateUserRevokeResponse doExecute( RequestWrapper<CreateUserRevokeRequest> request, Matcher matcher, User user ) throws APIException {
		userService.requestRevoke( user );
		// doExecute returns only the body object, so the status is written directly to the
		// underlying servlet response, before that body is returned.
		request.getHttpServletResponse().setStatus( HttpServletResponse.SC_ACCEPTED );
		return new CreateUserRevokeResponse();
	}

	@Override
    public String getResourcePatternString() {
	    return  URL_PATTERN;
    }

	@Override
    public String[] getSupportedMethods() {
	    // Only POST is declared here. DELETE on this same pattern is declared by
	    // CancelUserRevokeRequestHandler.
	    return new String[] { "POST" };
    }

	@Override
	public Class<CreateUserRevokeRequest> getRequestClass() {
		return CreateUserRevokeRequest.class;
	}
}

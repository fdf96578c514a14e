/*
 * Handles a POST on a user's wipe route. It asks userService.requestWipe to record a wipe for the
 * User supplied by the base handler, then answers 202 Accepted with an empty
 * CreateUserWipeResponse.
 */
package com.welvolin.continuity.server.rest.manage.dlp.wipe;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages.CreateUserWipeRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.CreateUserWipeResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.rest.manage.user.AbstractUserHandler;

import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * Handler to create a new user wipe request.  The id for the user must be part of the URL path.
 * 
 */
@Component
public class CreateUserWipeRequestHandler extends AbstractUserHandler<CreateUserWipeRequest, CreateUserWipeResponse>  {

	public static final String URL_PATTERN = "/wipe/user/(\\d+)(\\?.*)?";
	
	
	@Override
	protected CreateUserWipeResponse doExecute( RequestWrapper<CreateUserWipeRequest> request, Matcher matcher, User user ) throws APIException {
		userService.requestWipe( user );
		// doExecute returns only the body object, so the 202 status is written straight to the
		// servlet response before that body is returned.
		request.getHttpServletResponse().setStatus( HttpServletResponse.SC_ACCEPTED );
		return new CreateUserWipeResponse();
	}

	@Override
    public String getResourcePatternString() {
	    return  URL_PATTERN;
    }

	@Override
    public String[] getSupportedMethods() {
	    // Only POST is declared here. DELETE on this same pattern is declared by
	    // CancelUserWipeRequestHandler.
	    return new String[] { "POST" };
    }

	@Override
	public Class<CreateUserWipeRequest> getRequestClass() {
		return CreateUserWipeRequest.class;
	}
}

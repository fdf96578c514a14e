/*
 * Deletes a group on DELETE '/group/{id}'. AbstractGroupHandler parses the id, loads the group and
 * rejects unknown ids with an APIException. doExecute then hands the group to userService.remove
 * and returns an empty DeleteGroupResponse.
 */
package com.welvolin.continuity.server.rest.manage.group;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages.DeleteGroupRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.DeleteGroupResponse;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

/**
 * Handles group deletion
 * 
 */
@Component
public class DeleteGroupHandler extends AbstractGroupHandler<DeleteGroupRequest, DeleteGroupResponse> {

	public static final String		URL_PATTERN = "/group/(\\d+)(\\?.*)?";

	@Override
    protected DeleteGroupResponse doExecute( RequestWrapper<DeleteGroupRequest> request, Matcher matcher, Group group ) throws APIException {
		// Uses the userService inherited from AbstractGroupHandler. Unlike create and update, no
		// standalone-mode check runs before removal.
		userService.remove( group );
	    return new DeleteGroupResponse();
    }

	@Override
    public String getResourcePatternString() {
		return URL_PATTERN;
    }

	@Override
    public String[] getSupportedMethods() {
	    return new String[]{ "DELETE" };
    }

	@Override
	public Class<DeleteGroupRequest> getRequestClass() {
		return DeleteGroupRequest.class;
	}

}

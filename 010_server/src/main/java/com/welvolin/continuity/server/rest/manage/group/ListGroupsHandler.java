/*
 * Lists groups on GET '/group'. It fetches whatever userService.listGroups returns, converts the
 * groups with Messages.toGroups and wraps the list in a ListGroupsResponse. No id is needed, so
 * the class extends AbstractHandler directly rather than AbstractGroupHandler.
 */
package com.welvolin.continuity.server.rest.manage.group;

import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.contracts.Messages.GroupData;
import com.welvolin.continuity.server.rest.contracts.Messages.ListGroupsRequest;
import com.welvolin.continuity.server.rest.contracts.Messages.ListGroupsResponse;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles group listing
 * 
 */
@Component
public class ListGroupsHandler extends AbstractHandler<ListGroupsRequest, ListGroupsResponse> {

	/**
	 * Unlike the id routes, the only capture group here is the optional query string. execute
	 * reads neither the request body nor any matcher group.
	 */
	public static final String URL_PATTERN = "/group(\\?.*)?";
	
	@Autowired
	private RemoteUserService userService;

	
	
	@Override
    protected ListGroupsResponse execute( RequestWrapper<ListGroupsRequest> request, Matcher matcher ) throws APIException {

		List<GroupData> groups = Messages.toGroups( userService.listGroups() );
	    return new ListGroupsResponse( groups );
    }

	@Override
    public String getResourcePatternString() {
		return URL_PATTERN;
    }
	
	@Override
    public Pattern getResourcePattern() {
	    // A new Pattern is compiled from URL_PATTERN on each call, so it always agrees with
	    // getResourcePatternString.
	    return Pattern.compile( URL_PATTERN );
    }

	@Override
    public String[] getSupportedMethods() {
	    return new String[]{ "GET" };
    }

	@Override
	public Class<ListGroupsRequest> getRequestClass() {
		return ListGroupsRequest.class;
	}
}

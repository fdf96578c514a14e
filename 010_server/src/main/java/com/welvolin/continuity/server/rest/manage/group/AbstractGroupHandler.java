package com.welvolin.continuity.server.rest.manage.group;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages.Request;
import com.welvolin.continuity.server.rest.contracts.Messages.Response;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class to obtain group information so that the implementing
 * class can act on a Group object.
 */
public abstract class AbstractGroupHandler<T extends Request, R extends Response> extends AbstractHandler<T, R> {


	@Autowired
	protected RemoteUserService		userService;

	/**
	 * Resolves the id in group 1 of the path to a Group and passes it to doExecute, so subclasses
	 * never receive a missing group.
	 */
	@Override
	protected R execute( RequestWrapper<T> request, Matcher matcher ) throws APIException {

		// groupCount counts the capture groups in the pattern. This check rejects a pattern with
		// no groups before group(1) is read.
		if( matcher.groupCount() == 0 ) {
			throw new APIException( "The group id path variable has not been specified." );
		}

		Integer id = Integer.valueOf( matcher.group( 1 ) );
		Group group = userService.retrieveGroup( id );
		// An unknown id ends the request with an APIException that names it, e.g. "The group with
		// id '12' does not exist."
		if( group == null ) {
			throw new APIException( String.format( "The group with id '%s' does not exist.", id ) );
		}

		return doExecute( request, matcher, group );
	}

	/**
	 * Override this method to perform actions on the group object that was
	 * retrieved with the id that is contained in the request path.
	 */
	protected abstract R doExecute( RequestWrapper<T> request, Matcher matcher, Group group ) throws APIException;


	/**
	 * GET is the default here; subclasses that change state override it.
	 */
	@Override
    public String[] getSupportedMethods() {
	    return new String[]{"GET"};
    }
}

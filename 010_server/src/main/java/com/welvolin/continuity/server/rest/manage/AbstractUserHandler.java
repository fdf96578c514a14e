/*
 * Base for manage-API handlers that act on one user. It takes the user id from the first capture
 * group of the path match, loads that user and hands it to doExecute. It throws APIException when
 * the pattern has no group or no user has that id; GET is the default method.
 */
package com.welvolin.continuity.server.rest.manage;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractUserHandler<T extends Messages.Request, R extends Messages.Response> extends AbstractHandler<T, R> {

    protected @Autowired
    RemoteUserService userService;

    public String[] getSupportedMethods() { return new String[] { "GET" }; }

    protected R execute(final RequestWrapper<T> request, final Matcher matcher) throws APIException {

        if (matcher.groupCount() == 0) {
            throw new APIException("The user id path variable has not been specified.");
        }

        // The dispatcher has already run matches() on this matcher, so group(1) holds the path's
        // id text; for example, "7" gives id 7.
        Integer id = Integer.valueOf(matcher.group(1));
        User user = userService.retrieveUser(id);

        if (user == null) {
            throw new APIException(String.format("The user with id '%s' does not exist.", id));
        }

        return doExecute(request, matcher, user);
    }

    protected abstract R doExecute(RequestWrapper<T> request, Matcher matcher, User user) throws APIException;
}

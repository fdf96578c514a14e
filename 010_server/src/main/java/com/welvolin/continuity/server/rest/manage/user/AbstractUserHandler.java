/*
 * Base for handlers that take a user id from the path. execute parses capture group 1 of the
 * matched URL as the id, loads that user, and throws an APIException for an unknown id before any
 * subclass logic runs. Subclasses implement doExecute, which receives the loaded user, and by
 * default only GET is advertised.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractUserHandler<T extends Messages.Request, R extends Messages.Response> extends AbstractHandler<T, R> {


    @Autowired
    protected RemoteUserService userService;


    @Override
    protected R execute(RequestWrapper<T> request, Matcher matcher) throws APIException {
        if (matcher.groupCount() == 0)
            throw new APIException("The user id path variable has not been specified.");

        // Group 1 is read whatever the path looks like, so every subclass URL pattern must put the
        // user id in its first capture group.
        Integer id = Integer.valueOf(matcher.group(1));

        User user = userService.retrieveUser(id.intValue());

        if (user == null)
            throw new APIException(String.format("The user with id '%s' does not exist.", id));

        return doExecute(request, matcher, user);
    }


    /**
     * Reached only after the lookup in execute returned a non-null user for the id in the path.
     */
    protected abstract R doExecute(RequestWrapper<T> request, Matcher matcher, User user) throws APIException;

    /**
     * Subclasses that clear or remove data override this with another verb.
     */
    @Override
    public String[] getSupportedMethods() {
        return new String[]{"GET"};
    }
}

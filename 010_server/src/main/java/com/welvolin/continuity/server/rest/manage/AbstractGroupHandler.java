/*
 * Base for manage-API handlers that act on one group. It reads the group id from the path match,
 * loads the group through the user service and passes it to doExecute. It throws APIException when
 * the pattern has no capture group or no group has that id; GET is the default method.
 */
package com.welvolin.continuity.server.rest.manage;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractGroupHandler<T extends Messages.Request, R extends Messages.Response> extends AbstractHandler<T, R> {

    protected @Autowired
    RemoteUserService userService;

    public String[] getSupportedMethods() { return new String[] { "GET" }; }

    protected R execute(final RequestWrapper<T> request, final Matcher matcher) throws APIException {
        // groupCount counts the capture groups in the handler's pattern, so this rejects a pattern
        // with none, not a path without an id.
        if (matcher.groupCount() == 0) {
            throw new APIException("The group id path variable has not been specified.");
        }

        // For a first group capturing "42", id is 42; text that is not an integer throws
        // NumberFormatException instead of APIException.
        Integer id = Integer.valueOf(matcher.group(1));
        Group group = userService.retrieveGroup(id);

        if (group == null) {
            throw new APIException(String.format("The group with id '%s' does not exist.", id));
        }

        return doExecute(request, matcher, group);
    }

    protected abstract R doExecute(RequestWrapper<T> request, Matcher matcher, Group group) throws APIException;
}

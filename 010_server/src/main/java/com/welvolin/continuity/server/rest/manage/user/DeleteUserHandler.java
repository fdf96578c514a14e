/*
 * Handles DELETE on "/user/{id}" by passing the user resolved by AbstractUserHandler to the user
 * service's remove call and returning an empty response. GetUserHandler uses the same URL pattern,
 * so only the HTTP method tells the two handlers apart.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

@Component
public class DeleteUserHandler extends AbstractUserHandler<Messages.DeleteUserRequest, Messages.DeleteUserResponse> {


    public static final String URL_PATTERN = "/user/(\\d+)(\\?.*)?";


    @Override
    protected Messages.DeleteUserResponse doExecute(RequestWrapper<Messages.DeleteUserRequest> request, Matcher matcher, User user) throws APIException {
        userService.remove(user);

        return new Messages.DeleteUserResponse();
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    /**
     * Replaces the inherited GET with DELETE, so this handler does not answer reads of the same
     * path.
     */
    @Override
    public String[] getSupportedMethods() {
        return new String[]{"DELETE"};
    }

    @Override
    public Class<Messages.DeleteUserRequest> getRequestClass() {
        return Messages.DeleteUserRequest.class;
    }
}

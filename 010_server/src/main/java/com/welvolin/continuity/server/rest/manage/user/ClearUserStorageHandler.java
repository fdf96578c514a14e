/*
 * Handles DELETE on "/user/{id}/storage" by passing the user already resolved by
 * AbstractUserHandler to the user service's clear call, then answering with an empty response. The
 * base class rejects an unknown id before clear is reached.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

@Component
public class ClearUserStorageHandler
        extends AbstractUserHandler<Messages.ClearUserStorageRequest, Messages.ClearUserStorageResponse> {


    /**
     * The id is in capture group 1, as AbstractUserHandler requires, and the trailing group
     * accepts a query string.
     */
    public static final String URL_PATTERN = "/user/(\\d+)/storage(\\?.*)?";


    @Override
    protected Messages.ClearUserStorageResponse doExecute(RequestWrapper<Messages.ClearUserStorageRequest> request, Matcher matcher, User user) throws APIException {
        userService.clear(user);

        return new Messages.ClearUserStorageResponse();
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    /**
     * Replaces the inherited GET so this route answers only to DELETE.
     */
    @Override
    public String[] getSupportedMethods() {
        return new String[]{"DELETE"};
    }

    @Override
    public Class<Messages.ClearUserStorageRequest> getRequestClass() {
        return Messages.ClearUserStorageRequest.class;
    }
}

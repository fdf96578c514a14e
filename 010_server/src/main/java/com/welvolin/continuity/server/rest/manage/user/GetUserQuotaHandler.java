/*
 * Handles GET "/user/{id}/quota" and returns the quota that Messages.toQuota builds from the
 * resolved user. It also returns the user's flag saying whether the group quota size applies. No
 * service is called beyond the user lookup in AbstractUserHandler.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

@Component
public class GetUserQuotaHandler extends AbstractUserHandler<Messages.GetUserQuotaRequest, Messages.GetUserQuotaResponse> {


    public static final String URL_PATTERN = "/user/(\\d+)/quota(\\?.*)?";


    @Override
    protected Messages.GetUserQuotaResponse doExecute(RequestWrapper<Messages.GetUserQuotaRequest> request,
                                          Matcher matcher, User user) throws APIException {
        // The flag goes out beside the quota so the caller can tell whether the user's own size is
        // in effect, which is the choice CreateUserHandler stores with setUseGroupQuotaSize.
        return new Messages.GetUserQuotaResponse(Messages.toQuota(user), user.isUseGroupQuotaSize());
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    @Override
    public Class<Messages.GetUserQuotaRequest> getRequestClass() {
        return Messages.GetUserQuotaRequest.class;
    }
}

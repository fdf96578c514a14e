/*
 * Handles GET "/user/{id}" by converting the user resolved in AbstractUserHandler into a
 * GetUserResponse and adding the policy that applies to that user. The policy comes from
 * UserPolicyDelegate's assignment, and its PolicyKey is converted with Messages.toPolicy. GET is
 * inherited from the base class.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GetUserHandler extends AbstractUserHandler<Messages.GetUserRequest, Messages.GetUserResponse> {


    public static final String URL_PATTERN = "/user/(\\d+)(\\?.*)?";


    @Autowired
    private UserPolicyDelegate userPolicyDelegate;


    @Override
    protected Messages.GetUserResponse doExecute(RequestWrapper<Messages.GetUserRequest> request, Matcher matcher, User user) throws APIException {
        // The generic toUser overload builds the response type directly, so the policy can be set
        // on it afterwards.
        Messages.GetUserResponse getUserResponse = Messages.toUser(user, Messages.GetUserResponse.class);

        // Only the assignment's policy key is used here, and GetUserPolicyHandler makes the same
        // lookup.
        UserPolicyDelegate.PolicyAssignment policyAssignment = userPolicyDelegate.getPolicyAssignment(user);

        PolicyKey policyKey = policyAssignment.getPolicyKey();

        getUserResponse.setPolicy(Messages.toPolicy(policyKey));

        return getUserResponse;
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    @Override
    public Class<Messages.GetUserRequest> getRequestClass() {
        return Messages.GetUserRequest.class;
    }
}

/*
 * Handles GET "/user/{id}/policy" and returns only the policy that applies to the user resolved by
 * AbstractUserHandler. It asks UserPolicyDelegate for the user's assignment, converts its
 * PolicyKey with Messages.toPolicy and wraps the result in the response. The policy is built the
 * same way as the one in GetUserHandler's output.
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
public class GetUserPolicyHandler extends AbstractUserHandler<Messages.GetUserPolicyRequest, Messages.GetUserPolicyResponse> {


    /**
     * The "/policy" suffix keeps this path apart from "/user/{id}", and group 1 still holds the id
     * read by the base class.
     */
    public static final String URL_PATTERN = "/user/(\\d+)/policy(\\?.*)?";


    @Autowired
    private UserPolicyDelegate userPolicyDelegate;


    @Override
    protected Messages.GetUserPolicyResponse doExecute(RequestWrapper<Messages.GetUserPolicyRequest> request, Matcher matcher, User user) throws APIException {
        UserPolicyDelegate.PolicyAssignment policyAssignment = userPolicyDelegate.getPolicyAssignment(user);

        PolicyKey policyKey = policyAssignment.getPolicyKey();

        return new Messages.GetUserPolicyResponse(Messages.toPolicy(policyKey));
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    @Override
    public Class<Messages.GetUserPolicyRequest> getRequestClass() {
        return Messages.GetUserPolicyRequest.class;
    }
}

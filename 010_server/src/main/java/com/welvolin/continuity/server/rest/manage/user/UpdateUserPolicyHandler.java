/*
 * Handles a PUT that sets how a user gets its policy, either from the user's group or from an
 * explicit policy id. The work is done by UserPolicyDelegate, and the response pairs the user with
 * the resulting policy key.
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
public class UpdateUserPolicyHandler extends AbstractUserHandler<Messages.UpdateUserPolicyRequest, Messages.UpdateUserPolicyResponse>
{
   public static final String URL_PATTERN = "/user/(\\d+)/policy(\\?.*)?";

   @Autowired private UserPolicyDelegate userPolicyDelegate;

   @Override
   protected Messages.UpdateUserPolicyResponse doExecute(RequestWrapper<Messages.UpdateUserPolicyRequest> request, Matcher pathMatcher, User user) throws APIException
   {
      Messages.UpdateUserPolicyRequest updateUserPolicyRequest = request.getRequest();

      // With group policy chosen, an existing user (id not -1) has its direct policy links
      // removed, and the group's policy is returned; policyId is ignored in that case. Otherwise
      // the given policy id is linked to the user. The user itself is not saved here.
      PolicyKey policyKey = userPolicyDelegate.assignPolicy(user, updateUserPolicyRequest.isUseGroupPolicy(), updateUserPolicyRequest.getPolicyId());

      return new Messages.UpdateUserPolicyResponse(Messages.toUser(user), Messages.toPolicy(policyKey));
   }

   public String getResourcePatternString()
   {
      return URL_PATTERN;
   }

   public String[] getSupportedMethods()
   {
      return new String[]{"PUT"};
   }

   @Override
   public Class<Messages.UpdateUserPolicyRequest> getRequestClass()
   {
      return Messages.UpdateUserPolicyRequest.class;
   }
}

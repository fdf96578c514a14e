/*
 * Handles a PUT that moves a user into another group. It refuses to run unless the server policy
 * mode is standalone, then looks up the requested group, saves the user through the licensed user
 * service, and re-applies the user's policy assignment so that it fits the new group.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UpdateUserGroupHandler extends AbstractUserHandler<Messages.UpdateUserGroupRequest, Messages.UpdateUserGroupResponse>
{
   /**
    * Group 1 captures the numeric user id, and the optional tail allows a query string, so
    * "/user/42/group?x=1" matches with group 1 equal to "42".
    */
   public static final String URL_PATTERN = "/user/(\\d+)/group(\\?.*)?";

   @Autowired private RemoteUserService userService;

   @Autowired private UserPolicyDelegate userPolicyDelegate;

   @Autowired private RemoteServerConfigurationService configurationService;


   protected Messages.UpdateUserGroupResponse doExecute(RequestWrapper<Messages.UpdateUserGroupRequest> request, Matcher pathMatcher, User user) throws APIException
   {
      // Checked first, so nothing is read or changed unless the mode is standalone.
      ensureServerIsInStandaloneMode();

      Messages.UpdateUserGroupRequest updateUserGroupRequest = request.getRequest();

      assignGroup(updateUserGroupRequest, user);

      // The returned instance replaces the local one, and both the policy step and the response
      // use it.
      user = licensed(userService).save(user);

      // This must follow the save. A user on group policy now resolves to the new group's policy,
      // while a user with a direct policy keeps it; the call throws if neither policy is found.
      userPolicyDelegate.reassignPolicy(user);

      return new Messages.UpdateUserGroupResponse(Messages.toUser(user));
   }

   private void ensureServerIsInStandaloneMode() throws APIException
   {
      final ServerPolicy policy = configurationService.getServerPolicy();
      if(Mode.STANDALONE != policy.getMode())
      {
         throw new APIException("The create user API is only permissible in Standalone mode.");
      }
   }

   private void assignGroup(Messages.UpdateUserGroupRequest updateUserGroupRequest, User user) throws APIException
   {
      Group group = userService.retrieveGroup(updateUserGroupRequest.getGroupId());

      // An unknown group id is rejected before the user is changed, so the user keeps its old
      // group.
      if(group == null)
         throw new APIException(String.format("The group with id '%s' does not exist.", updateUserGroupRequest.getGroupId()));

      user.setGroup(group);
   }

   public String getResourcePatternString()
   {
      return URL_PATTERN;
   }

   public Pattern getResourcePattern()
   {
      return Pattern.compile(URL_PATTERN);
   }

   public String[] getSupportedMethods()
   {
      return new String[]{"PUT"};
   }

   @Override
   public Class<Messages.UpdateUserGroupRequest> getRequestClass()
   {
      return Messages.UpdateUserGroupRequest.class;
   }
}

/*
 * Handles a PUT that enables or disables a user. It copies the request's enabled flag onto the
 * user's active state, saves the user through the licensed user service, and returns the saved
 * user.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

@Component
public class UpdateUserStatusHandler extends AbstractUserHandler<Messages.UpdateUserStatusRequest, Messages.UpdateUserStatusResponse>
{
   /**
    * Group 1 is the numeric user id, and a trailing query string is optional.
    */
   public static final String URL_PATTERN = "/user/(\\d+)/status(\\?.*)?";


   protected Messages.UpdateUserStatusResponse doExecute(RequestWrapper<Messages.UpdateUserStatusRequest> request, Matcher pathMatcher, User user) throws APIException
   {
      Messages.UpdateUserStatusRequest updateUserStatusRequest = request.getRequest();

      // The flag is a primitive boolean, so every request sets the state explicitly, true or
      // false.
      user.setActive(updateUserStatusRequest.isEnabled());
      user = licensed(userService).save(user);

      return new Messages.UpdateUserStatusResponse(Messages.toUser(user));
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
   public Class<Messages.UpdateUserStatusRequest> getRequestClass()
   {
      return Messages.UpdateUserStatusRequest.class;
   }
}

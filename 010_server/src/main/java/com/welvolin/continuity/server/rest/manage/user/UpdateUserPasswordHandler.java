/*
 * Handles a PUT that sets a user's password from the request body. It saves the user through the
 * licensed user service and returns the saved user in message form.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

@Component
public class UpdateUserPasswordHandler extends AbstractUserHandler<Messages.UpdateUserPasswordRequest, Messages.UpdateUserPasswordResponse>
{
   /**
    * Group 1 is the numeric user id, as in "/user/5/password".
    */
   public static final String URL_PATTERN = "/user/(\\d+)/password(\\?.*)?";


   @Override
   protected Messages.UpdateUserPasswordResponse doExecute(RequestWrapper<Messages.UpdateUserPasswordRequest> request, Matcher pathMatcher, User user) throws APIException
   {
      Messages.UpdateUserPasswordRequest updateUserPasswordRequest = request.getRequest();

      // The value is applied as sent, without the blank check that UpdateUserHandler uses for its
      // fields.
      user.setPassword(updateUserPasswordRequest.getPassword());

      user = licensed(userService).save(user);

      return new Messages.UpdateUserPasswordResponse(Messages.toUser(user));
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
   public Class<Messages.UpdateUserPasswordRequest> getRequestClass()
   {
      return Messages.UpdateUserPasswordRequest.class;
   }
}

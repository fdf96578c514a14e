/*
 * Handles a PUT that edits a user's display name, email address and contact number, then saves the
 * user through the licensed user service and returns the saved copy. Each field is applied only
 * when the request holds a non-blank value.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class UpdateUserHandler extends AbstractUserHandler<Messages.UpdateUserRequest, Messages.UpdateUserResponse>
{
   /**
    * This pattern has no suffix segment; group 1 is the numeric user id, and any query string is
    * optional.
    */
   public static final String URL_PATTERN = "/user/(\\d+)(\\?.*)?";


   @Override
   protected Messages.UpdateUserResponse doExecute(RequestWrapper<Messages.UpdateUserRequest> request, Matcher pathMatcher, User user) throws APIException
   {
      Messages.UpdateUserRequest updateUserRequest = request.getRequest();

      // Blank or whitespace-only values are skipped, so a client cannot clear a field this way; a
      // display name of "  " leaves the current name in place.
      if (StringUtils.isNotBlank(updateUserRequest.getDisplayName()))
         user.setDisplayName(updateUserRequest.getDisplayName());

      if(StringUtils.isNotBlank(updateUserRequest.getEmailAddress()))
         user.addValue(UserAttribute.MAIL, updateUserRequest.getEmailAddress());

      if(StringUtils.isNotBlank(updateUserRequest.getContactNumber()))
         user.addValue(UserAttribute.CONTACT_NUMBER, updateUserRequest.getContactNumber());

      // The response is built from the instance that save returns, not from the edited local one.
      user = licensed(userService).save(user);

      return new Messages.UpdateUserResponse(Messages.toUser(user));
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
   public Class<Messages.UpdateUserRequest> getRequestClass()
   {
      return Messages.UpdateUserRequest.class;
   }
}

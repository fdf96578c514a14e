/*
 * Handles a PUT that sets a user's storage quota. A quota in the request becomes the user's own
 * size; an absent quota switches the user back to the group's quota size.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;

import java.util.regex.Matcher;

import org.springframework.stereotype.Component;

@Component
public class UpdateUserQuotaHandler extends AbstractUserHandler<Messages.UpdateUserQuotaRequest, Messages.UpdateUserQuotaResponse>
{
   public static final String URL_PATTERN = "/user/(\\d+)/quota(\\?.*)?";

   protected Messages.UpdateUserQuotaResponse doExecute(RequestWrapper<Messages.UpdateUserQuotaRequest> request, Matcher pathMatcher, User user) throws APIException
   {
      Messages.UpdateUserQuotaRequest updateUserQuotaRequest = request.getRequest();

      // A null quota means "use the group's size".
      if(updateUserQuotaRequest.getQuota() != null)
      {
         user.getQuota().setSize(Messages.quotaSize(updateUserQuotaRequest.getQuota()));
         // Cleared so the explicit size just set takes effect instead of the group's size.
         user.setUseGroupQuotaSize(false);
      }
      else
      {
         // The user's own stored size is left as it was; only the flag changes.
         user.setUseGroupQuotaSize(true);
      }

      user = licensed(userService).save(user);

      return new Messages.UpdateUserQuotaResponse(Messages.toUser(user));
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
   public Class<Messages.UpdateUserQuotaRequest> getRequestClass()
   {
      return Messages.UpdateUserQuotaRequest.class;
   }
}

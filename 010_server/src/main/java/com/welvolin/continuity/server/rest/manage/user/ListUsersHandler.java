/*
 * Handles GET "/user" by loading every user from the user service, dropping those marked deleted,
 * and keeping those that pass a filter built from the request's predicate map. The filter has two
 * parts that must both hold: an "enabled" test and an optional "groupId" test. Matching users are
 * converted with Messages.toUsers into the response list.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.util.WebUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ListUsersHandler extends AbstractHandler<Messages.ListUsersRequest, Messages.ListUsersResponse> {

    public static final String URL_PATTERN = "/user(\\?.*)?";


    @Autowired
    private RemoteUserService userService;


    @Override
    protected Messages.ListUsersResponse execute(RequestWrapper<Messages.ListUsersRequest> request, Matcher matcher) throws APIException {
        Messages.ListUsersRequest listUsersRequest = request.getRequest();

        List<Messages.UserData> users = this.getUsers(listUsersRequest.getPredicates());

        return new Messages.ListUsersResponse(users);
    }

    /**
     * The anonymous Predicate captures the request's map and reads it again for each user it
     * evaluates.
     */
    private List<Messages.UserData> getUsers(final Map<String, String> predicates) {
        List<User> users = listMatchingUsers(new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                User user = (User) object;
                // With no "enabled" key, every user passes this part. "true" keeps active users
                // and "false" keeps inactive ones. A value that WebUtils.matchingPredicate matches
                // to neither leaves all three flags false, so every user is rejected.
                boolean allUsersPredicate = !predicates.containsKey("enabled");
                boolean activeUserPredicate = WebUtils.matchingPredicate(predicates, "enabled", "true") && user.isActive();
                boolean inactiveUserPredicate = WebUtils.matchingPredicate(predicates, "enabled", "false") && !user.isActive();
                boolean groupPredicate = true;

                String groupIdString = predicates.get("groupId");

                // A missing or blank groupId leaves groupPredicate true. A non-numeric groupId
                // makes Integer.valueOf throw NumberFormatException.
                if (StringUtils.isNotBlank(groupIdString)) {
                    Integer groupId = Integer.valueOf(groupIdString);

                    groupPredicate = user.getGroup().getId() == groupId;
                }

                // For example, enabled=false&groupId=3 keeps only inactive users in group 3, and
                // an empty map keeps every user that is not deleted.
                return (activeUserPredicate || inactiveUserPredicate || allUsersPredicate) && groupPredicate;
            }
        });

        return Messages.toUsers(users);
    }

    /**
     * Deleted users are skipped before the criteria are consulted, so no predicate value can
     * return them.
     */
    private List<User> listMatchingUsers(Predicate criteria) {
        List<User> result = new ArrayList<User>();

        List<User> users = userService.listUsers();

        for (User user : users) {
            if (user.isDeleted())
                continue;

            if (criteria.evaluate(user))
                result.add(user);
        }

        return result;
    }

    @Override
    public String getResourcePatternString() {
        return URL_PATTERN;
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(URL_PATTERN);
    }

    @Override
    public String[] getSupportedMethods() {
        return new String[]{"GET"};
    }

    @Override
    public Class<Messages.ListUsersRequest> getRequestClass() {
        return Messages.ListUsersRequest.class;
    }
}

/*
 * Handles POST "/user", which creates a user or revives one marked deleted under the same
 * username, then saves it and attaches a policy. execute runs a fixed sequence: refuse unless the
 * server policy mode is STANDALONE, find or create the User, copy details, group and quota onto it
 * from the request, save it, and then assign the policy to the saved instance. An existing live
 * username or an unknown group id aborts with an APIException before anything is saved.
 */
package com.welvolin.continuity.server.rest.manage.user;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.rest.manage.AbstractHandler;
import com.welvolin.continuity.server.rest.manage.RequestWrapper;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreateUserHandler extends AbstractHandler<Messages.CreateUserRequest, Messages.CreateUserResponse> {

    public static final String URL_PATTERN = "/user";


    @Autowired
    private RemoteUserService userService;

    @Autowired
    private UserPolicyDelegate userPolicyDelegate;

    @Autowired
    private RemoteServerConfigurationService configurationService;


    @Override
    protected Messages.CreateUserResponse execute(RequestWrapper<Messages.CreateUserRequest> request, Matcher matcher) throws APIException {
        ensureServerIsInStandaloneMode();

        Messages.CreateUserRequest createUserRequest = request.getRequest();

        // When the username matches a soft-deleted record, that record is reused and its existing
        // fields carry over. Otherwise a new User is built.
        User user = this.createOrFindUser(createUserRequest);

        this.assignUserDetails(createUserRequest, user);
        this.assignGroup(createUserRequest, user);
        // assignGroup throws for an unknown group id, so a bad group stops the request before
        // save.
        this.assignQuota(createUserRequest, user);

        // save the user
        user = licensed(userService).save(user);

        // attach the policy
        userPolicyDelegate.assignPolicy(user, createUserRequest.isUseGroupPolicy(), createUserRequest.getPolicyId());


        return new Messages.CreateUserResponse(Messages.toUser(user));
    }

    private void ensureServerIsInStandaloneMode() throws APIException {
        ServerPolicy policy = configurationService.getServerPolicy();

        if (Mode.STANDALONE != policy.getMode())
            throw new APIException("The create user API is only permissible in Standalone mode.");
    }

    /**
     * Looks up the user by username. A match that is not deleted is an error, while a deleted
     * match is set active, undeleted and stripped of all its roles.
     */
    private User createOrFindUser(Messages.CreateUserRequest createUserRequest) throws APIException {
        User user = userService.retrieveUser(createUserRequest.getUsername());

        if (user != null) {
            if (!user.isDeleted())
                throw new APIException(String.format("The user with username '%s' already exists.", user.getUserName()));

            user.setActive(true);
            user.setDeleted(false);
            user.removeAllRoles();
        } else {
            user = new User();
        }
        return user;
    }

    private void assignUserDetails(Messages.CreateUserRequest createUserRequest, User user) {
        // The distinguished name is set from the username only when it is null, so a revived user
        // keeps its earlier one.
        if (user.getDistinguishedName() == null)
            user.setDistinguishedName(createUserRequest.getUsername());

        if (StringUtils.isNotBlank(createUserRequest.getDisplayName()))
            user.setDisplayName(createUserRequest.getDisplayName());

        // The username and password are written on every call. Display name, email and contact
        // number are written only when non-blank, so a revived user keeps its old values wherever
        // the request leaves a field blank.
        user.addValue(UserAttribute.USER_ID, createUserRequest.getUsername());

        user.addValue(UserAttribute.PASSWORD, createUserRequest.getPassword());

        if (StringUtils.isNotBlank(createUserRequest.getEmailAddress()))
            user.addValue(UserAttribute.MAIL, createUserRequest.getEmailAddress());

        if (StringUtils.isNotBlank(createUserRequest.getContactNumber()))
            user.addValue(UserAttribute.CONTACT_NUMBER, createUserRequest.getContactNumber());

        // Every created or revived user is forced active and non-administrator, whatever its
        // former state.
        user.setActive(true);
        user.setAdministrator(false);
    }

    private void assignGroup(Messages.CreateUserRequest createUserRequest, User user) throws APIException {
        Group group = userService.retrieveGroup(createUserRequest.getGroupId());

        if (group == null)
            throw new APIException(String.format("The group with id '%s' does not exist.", createUserRequest.getGroupId()));

        user.setGroup(group);
    }

    /**
     * When the group quota is used, the user's own quota size is left untouched. Otherwise the
     * request's quota is converted by Messages.quotaSize and stored as the user's quota size.
     */
    private void assignQuota(Messages.CreateUserRequest createUserRequest, User user) {
        user.setUseGroupQuotaSize(createUserRequest.isUseGroupQuota());

        if (!createUserRequest.isUseGroupQuota())
            user.getQuota().setSize(Messages.quotaSize(createUserRequest.getQuota()));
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
        // Only POST is accepted for creation.
        return new String[]{"POST"};
    }

    @Override
    public Class<Messages.CreateUserRequest> getRequestClass() {
        return Messages.CreateUserRequest.class;
    }
}

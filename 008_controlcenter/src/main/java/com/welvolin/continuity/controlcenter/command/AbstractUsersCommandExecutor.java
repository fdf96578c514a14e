package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A worker executor of a view over all groups and their users, read from the user service.
 */
public abstract class AbstractUsersCommandExecutor extends AbstractWorkerActionCommandExecutor {

    /** The application's own group, which holds no users to show. */
    private static final String APPLICATION_GROUP = "APPLICATION";

    protected RemoteUserService userService;

    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    /**
     * The active groups other than the application's own, and their users that are not deleted.
     */
    protected GroupsAndUsers getAllGroupsAndUsers() {
        GroupsAndUsers groupsAndUsers = new GroupsAndUsers();
        Collection<?> groups = userService.retrieveActiveGroups();
        for (Object object : groups) {
            Group group = (Group) object;
            if (!APPLICATION_GROUP.equalsIgnoreCase(group.getDistinguishedName())) {
                for (User user : group.getUsers()) {
                    if (!user.isDeleted()) {
                        groupsAndUsers.users.add(new UserCompositeView(user));
                    }
                }
                groupsAndUsers.groups.add(group);
            }
        }
        return groupsAndUsers;
    }

    /** Groups and the users in them. */
    public static class GroupsAndUsers {

        private final List<Group> groups = new ArrayList<Group>();

        private final List<UserCompositeView> users = new ArrayList<UserCompositeView>();

        public List<Group> getGroups() {
            return groups;
        }

        public List<UserCompositeView> getUsers() {
            return users;
        }
    }
}

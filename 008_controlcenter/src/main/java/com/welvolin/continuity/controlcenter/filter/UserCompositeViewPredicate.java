package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

/**
 * Abstract implementation for {@link UserCompositeView} predicates.
 * Subclasses must create predicates having
 * a dedicated onEvaluate method to evaluate just {@link UserCompositeView} instances
 */
public abstract class UserCompositeViewPredicate implements UsersFilterPredicate {

    // these fields filter by enabled-disabled users and by group
    private GroupCompositeView[] groups;

    private ShowUsersOption showUserFilter;

    public UserCompositeViewPredicate(GroupCompositeView[] groups) {
        this.groups = groups;
    }

    public UserCompositeViewPredicate(GroupCompositeView[] groups, ShowUsersOption showUserFilter) {
        this.groups = groups;
        this.showUserFilter = showUserFilter;
    }

    public void setShowUsersFilter(ShowUsersOption showUserFilter) {
        this.showUserFilter = showUserFilter;
    }

    public void setGroups(GroupCompositeView[] groups) {
        this.groups = groups;
    }

    /**
     * A null or empty group array accepts every group. The search stops at the first group whose
     * name matches, ignoring case. Before delegating, each view that passes the filters has its
     * last backups set to null, and this change stays on the view after evaluation.
     */
    public boolean evaluate(Object object) {
        if (object instanceof UserCompositeView) {
            boolean found = false;
            UserCompositeView view = (UserCompositeView) object;


            // check if active or disabled users
            if (!view.isActive() && ShowUsersOption.SHOW_ONLY_ENABLED_USERS.equals(showUserFilter)) {
                return false;
            }

            if (view.isActive() && ShowUsersOption.SHOW_ONLY_DISABLED_USERS.equals(showUserFilter)) {
                return false;
            }

            // check for group membership

            if (groups != null && groups.length > 0) {
                for (GroupCompositeView group : groups) {
                    if (group.getGroup().getDisplayName().equalsIgnoreCase(view.getGroupName())) {
                        found = true;
                        break;
                    }
                }
            } else {
                found = true;
            }

            if (!found) {
                return false;
            }
            
            // unset the last backups of the view
            view.setLastBackups(null);

            // delegate evaluation
            return onEvaluate(view);
        }

        return false;
    }

    /**
     * Subclasses must implement this method
     */
    protected abstract boolean onEvaluate(UserCompositeView compViews);

    /**
     * Defaults to true. Restore-based subclasses return false instead.
     */
    public boolean isBackupPredicate() {
        return true;
    }

}

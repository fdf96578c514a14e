/*
 * Filters user views by how much of their quota each user has used, comparing the user's
 * used-quota percentage with the threshold of the chosen quota level. The groups and the optional
 * show-users option go straight to the superclass. A null or unhandled level matches no one.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserQuotaLevel;
import com.welvolin.continuity.core.domain.User;

/**
 * Predicate for user that match the given quota level settings.
 */
public class UserQuotaLevelPredicate extends UserCompositeViewPredicate {

    private UserQuotaLevel level;

    public UserQuotaLevelPredicate(GroupCompositeView[] groups, UserQuotaLevel level) {
        super(groups);
        this.level = level;
    }

    public UserQuotaLevelPredicate(GroupCompositeView[] groups, UserQuotaLevel level, ShowUsersOption showUserFilter) {
        super(groups, showUserFilter);
        this.level = level;
    }

    protected boolean onEvaluate(UserCompositeView view) {
        User user = view.getUser();
        double percentage = user.calcUsedQuotaPerc();
        if (level == UserQuotaLevel.WARNING) {
            // WARNING is a band that starts at its own threshold and stops just below CRITICAL's
            // threshold, so users who are already critical drop out of a warning-only filter. The
            // other two levels match everything at or above their threshold.
            if (percentage >= level.getLevel() && percentage < UserQuotaLevel.CRITICAL.getLevel()){
                return true;
            }
        } else if (level == UserQuotaLevel.CRITICAL) {
            if (percentage >= level.getLevel()){
                return true;
            }
        } else if (level == UserQuotaLevel.WARNING_AND_CRITICAL) {
            if (percentage >= level.getLevel()){
                return true;
            }
        }

        return false;
    }
}

/*
 * Matches users whose last restore ended in FAILED status or has no status at all. Group and
 * enabled/disabled filtering happen first in the inherited UserCompositeViewPredicate.evaluate,
 * which then calls onEvaluate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.RestoreStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * Predicate implementation to filter users whose last restore is incompleted (i.e. in failed
 * status or without a status)
 */
public class LastRestoreInCompletedPredicate extends UserCompositeViewPredicate {


    public LastRestoreInCompletedPredicate(GroupCompositeView[] groups) {
        super(groups);
    }

    public LastRestoreInCompletedPredicate(GroupCompositeView[] groups, ShowUsersOption showUserFilter) {
        super(groups, showUserFilter);
    }

    /**
     * Reads only the view's last restore. Any other status, ERROR and SUCCESS included, gives
     * false, so an ERROR restore is not counted as incomplete here.
     */
    protected boolean onEvaluate(UserCompositeView view) {
        RestoreStatusCompositeView rs = view.getLastRestore();
        if ( rs.getStatus() == EventStatus.FAILED) {
            return true;
        }
        if ( rs.getStatus() == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns false where UserCompositeViewPredicate returns true.
     */
    public boolean isBackupPredicate() {
        return false;
    }


}

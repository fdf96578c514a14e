/*
 * Matches a user whose last restore status is ERROR, read from the view's last restore without any
 * remote call. The group and enabled-user options go to UserCompositeViewPredicate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.RestoreStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * Restore counterpart of LastBackupErrorPredicate, reading getLastRestore instead of
 * getLastBackup.
 */
public class LastRestoreErrorPredicate extends UserCompositeViewPredicate {
    /**
     * Public constructor
     * 
     * @param groups the group filter
     */
    public LastRestoreErrorPredicate( GroupCompositeView[] groups ) {
        super( groups );
    }

    /**
     * Public constructor
     * 
     * @param groups the group filter
     * @param showUserFilter filter on users that are currently enabled
     */
    public LastRestoreErrorPredicate( GroupCompositeView[] groups, ShowUsersOption showUserFilter ) {
        super( groups, showUserFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view ) {
        // getLastRestore must not return null, or getStatus throws NullPointerException.
        RestoreStatusCompositeView rs = view.getLastRestore();

        // FAILED and a null status do not count as an error here.
        if (rs.getStatus() == EventStatus.ERROR) {
            return true;
        }
        return false;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#isBackupPredicate()
     */
    @Override
    public boolean isBackupPredicate() {
        // Returns false, setting it apart from the backup predicates, which return true.
        return false;
    }
}

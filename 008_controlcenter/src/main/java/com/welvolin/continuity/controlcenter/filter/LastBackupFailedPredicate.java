/*
 * Matches a user whose last backup status is FAILED, judged from the view's last backup alone,
 * with no event fetch.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * Checks that the last backup status was "Failed".
 * 
 */
public class LastBackupFailedPredicate extends UserCompositeViewPredicate {

    /**
     * Public constructor
     * 
     * @param groups the group filter
     */
    public LastBackupFailedPredicate( GroupCompositeView[] groups ) {
        // Only this group-only constructor exists here, so no ShowUsersOption can be passed.
        super( groups );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view ) {
        // getLastBackup must return a non-null view, or getStatus throws NullPointerException.
        BackupStatusCompositeView bs = view.getLastBackup();

        // A null status does not match, unlike LastBackupInCompletedPredicate, which accepts it.
        if (bs.getStatus() == EventStatus.FAILED) {
            return true;
        }
        return false;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#isBackupPredicate()
     */
    @Override
    public boolean isBackupPredicate() {
        return true;
    }
}

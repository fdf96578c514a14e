package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * Checks that the last backup status was "Failed" or null (i.e. a backup never
 * ran).
 * 
 */
public class LastBackupInCompletedPredicate extends UserCompositeViewPredicate {
    /**
     * Public constructor
     * 
     * @param groups the group filter
     */
    public LastBackupInCompletedPredicate( GroupCompositeView[] groups ) {
        super( groups );
    }

    /**
     * Public constructor
     * 
     * @param groups the group filter
     * @param showUserFilter filter on users that are currently enabled
     */
    public LastBackupInCompletedPredicate( GroupCompositeView[] groups, ShowUsersOption showUserFilter ) {
        super( groups, showUserFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view ) {
        BackupStatusCompositeView bs = view.getLastBackup();

        // FAILED and a null status both match, so users who never ran a backup are included. ERROR
        // and SUCCESS do not match.
        if (bs.getStatus() == EventStatus.FAILED) {
            return true;
        }

        if (bs.getStatus() == null) {
            return true;
        }

        return false;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#isBackupPredicate()
     */
    @Override
    public boolean isBackupPredicate() {
        // Backup status is evaluated, so this counts as a backup predicate.
        return true;
    }
}

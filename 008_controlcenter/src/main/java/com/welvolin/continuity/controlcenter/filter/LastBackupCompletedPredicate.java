package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * Checks that the last backup status was "Success".
 * 
 */
public class LastBackupCompletedPredicate extends UserCompositeViewPredicate {
    /**
     * Public constructor
     * 
     * @param groups the group filter
     */
    public LastBackupCompletedPredicate( GroupCompositeView[] groups ) {
        super( groups );
    }

    /**
     * Public constructor
     * 
     * @param groups the group filter
     * @param showUserFilter filter on users that are currently enabled
     */
    public LastBackupCompletedPredicate( GroupCompositeView[] groups, ShowUsersOption showUserFilter ) {
        super( groups, showUserFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view ) {
        // The view must supply a non-null last backup. A null status, where no backup has run,
        // does not match.
        BackupStatusCompositeView bs = view.getLastBackup();

        if (bs.getStatus() == EventStatus.SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#isBackupPredicate()
     */
    @Override
    public boolean isBackupPredicate() {
        // Marks this as a backup predicate. The restore predicates return false here.
        return true;
    }
}

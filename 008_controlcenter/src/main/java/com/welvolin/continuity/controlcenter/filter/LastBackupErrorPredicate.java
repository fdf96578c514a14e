package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * Checks that the last backup status was "Error".
 * 
 */
public class LastBackupErrorPredicate extends UserCompositeViewPredicate {

    /**
     * Public constructor
     * 
     * @param groups the group filter
     */
    public LastBackupErrorPredicate( GroupCompositeView[] groups ) {
        super( groups );
    }

    /**
     * Public constructor
     * 
     * @param groups the group filter
     * @param showUserFilter filter on users that are currently enabled
     */
    public LastBackupErrorPredicate( GroupCompositeView[] groups, ShowUsersOption showUserFilter ) {
        super( groups, showUserFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view ) {
        // Only ERROR matches; FAILED and a null status do not. getLastBackup must not return null.
        BackupStatusCompositeView bs = view.getLastBackup();

        if (bs.getStatus() == EventStatus.ERROR) {
            return true;
        }
        return false;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#isBackupPredicate()
     */
    @Override
    public boolean isBackupPredicate() {
        // Backup status is evaluated here, not restore status, so this returns true.
        return true;
    }
}

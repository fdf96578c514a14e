/*
 * Matches any UserCompositeView whose last backup status equals the given status, with no group or
 * enabled-user filtering.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;

import org.apache.commons.collections.Predicate;

/**
 * Returns true if the last backup matches the status
 * 
 */
public class LastBackupPredicate implements Predicate {

    /**
     * May be null, which then matches views whose last backup has no status.
     */
    private EventStatus status;

    /**
     * Public constructor
     * 
     * @param status
     */
    public LastBackupPredicate( EventStatus status ) {
        this.status = status;
    }

    /**
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate( Object object ) {
        if (object instanceof UserCompositeView) {
            UserCompositeView view = (UserCompositeView) object;

            return view.getLastBackup().getStatus() == status;
        }

        // Null and objects of other types never match.
        return false;
    }

}

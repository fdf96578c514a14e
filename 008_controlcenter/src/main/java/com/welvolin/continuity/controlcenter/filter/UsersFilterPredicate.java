/*
 * Commons Collections predicate for filtering users; its groups and show-users option can be set
 * after creation, and it reports a backup-predicate flag.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;

import org.apache.commons.collections.Predicate;

public interface UsersFilterPredicate extends Predicate {

    boolean isBackupPredicate();

    void setGroups(GroupCompositeView[] groups);

    void setShowUsersFilter(ShowUsersOption showUsersFilter);
}

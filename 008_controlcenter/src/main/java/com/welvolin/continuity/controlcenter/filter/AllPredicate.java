package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import java.util.Collection;

/**
 * This predicate specifies no filter on users showing up in the grids. All
 * users are returned if there is no group filter.
 * 
 */
public class AllPredicate extends UserCompositeViewPredicate {
    /**
     * Public constructor
     * 
     * @param groups the group filter
     * @param showUserFilter filter on users that are currently enabled
     */
    public AllPredicate( GroupCompositeView[] groups, ShowUsersOption showUserFilter ) {
        super( groups, showUserFilter );
    }

    /**
     * Public constructor
     * 
     * @param groups the group filter
     * @param showUserFilter filter on users that are currently enabled
     */
    public AllPredicate( Collection<GroupCompositeView> groups, ShowUsersOption showUserFilter ) {
        // Copies the collection into an array of exactly its size. An empty collection gives an
        // empty group filter, not null.
        super( groups.toArray( new GroupCompositeView[groups.size()] ), showUserFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UserCompositeViewPredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view ) {
        // Every view passes here, so only the group and show-users checks in the superclass decide
        // which users appear.
        return true;
    }
}

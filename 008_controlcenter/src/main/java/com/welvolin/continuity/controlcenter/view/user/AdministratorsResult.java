/*
 * Administrator result set: both constructors pass through to UsersResult with the result type
 * fixed to GROUPS_AND_USERS and a fixed final argument of 6.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.core.domain.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The result set of administrators shown in a users result view.
 */
public class AdministratorsResult extends UsersResult {
    
    public AdministratorsResult(String id,
            Collection<UserCompositeView> users, 
            TableColumnSpec[] uniqueConstraintsColumnSpec, 
            OptionView optionView, 
            List<Group> groups){
        
        // The caller's id, users, column specs, option view and groups are passed on unchanged.
        super(id,
                users, 
                uniqueConstraintsColumnSpec, 
                optionView,
                groups,
                UserResultType.GROUPS_AND_USERS,
                6);
    }
    
    public AdministratorsResult(String id,
            Collection<UserCompositeView> users, 
            TableColumnSpec[] uniqueConstraintsColumnSpec, 
            OptionView optionView){
        // When no group list is given, a new empty ArrayList is supplied, so this path never hands
        // null groups to the base constructor.
        this(id, 
                users, 
                uniqueConstraintsColumnSpec, 
                optionView, 
                new ArrayList<Group>());
    }
}

package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;

/**
 * Interface for retrieving the currently selected groups and show-users option
 * 
 */
public interface CurrentUsersSelector {

    /**
     * Gives the currently selected groups as views.
     */
    GroupCompositeView[] getGroups();

    /**
     * Gives the current show-users option.
     */
    ShowUsersOption getShowUsersOption();

}

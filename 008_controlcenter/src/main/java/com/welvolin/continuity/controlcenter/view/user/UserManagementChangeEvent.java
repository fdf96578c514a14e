/*
 * Spring application event carrying only its source, with no other payload.
 */
package com.welvolin.continuity.controlcenter.view.user;

import org.springframework.context.ApplicationEvent;

public class UserManagementChangeEvent extends ApplicationEvent {

    public UserManagementChangeEvent(Object source) {
        super(source);
    }
}

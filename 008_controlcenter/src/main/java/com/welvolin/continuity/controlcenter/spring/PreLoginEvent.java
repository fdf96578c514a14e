package com.welvolin.continuity.controlcenter.spring;

import org.springframework.context.ApplicationEvent;

/**
 * event that notifies that a login attempt will be made
 */
public class PreLoginEvent extends ApplicationEvent{

    /**
     * Source must be non-null; ApplicationEvent rejects a null source with
     * IllegalArgumentException.
     */
    public PreLoginEvent(Object source) {
        super(source);
    }

}

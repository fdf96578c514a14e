package com.welvolin.continuity.agent.model;

import java.util.EventListener;

/**
 * Data Model Navigation Listener
 * Responsible for handling events on a particular
 * event on navigation events.
 */
public interface NavigationListener extends EventListener {
    /**
     * On Interface event begins
     * @param e Event
     * @param previousRow Previous indexed row
     * @param row Current indexed row
     */
    public void navigatingChanged(NavigationEvent e, ReadRow previousRow, ReadWriteRow row);
}

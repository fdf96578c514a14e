/*
 * Spring application event that DashboardEditor.onBlockServerSessionsChange handles by blocking
 * server sessions and updating the block link.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import org.springframework.context.ApplicationEvent;

public class BlockServerSessionsEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    public BlockServerSessionsEvent(Object source) {
        super(source);
    }

}

/*
 * Wraps a Monitor supplied at construction alongside a container id; the nested phase and status
 * enums declare no constants.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.util.Monitor;

public class ContainerPortingMonitor {

    private Monitor monitor;
    
    private int containerId;
    
    public ContainerPortingMonitor(Monitor monitor) {
        this.monitor = monitor;
    }
    
    private enum MonitoringPhase {
    }
    
    private enum MonitoringStatus {
    }
}

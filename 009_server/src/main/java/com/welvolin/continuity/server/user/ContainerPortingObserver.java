/*
 * Contract for registering a porting monitor and for receiving ProgressStatus updates.
 */
package com.welvolin.continuity.server.user;

public interface ContainerPortingObserver {
    void addMonitor(ContainerPortingMonitor monitor);
    void updateProgressStatus(ProgressStatus progressStatus);
}

package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.continuity.core.util.Monitor;

import java.io.IOException;

/**
 * Content wrapper that provides a monitor with the new read progress.
 */
public class MonitoredContent extends FilteredContent {
    
    private Monitor monitor;

    /**
     * @param filteredContent any Content; must not be null, checked by FilteredContent constructor
     * @param monitor the monitor to receive read progress
     * @throws IllegalArgumentException if the filteredContent is null 
     */
    public MonitoredContent(Content filteredContent, Monitor monitor) {
        super(filteredContent);
        this.monitor = monitor;
    }

    /**
     * Delegates get to filtered content (see {@link FilteredContent}),
     * then updates the progress of the monitor.
     */
    @Override
    public long get(byte[] bytes, int offset, int length) throws IOException {
        long readStartPosition = super.get(bytes, offset, length);
        // get returns the start position of the read, so start plus length is the position after
        // it. For example, start 4096 and length 1024 reports 5120 bytes processed.
        updateMonitor(readStartPosition == -1 ? -1 : readStartPosition + length);
        return readStartPosition;
    }    
    
    /**
     * Updates the progress of the monitor with the new position,
     * then delegates position to filtered content (see {@link FilteredContent}).
     */
    @Override
    public long position(long position) throws IOException {
        // The target position is reported before seeking, so a backwards seek moves the reported
        // progress backwards.
        updateMonitor(position);
        return super.position(position);
    }
    
    /**
     * Updates monitor with read progress, starting it if it is not yet monitoring.
     */
    private void updateMonitor(long readEndPosition) {
        //Don't monitor on end of stream
        if (readEndPosition == -1) {
            return;
        }

        // The monitor starts on the first read or seek, not at construction.
        if (!monitor.isMonitoring()) {
            monitor.startMonitoring();
        }
        
        monitor.setBytesProcessed(readEndPosition);
    }
}

package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.sink.Sink;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.DiskUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * A Sink that checks for available space before appending to the delta.
 * Will throw an RsyncAvailableSpaceException if there is insufficient space.
 */
public class AvailableSpaceSink extends FilteredSink {
    
    private static final Logger log = Logger.getLogger(AvailableSpaceSink.class);
    
    /**
     * Constructs an AvailableSpaceSink to wrap the passed in filteredSink
     * 
     * @param filteredSink the filtered sink to receive the delta if there is space available
     */
    public AvailableSpaceSink(Sink filteredSink) {
        super(filteredSink);
    }

    /**
     * Checks that there is sufficient disk space available before appending delta to the filteredSink.
     */
    @Override
    public void append(byte[] data, int offset, int length) throws IOException {
        // This runs before every append, so a failed check leaves the wrapped sink without this
        // chunk. The free space and the settings are read again on each call.
        checkAvailableDiskSpace();
        super.append(data, offset, length);
    }

    /**
     * Check there is enough available space for the delta, aborts if there is not.
     * Available space should be at least the limit set for disk space buffer in the 
     * application settings.
     * 
     * @throws RsyncAvailableSpaceException
     */
    private void checkAvailableDiskSpace() throws RsyncAvailableSpaceException {
        long availableDiskSpace = 0;
        try {
            File storeDir = ServiceLocator.getAgentContinuityConfiguration().getStoreDirectory();
            availableDiskSpace = DiskUtil.getFreeDiskSpace(storeDir);
        }
        catch (IOException e) {
            // Can't determine space so just return
            log.warn("Failed to retrieve available disk space: " + e.getMessage());
            // If free space is unknown, the append goes ahead instead of failing.
            return;
        }
        
        long limit = SettingsCache.getInstance().getSettings().getPerformance()
                .getDiskSpaceBuffer().getValue();
        // Free space equal to the limit passes. The size of the pending append is not added to the
        // limit.
        if (availableDiskSpace < limit) {
            throw new RsyncAvailableSpaceException();
        }
    }
    
}

/*
 * Reports how much container data space is used and how much is free, both taken from
 * ServerDiskSpaceManager, as one StorageSummary.
 */
package com.welvolin.continuity.server.brs.store;

import com.welvolin.continuity.core.store.StorageSummary;
import com.welvolin.continuity.server.user.support.account.ServerDiskSpaceManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/***
 * Provides a summary of the used and available container data storage.
 */
@Component
public class StorageManager 
{
	@Autowired
    private ServerDiskSpaceManager serverDiskSpaceManager;

    public StorageSummary getSummary() 
    {
        // Both figures are read anew on each call; nothing is cached here.
        long storageUsed = serverDiskSpaceManager.getContainersDataUsedSpace();
        long storageAvailable = serverDiskSpaceManager.getAvailableContainersDataFreeSpace();
        
        return new StorageSummary ( storageUsed, storageAvailable );
    }
}

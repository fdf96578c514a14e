package com.welvolin.continuity.agent.service.blockfilter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files handed out to a reader, so cleanup leaves them alone until they are checked in or the
 * checkout expires (a reader that never finishes holds a file no longer than the expiry).
 */
class CleanupCheckout {

    private final long expiry;
    private final Map<File, Long> checkedOut = new HashMap<File, Long>();

    CleanupCheckout(long expiry) {
        this.expiry = expiry;
    }

    synchronized void checkout(List<File> files) {
        long now = System.currentTimeMillis();
        for (File file : files) {
            checkedOut.put(file, now);
        }
    }

    synchronized void checkin(File file) {
        checkedOut.remove(file);
    }

    synchronized boolean isEligibleForCleanup(File file) {
        Long since = checkedOut.get(file);
        if (since == null) {
            return true;
        }
        if (System.currentTimeMillis() - since >= expiry) {
            checkedOut.remove(file);
            return true;
        }
        return false;
    }
}

/*
 * A Guava EventBus subscriber that keeps a working copy of the hot copy directory for the length
 * of a scan. On ScanStartEvent it copies the hot copy directory into the copy directory, and on
 * ServerPostProcessingEvent it deletes that copy. Both handlers log IO errors and do not rethrow
 * them, so the event is still handled.
 */
package com.welvolin.continuity.util.datahealth.container;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.ScanStartEvent;
import com.welvolin.continuity.util.datahealth.event.ServerPostProcessingEvent;
import com.welvolin.continuity.util.datahealth.utils.Msg;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HotCopyManager {
    private final static Logger LOG = Logger.getGlobal();

    private Config config;

    @Autowired
    public HotCopyManager(Config config) {
        this.config = config;
    }

    @Subscribe
    public void createCopyOfHotCopyDb(ScanStartEvent event) {
        try {
            // Existence is the only guard: once the directory exists, a later scan start reuses it
            // unchanged.
            if (!config.getCopyOfHotCopyDir().exists()) {
                LOG.info(Msg.getString("msg.hotcopy.prepare"));
                config.getCopyOfHotCopyDir().mkdirs();
                FileUtils.copyDirectory(config.getHotCopyDir(), config.getCopyOfHotCopyDir());
            }
        } catch (IOException e) {
            LOG.severe("Unable to create copy of 'Hot Copy': " + e.getMessage());
        }
    }

    @Subscribe
    public void removeCopyOfHotCopyDb(ServerPostProcessingEvent event) {
        try {
            if (config.getCopyOfHotCopyDir().exists()) {
                LOG.info(Msg.getString("msg.hotcopy.cleanup"));
                FileUtils.forceDelete(config.getCopyOfHotCopyDir());
            }
        } catch (IOException e) {
            LOG.severe("Unable to remove copy of 'Hot Copy' containers: " + e.getMessage());
        }
    }
}

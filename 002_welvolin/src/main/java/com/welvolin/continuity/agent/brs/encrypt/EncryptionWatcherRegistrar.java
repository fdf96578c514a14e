/*
 * Owns at most one EncryptionWatcher and ties its life to registration. Registering builds and
 * starts it only on Windows with encryption enabled and an enabled account, and deregistering
 * unsubscribes and stops it. A null field means paused, which pauseEncryptionWatcher and
 * resumeEncryptionWatcher check before calling the base class's deregister and register.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.selection.SelectionUtil;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.WindowsDriveUtil;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registers/Deregisters the EncryptionWatcher, based on if encryption is paused
 * / enabled and account *active/compromised* status.
 *
 */
public class EncryptionWatcherRegistrar extends AbstractRegistrar {

    private EncryptionWatcher encryptionWatcher;
    private final SettingsCache settingsCache;

    public EncryptionWatcherRegistrar(SettingsCache settingsCache) {
        this.settingsCache = Objects.requireNonNull(settingsCache);
    }

    @Override
    protected void doRegister() {
        registerWatcher();
    }

    @Override
    protected void doDeregister() {
        deregisterWatcher();
    }

    private void registerWatcher() {
        if (canRegisterWatcher()) {
            initEncryptionWatcher();
            encryptionWatcher.start();
        }
    }

    /**
     * Checks whether the watcher may be registered: Windows, encryption enabled
     * and an enabled account.
     */
    private boolean canRegisterWatcher() {
        if (OperatingSystem.isWindows() && settingsCache.isEncryptionEnabled() && Agent.getInstance().getAccountStatus().isEnabled()) {
            return true;
        }
        return false;
    }

    private void deregisterWatcher() {
        destroyEncryptionWatcher();
    }

    /**
     * Creates and subscribes a watcher only when none exists, so repeated registration adds no
     * second settings listener; start() is still called each time and returns early once the
     * watcher is running.
     */
    private void initEncryptionWatcher() {
        if (encryptionWatcher == null) {
            logger.info("Registering encryption watcher.");
            List<Path> paths = getValidPaths();
            encryptionWatcher = new EncryptionWatcher(paths.toArray(new Path[paths.size()]), settingsCache.getSelection());
            settingsCache.addListener(encryptionWatcher);
        }
    }

    /**
     * Unsubscribes before stopping so settings updates no longer reach the watcher; nulling the
     * field marks it as paused.
     */
    private void destroyEncryptionWatcher() {
        if (encryptionWatcher != null) {
            logger.info("Deregistering encryption watcher.");
            settingsCache.removeListener(encryptionWatcher);
            encryptionWatcher.stop();
            encryptionWatcher = null;
        }
    }

    /**
     * Pauses the encryption watcher by deregistering it.
     */
    public void pauseEncryptionWatcher() {
        if (encryptionWatcher != null) {
            logger.info("The encryption watcher is being paused.");
            deregister();
        }
    }

    /**
     * Registers the encryption watcher again if it is paused and may be registered.
     */
    public void resumeEncryptionWatcher() {
        // Rechecks the conditions, so resuming does nothing off Windows, with encryption off, or
        // with a disabled account.
        if (encryptionWatcher == null && canRegisterWatcher()) {
            logger.info("The encryption watcher is resuming.");
            register();
        }

    }

    /**
     * Keeps each filesystem root that SelectionUtil allows under the network-backup setting and
     * that is not on a removable drive; an empty result makes the EncryptionWatcher constructor
     * throw IllegalArgumentException.
     */
    private List<Path> getValidPaths() {

        File[] roots = File.listRoots();
        List<Path> paths = new ArrayList<>();

        for (File root : roots) {
            if (SelectionUtil.rootAllowed(root, ServiceLocator.getAgentContinuityConfiguration().isAllowNetworkBackup())) {
                if (!WindowsDriveUtil.isOnRemovableDrive(root)) {
                    paths.add(root.toPath());
                }
            }
        }
        return paths;
    }

}

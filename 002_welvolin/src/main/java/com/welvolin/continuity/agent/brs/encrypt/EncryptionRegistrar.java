/*
 * Singleton that, once registered, keeps a snapshot of the encryption flag, auto-revoke flag,
 * account status and last server contact time, and reacts to settings and account-status events on
 * Windows. A change in the encryption flag schedules an EncryptionProcessTask ten seconds later,
 * unless a backup is running. reload compares the current values with the snapshot, refreshes the
 * watcher and auto-revoke registrars where relevant values differ, and then updates the snapshot.
 * doRegister adds the listeners last, after both registrars exist, because reload uses them.
 * doDeregister cancels any pending task before removing listeners and deregistering the
 * sub-registrars.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AccountStatusUpdatedEvent;
import com.welvolin.continuity.agent.AccountStatusUpdatedListener;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.properties.AgentStatus;
import com.welvolin.continuity.agent.properties.AgentStatusImpl;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.util.Date;
import java.util.Timer;

import org.apache.log4j.Logger;

public class EncryptionRegistrar extends AbstractRegistrar implements SettingsCacheListener, AccountStatusUpdatedListener {

    private static final Logger logger =  Logger.getLogger(EncryptionRegistrar.class);
    private Timer encryptionSettingChangedTimer;
    private EncryptionProcessTask encryptionProcessTask;
    /**
     * Created on the first call to the synchronized instance().
     */
    private static EncryptionRegistrar INSTANCE;
    private EncryptionWatcherRegistrar encryptionWatcherRegistrar;
    private AbstractRegistrar autoRevokeRegistrar;
    /**
     * These four fields are the snapshot that reload compares against and then overwrites.
     */
    private boolean encryptionEnabled;
    private boolean autoRevokeEnabled;
    private AccountStatus.Status status;
    private AgentStatus agentStatus;
    private Date lastContactWithServer;

    public static synchronized EncryptionRegistrar instance() {
        if (INSTANCE == null) {
            INSTANCE = new EncryptionRegistrar();
        }
        return INSTANCE;
    }

    @Override
    protected void doRegister() {
        SettingsCache settingsCache = SettingsCache.getInstance();
        // A new AgentStatusImpl is created on each registration, and the contact time is read from
        // it.
        agentStatus = new AgentStatusImpl();
        encryptionEnabled = settingsCache.isEncryptionEnabled();
        autoRevokeEnabled = settingsCache.isAutoRevokeEnabled();
        AccountStatus accountStatus =  Agent.getInstance().getAccountStatus();
        status = accountStatus.getCurrentStatus();
        lastContactWithServer =  agentStatus.getLastContactWithServer();
        initEncryptionWatcherRegistrar(settingsCache);
        autoRevokeRegistrar = new AutoRevokeRegistrar(settingsCache,agentStatus, ServiceLocator.getUserService());
        autoRevokeRegistrar.register();
        // Listeners are added only after the snapshot and both registrars are in place.
        listenToPolicyChange();
        listenToAccountStatusChange();
    }

    @Override
    protected void doDeregister() {
        // Cancelled first, so a pending task cannot start after deregistration.
        cancelEncryptionProcessOnSettingChange();
        stopListeningToAccountStatusChange();
        stopListeningToPolicyChange();
        encryptionWatcherRegistrar.deregister();
        autoRevokeRegistrar.deregister();
    }

    private void initEncryptionWatcherRegistrar(SettingsCache settingsCache) {
        encryptionWatcherRegistrar = new EncryptionWatcherRegistrar(settingsCache);
        encryptionWatcherRegistrar.register();
    }

    /**
     * Does nothing before registration, while the watcher registrar is still null.
     */
    public void pauseEncryptionWatcher() {
        if (encryptionWatcherRegistrar != null) {
            encryptionWatcherRegistrar.pauseEncryptionWatcher();
        }
    }

    public void resumeEncryptionWatcher() {
        if (encryptionWatcherRegistrar != null) {
            encryptionWatcherRegistrar.resumeEncryptionWatcher();
        }
    }

    @Override
    public void settingsCacheUpdated(SettingsCache cache) {
        if (!OperatingSystem.isWindows()) {
            return;
        }
        // XOR is true exactly when the cached flag differs from the stored one; for example,
        // stored false and cache true gives dirty. The snapshot is updated only later, in reload,
        // which therefore also sees the change.
        boolean dirty = cache.isEncryptionEnabled() ^ encryptionEnabled;
        if (dirty) {
            logger.info(String.format("The encryption process needs to be executed. The encryption flag was set to '%s' and is now set to '%s'.", encryptionEnabled, cache.isEncryptionEnabled()));
            rescheduleEncryptionProcessOnSettingChange();
        }
        else {
            logger.info(String.format("The encryption process does NOT need to be executed. The encryption flag has not changed and is currently set to '%s'.", cache.isEncryptionEnabled()));
        }
        // reload runs whether or not a process was scheduled, so the snapshot always catches up.
        reload();
    }

    @Override
    public void statusUpdated(AccountStatusUpdatedEvent event) {
        if (!OperatingSystem.isWindows()) {
            return;
        }
        // An account status change only refreshes the registrars; it never schedules the
        // encryption process.
        reload();
    }

    private void rescheduleEncryptionProcessOnSettingChange() {

        // The pending task is cancelled even when a backup is running, in which case nothing new
        // is scheduled here.
        cancelEncryptionProcessOnSettingChange();
        if (ProcessRegistry.isProcessRunning("backup_process")) {
            logger.info("The encryption process needs to be executed, but will be postponed to after the currently executing backup run.");
            return;
        }
        encryptionSettingChangedTimer = new Timer();
        encryptionProcessTask = new EncryptionProcessTask();
        // 10,000 ms, so the process starts about ten seconds after the setting change.
        encryptionSettingChangedTimer.schedule(encryptionProcessTask, 10000L);
    }

    private void reload() {
        AccountStatus accountStatus =  Agent.getInstance().getAccountStatus();
        SettingsCache cache = SettingsCache.getInstance();
        // The watcher refreshes only on an encryption-flag or status change; auto-revoke also
        // refreshes on a change to its own flag or to the contact time.
        if (cache.isEncryptionEnabled() != encryptionEnabled || accountStatus.getCurrentStatus() != status) {
            encryptionWatcherRegistrar.refresh();
        }
        if (cache.isEncryptionEnabled() != encryptionEnabled || accountStatus.getCurrentStatus() != status
                || cache.isAutoRevokeEnabled() != autoRevokeEnabled || lastContactWithServerChanged()) {
            autoRevokeRegistrar.refresh();
        }
        encryptionEnabled = cache.isEncryptionEnabled();
        autoRevokeEnabled = cache.isAutoRevokeEnabled();
        status = accountStatus.getCurrentStatus();
        lastContactWithServer = agentStatus.getLastContactWithServer();
    }

    private boolean lastContactWithServerChanged() {
        Date lastContactWithServerDate = agentStatus.getLastContactWithServer();
        // A null on either side counts as a change, so auto-revoke refreshes on every reload while
        // no contact time is recorded.
        if (lastContactWithServerDate == null || lastContactWithServer == null) {
            return true;
        }
        else if(lastContactWithServerDate.getTime() == lastContactWithServer.getTime()) {
            return false;
        }
        return true;
    }

    private void cancelEncryptionProcessOnSettingChange() {
        // Timer.cancel drops tasks that are scheduled but have not yet run; stop() sets the flag
        // that a task already running checks.
        if (encryptionSettingChangedTimer != null) {
            encryptionSettingChangedTimer.cancel();
        }
        if (encryptionProcessTask != null) {
            encryptionProcessTask.stop();
        }
    }

    private void listenToPolicyChange() {
        SettingsCache.getInstance().addListener(this);
    }

    private void stopListeningToPolicyChange() {
        SettingsCache.getInstance().removeListener(this);
    }

    private void listenToAccountStatusChange() {
        AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
        // With no account status, no listener is added; the removal below mirrors this.
        if (accountStatus != null) {
            accountStatus.addListener(this);
        }
    }

    private void stopListeningToAccountStatusChange() {
        AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
        if (accountStatus != null) {
            accountStatus.removeListener(this);
        }
    }
}
